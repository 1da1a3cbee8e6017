/*
 * Turns a list of store templets into the vlayout delegate adapters that make up the store page.
 * Each public change (replace, append, expire) edits the templets list and then rebuilds every
 * delegate from scratch through buildItems. buildItems maps each templet's viewType to one adapter
 * or, for section types, to a builder that appends several. The state and footer adapters built
 * there are kept in fields, so setPageState and refreshFooter can update them later without a
 * rebuild.
 */
package app.store.templet;

import android.content.Context;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.PageView.PageState;

import presenter.TempletPresenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class StoreAdapter extends DelegateAdapter {
    private Context context;
    /**
     * Points at the adapter built for the last type-20 templet during the most recent rebuild.
     */
    private StateAdapter stateAdapter;
    private FooterAdapter footerAdapter;
    private TempletPresenter presenter;
    /**
     * Set only by replaceTemplets, so it counts the replaced list and ignores later appends.
     */
    private int templetCount = 0;
    /**
     * Remembered so that a state adapter created during a rebuild starts in the current state.
     */
    public PageState pageState = PageState.Loading;
    private List<TempletInfo> templets;

    public StoreAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType, Context context,
                        TempletPresenter presenter) {
        super(layoutManager, hasConsistItemType);
        this.context = context;
        this.presenter = presenter;
        templets = new ArrayList<>();
    }

    public int getTempletCount() {
        return templetCount;
    }

    /**
     * The caller must pass a non-null list. templets is cleared first, so a replacement discards
     * all earlier entries.
     */
    public void replaceTemplets(List<TempletInfo> list) {
        templets.clear();
        List<DelegateAdapter.Adapter> adapters;
        templets.addAll(list);
        if (templets != null) {
            templetCount = templets.size();
        }
        adapters = buildItems(templets);
        // After the new delegates are installed, only the first one is notified.
        setAdapters(adapters);
        if (adapters != null && adapters.size() > 0) {
            DelegateAdapter.Adapter adapter = adapters.get(0);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    //追加书城的数据
    public void appendTemplets(List<TempletInfo> list) {
        List<DelegateAdapter.Adapter> adapters;
        // Removes every type-20 (state) templet before appending, so the state row is not left
        // stranded between old and new content; the appended list may bring its own.
        if (templets != null && templets.size() > 0) {
            // 移除状态项
            Iterator<TempletInfo> iterator = templets.iterator();
            while (iterator.hasNext()) {
                TempletInfo item = iterator.next();
                if (item != null && item.viewType == 20) {
                    iterator.remove();
                }
            }
        }
        templets.addAll(list);
        // The rebuild recreates every delegate, including new section builders, so section-local
        // state such as a refresh section's current page starts over.
        adapters = buildItems(templets);
        setAdapters(adapters);
        if (adapters != null && adapters.size() > 0) {
            DelegateAdapter.Adapter adapter = adapters.get(0);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void setPageState(PageState pageState) {
        this.pageState = pageState;
        if (stateAdapter != null) {
            stateAdapter.setState(pageState);
            stateAdapter.notifyDataSetChanged();
        }
    }

    public PageState getPageState() {
        return pageState;
    }

    /**
     * Marks the footer as finished loading; this does nothing until a type-24 templet has been
     * built.
     */
    public void refreshFooter() {
        if (footerAdapter != null) {
            footerAdapter.setLoadComplete(true);
            footerAdapter.notifyDataSetChanged();
        }
    }

    //builds layout delegates
    private List<DelegateAdapter.Adapter> buildItems(List<TempletInfo> templets) {
        // Null templets and unknown viewTypes add nothing, and type 5 is skipped when it has no
        // items. The result can therefore be shorter than the input or empty.
        List<DelegateAdapter.Adapter> list = new LinkedList<>();
        for (TempletInfo templet : templets) {
            if (templet == null) {
                continue;
            }
            switch (templet.viewType) {
                case 3:
                    list.add(new BannerTempletDelegate(templet, presenter));
                    break;
                case 4:
                    list.add(new TitleTempletDelegate(templet, presenter));
                    break;
                case 5:
                    if (templet.items != null && templet.items.size() > 0) {
                        list.add(new BookRowAdapter(templet, context, presenter));
                    }
                    break;
                case 6:
                    list.add(new HeaderDelegate(templet, context));
                    break;
                case 7:
                    list.add(new SpaceDelegate(templet));
                    break;
                case 8:
                    new TempletDelegateBuilder(context, presenter).addDelegates(list, templet.items);
                    break;
                case 9:
                    new ListSectionBuilder(context, presenter).addItems(list, templet);
                    break;
                case 10:
                    new TwoRowSectionBuilder(context, presenter).addItems(list, templet);
                    break;
                case 11:
                    new SingleRowSectionBuilder(context, presenter).addItems(list, templet);
                    break;
                case 12:
                    new RefreshSectionBuilder(context, presenter).addItems(list, templet);
                    break;
                case 13:
                    new TripleSectionBuilder(context, presenter).addItems(list, templet);
                    break;
                case 14:
                    list.add(new LineDelegate(templet));
                    break;
                case 15:
                    list.add(new GroupDelegate(templet, context, false));
                    break;
                case 16:
                    list.add(new GroupDelegate(templet, context, true));
                    break;
                case 17:
                    list.add(new TicketDelegate(templet, presenter));
                    break;
                case 18:
                    list.add(new ImageTempletDelegate(templet, presenter));
                    break;
                case 19:
                    list.add(new RankTempletDelegate(templet, presenter));
                    break;
                case 20:
                    stateAdapter = new StateAdapter(templet, context);
                    stateAdapter.setState(pageState);
                    list.add(stateAdapter);
                    break;
                case 21:
                    list.add(new PaddedSingleDelegate(templet, context, presenter));
                    break;
                case 24:
                    footerAdapter = new FooterAdapter(context, templet, presenter);
                    list.add(footerAdapter);
                    break;
                case 25:
                    list.add(new ListTempletDelegate(context, templet, presenter));
                    break;
                case 26:
                    list.add(new RankAdapter(templet, presenter));
                    break;
                default:
                    break;
            }
        }
        return list;
    }

    //标记过期
    public void markExpired(String id) {
        // id must be non-null because it is the receiver of equals. The method first removes
        // type-17 templets whose action data_id equals id. It then sets action type "0" and a
        // fixed label on matching children of type-19 templets. Finally it rebuilds all delegates
        // but notifies only ListTempletDelegate instances.
        if (templets != null && templets.size() > 0) {
            for (int i = 0; i < templets.size(); i++) {
                TempletInfo item = templets.get(i);
                if (item != null && item.viewType == 17 && item.action != null && id.equals(item.action.data_id)) {
                    templets.remove(item);
                    // Steps back after a removal so that the element shifted into slot i is also
                    // checked. With matches at 2 and 3, removing 2 moves the old 3 into slot 2,
                    // which is then tested.
                    i--;
                }
            }
            if (templets != null && templets.size() > 0) {
                for (int i = 0; i < templets.size(); i++) {
                    TempletInfo item = templets.get(i);
                    if (item != null && item.viewType == 19) {
                        for (SubTempletInfo childItem : item.items) {
                            if (childItem != null && childItem.action != null && id.equals(childItem.id)) {
                                childItem.action.type = "0";
                                childItem.action.title = "已过期";
                            }
                        }
                    }
                }
            }
            List<DelegateAdapter.Adapter> adapters = buildItems(templets);
            setAdapters(adapters);
            if (adapters != null && adapters.size() > 0) {
                for (DelegateAdapter.Adapter adapter : adapters) {
                    if (adapter != null && adapter instanceof ListTempletDelegate) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    //标记为去阅读
    public void markRead(SubTempletInfo subTempletInfo) {
        // Changes only the data. Children of type-19 templets whose id matches get has_got raised
        // by one, action type "4" and a fixed label. Nothing is rebuilt or notified, so views
        // change only when they are next bound.
        if (templets != null && templets.size() > 0) {
            for (TempletInfo item : templets) {
                if (item != null && item.viewType == 19) {
                    for (SubTempletInfo childItem : item.items) {
                        if (childItem != null && childItem.action != null
                                && childItem.id.equals(subTempletInfo.id)) {
                            childItem.has_got++;
                            childItem.action.type = "4";
                            childItem.action.title = "去阅读";
                        }
                    }
                }
            }
        }
    }
}
