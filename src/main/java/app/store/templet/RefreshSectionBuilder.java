/*
 * Builds a section made of a header and a book grid that shows one page of the templet's items at
 * a time. Tapping the header moves to the next page, and paging wraps to the first page once the
 * list runs out. The inner header adapter shares pageIndex, templet and itemsSection with the
 * outer builder, so addItems must run before the header can be clicked. StoreAdapter makes a new
 * builder on every rebuild, so paging then starts again at page 0.
 */
package app.store.templet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.utils.DensityUtils;
import com.tormedex.view.store.HeaderView;

import presenter.TempletPresenter;

import java.util.List;

//builds layout section with refresh
public class RefreshSectionBuilder {
    private Context context;
    private TempletPresenter presenter;
    private BookGridDelegate itemsSection;
    private TempletInfo templet;
    /**
     * Zero-based page number. It grows on each accepted header click and is reset to 0 by
     * pageItems when it runs past the end.
     */
    private int pageIndex = 0;
    private int pageSize = 6;

    public RefreshSectionBuilder(Context context, TempletPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    public void addItems(List<DelegateAdapter.Adapter> newItems, TempletInfo templet) {
        this.templet = templet;
        newItems.add(new RefreshHeaderAdapter());
        itemsSection = new BookGridDelegate(context, presenter, templet, 0, false, 7);
        List<SubTempletInfo> data = pageItems(templet.items);
        itemsSection.setItems(data, false);
        newItems.add(itemsSection);
    }

    /**
     * Returns null for a null or empty list, otherwise a subList view. With 14 items and 6 per
     * page, pages 0, 1 and 2 give items 0 to 5, 6 to 11 and 12 to 13. Page 3 would start at 18,
     * past the end, so it falls back to page 0.
     */
    private List<SubTempletInfo> pageItems(List<SubTempletInfo> items) {
        List<SubTempletInfo> data = null;
        if (items != null && items.size() > 0) {
            int startIndex = pageIndex * pageSize;
            int endIndex = startIndex + pageSize;
            if (startIndex >= items.size()) {
                pageIndex = 0;
                startIndex = pageIndex * pageSize;
                endIndex = startIndex + pageSize;
            }
            endIndex = Math.min(endIndex, items.size());
            data = items.subList(startIndex, endIndex);
        }
        return data;
    }

    class RefreshHeaderAdapter extends DelegateAdapter.Adapter<TempletViewHolder> {
        /**
         * Time of the last accepted click, kept separately by each header adapter instance.
         */
        private long lastClickTime = 0;

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            final LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
            final int hSpace = DensityUtils.dip2px(context, 15);
            final int topSpace = DensityUtils.dip2px(context, 17);
            final int bottomSpace = DensityUtils.dip2px(context, 12);
            layoutHelper.setMargin(hSpace, topSpace, hSpace, bottomSpace);
            return layoutHelper;
        }

        @Override
        public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TempletViewHolder(new HeaderView(context));
        }

        @Override
        public void onBindViewHolder(TempletViewHolder holder, int position) {
            holder.setHeaderInfo(templet);
            holder.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long thisTime = System.currentTimeMillis();
                    long diff = thisTime - lastClickTime;
                    // Clicks within one second of the last accepted click are dropped, and dropped
                    // clicks do not move lastClickTime. Steady rapid tapping therefore still lets
                    // through about one click per second.
                    if (diff > 1000L) {
                        if (templet != null) {
                            pageIndex = pageIndex + 1;
                            List<SubTempletInfo> data = pageItems(templet.items);
                            itemsSection.setItems(data, true);
                            presenter.logClick(7, 1004, templet, "");
                        }
                        lastClickTime = thisTime;
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return 16;
        }
    }
}
