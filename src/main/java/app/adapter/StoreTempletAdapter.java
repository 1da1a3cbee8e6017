/*
 * Builds a vlayout page from a list of templets. Each templet becomes its own Section adapter, and
 * that section picks its layout, row count, view and binding from the templet's viewType.
 * replaceData and appendData both rebuild every section from the held templets list and hand the
 * set to setAdapters, so no section outlives a data change. Type 5 sections lay out in a
 * three-column grid and all others in one column. Every created view except the title gets the
 * presenter.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.freeArea.FreeBookItemView;
import com.tormedex.view.freeArea.FreeEmptyView;
import com.tormedex.view.freeArea.FreeLoadMoreView;
import com.tormedex.view.freeArea.FreeMoreItemView;
import com.tormedex.view.freeArea.FreeMoreTitleView;
import com.tormedex.view.freeArea.FreeSigleBooKViewH;
import com.tormedex.view.freeArea.FreeSingleBookVView;
import com.tormedex.view.freeArea.FreeZtView;

import presenter.FreeAreaPresenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The free area's list: one section per templet, shown by its viewType: 4 title, 5 books in three
 * columns, 11 book cards, 18 topic banners, 21 a limited-free book, 10 a "more" row, 20 the
 * next-page row, 22 the empty view. Other types show nothing.
 */
public class StoreTempletAdapter extends DelegateAdapter {

    private final Context context;
    private final FreeAreaPresenter presenter;
    /**
     * Holds every templet shown, in order, across all pages added so far; sections are rebuilt
     * from this list on each change.
     */
    private final List<TempletInfo> templets = new ArrayList<>();

    public StoreTempletAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType, Context context,
                               FreeAreaPresenter presenter) {
        super(layoutManager, hasConsistItemType);
        this.context = context;
        this.presenter = presenter;
    }

    /**
     * The list is cleared before appending, so the next-page cleanup in appendData finds nothing
     * and the page shows only the new list.
     */
    public void replaceData(List<TempletInfo> list) {
        templets.clear();
        appendData(list);
    }

    /**
     * Adds a further page; the next-page row of the page before gives way to the new page's.
     */
    public void appendData(List<TempletInfo> list) {
        // Drops every next-page templet already held before adding the new page, so the only
        // next-page rows left are the ones in list; for example, pages [A, 20] and [B, 20] give
        // [A, B, 20].
        Iterator<TempletInfo> iterator = templets.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().viewType == 20) {
                iterator.remove();
            }
        }
        templets.addAll(list);
        // A new Section is made for every templet, old ones included; setAdapters swaps in the
        // whole set and notifyDataSetChanged redraws the full list.
        List<DelegateAdapter.Adapter> sections = new ArrayList<>();
        for (TempletInfo templet : templets) {
            sections.add(new Section(templet));
        }
        setAdapters(sections);
        notifyDataSetChanged();
    }

    /**
     * Adapter for one templet. Its only state is that templet, so the same templet always gives
     * the same rows.
     */
    private class Section extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

        private final TempletInfo templet;

        Section(TempletInfo templet) {
            this.templet = templet;
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            // Only type 5 gets three columns, so its items fill rows of three; for example, 7
            // items make three rows, and the last row has one cell.
            return templet.viewType == 5 ? new GridLayoutHelper(3) : new LinearLayoutHelper();
        }

        @Override
        public int getItemViewType(int position) {
            // Every row in a section reports the templet's type, and onCreateViewHolder switches
            // on that same value.
            return templet.viewType;
        }

        @Override
        public int getItemCount() {
            // Types 5, 11 and 18 show one row per item. The single-row types show one row whatever
            // items holds. Type 21 shows its one row only when items is not empty. Types not
            // listed show no rows and take no space.
            switch (templet.viewType) {
                case 5:
                case 11:
                case 18:
                    return templet.items.size();
                case 4:
                case 10:
                case 20:
                case 22:
                    return 1;
                case 21:
                    return templet.items.isEmpty() ? 0 : 1;
                default:
                    return 0;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            // Type 22, and any type not listed, gets the empty view.
            switch (viewType) {
                case 4:
                    view = new FreeMoreTitleView(context);
                    break;
                case 5:
                    view = new FreeSingleBookVView(context);
                    ((FreeSingleBookVView) view).setTempletPresenter(presenter);
                    break;
                case 11:
                    view = new FreeSigleBooKViewH(context);
                    ((FreeSigleBooKViewH) view).setTempletPresenter(presenter);
                    break;
                case 18:
                    view = new FreeZtView(context, presenter);
                    break;
                case 21:
                    view = new FreeBookItemView(context, presenter);
                    break;
                case 10:
                    view = new FreeMoreItemView(context, presenter);
                    break;
                case 20:
                    view = new FreeLoadMoreView(context, presenter);
                    break;
                default:
                    view = new FreeEmptyView(context, presenter);
                    break;
            }
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed; the
            // holder carries only the view.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            View view = holder.itemView;
            // Binding picks its case by the view's class, not the type, so each view kind matches
            // the case in onCreateViewHolder that built it. Per-item kinds read templet.items at
            // position; the others take the whole templet.
            if (view instanceof FreeMoreTitleView) {
                ((FreeMoreTitleView) view).setTitle(templet.title);
            } else if (view instanceof FreeSingleBookVView) {
                ((FreeSingleBookVView) view).bindData(templet.items.get(position), templet, false, position);
            } else if (view instanceof FreeSigleBooKViewH) {
                ((FreeSigleBooKViewH) view).bindData(templet, templet.items.get(position), position);
            } else if (view instanceof FreeZtView) {
                ((FreeZtView) view).bindData(templet.items.get(position));
            } else if (view instanceof FreeBookItemView) {
                ((FreeBookItemView) view).bindData(templet);
            } else if (view instanceof FreeMoreItemView) {
                ((FreeMoreItemView) view).bindData(templet);
            } else if (view instanceof FreeLoadMoreView) {
                ((FreeLoadMoreView) view).bindData(templet);
            } else {
                ((FreeEmptyView) view).bindData(templet);
            }
        }
    }
}
