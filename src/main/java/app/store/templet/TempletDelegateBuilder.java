/*
 * Builds two vlayout adapters that together lay out one list of sub-items: a two-column pair row
 * showing items 0 and 1, then a three-column grid showing items 2 to 4. addDelegates stores the
 * list in a field that both inner adapters read when they bind, and it adds them in that order.
 * Each adapter computes its gap from the screen width minus margins and fixed cell widths, chosen
 * by device type and the version from DeviceUtils.
 */
package app.store.templet;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.utils.DensityUtils;
import com.tormedex.utils.DeviceUtils;
import com.tormedex.utils.ScreenUtils;
import com.tormedex.view.store.GridItemView;
import com.tormedex.view.store.PairLeftView;
import com.tormedex.view.store.PairRightView;

import presenter.TempletPresenter;

import java.util.List;

public class TempletDelegateBuilder {

    /**
     * Shared by both inner adapters and read at bind time; it must be set by addDelegates before
     * either adapter binds.
     */
    private List<SubTempletInfo> items;
    private Context              context; // 上下文
    private TempletPresenter listener;  // 监听器

    public TempletDelegateBuilder(Context context, TempletPresenter listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The pair adapter is added before the grid so the pair row sits above it, which the grid's
     * index offset of 2 relies on. Calling this again replaces items for adapters added earlier by
     * the same builder.
     */
    public void addDelegates(List<com.alibaba.android.vlayout.DelegateAdapter.Adapter> delegates, List<SubTempletInfo> items) {
        this.items = items;
        delegates.add(new PairTempletDelegate());
        delegates.add(new GridTempletDelegate());
    }

    /**
     * A non-static inner class, so it reads context, listener and items from the enclosing
     * builder.
     */
    class PairTempletDelegate extends com.alibaba.android.vlayout.DelegateAdapter.Adapter {

        @Override
        public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
            // Two columns with 15dp side margins and 21dp above and below.
            GridLayoutHelper layoutHelper = new GridLayoutHelper(2);
            int marginleft = DensityUtils.dip2px(context, 15);
            int marginTop = DensityUtils.dip2px(context, 21);
            layoutHelper.setMargin(marginleft, marginTop, marginleft, marginTop);
            // The 30px fallback is kept if no branch matches, for example a tablet below version
            // 8.0, or if parsing the landscape width throws.
            int space = 30;
            try {
                if (DeviceUtils.isTablet(context)) {
                    // The version is compared as a double. The range from 8 up to 10 uses cell
                    // widths of 250dp and 224dp, and 10 or above uses 290dp and 260dp.
                    double verson = DeviceUtils.getVersion();
                    if (verson >= 8.0 && verson < 10.0) {
                        int leftSize = DensityUtils.dip2px(context, 250);
                        int rightSize = DensityUtils.dip2px(context, 224);
                        int phoneWidth = ScreenUtils.getScreenWidth(context);
                        if (DeviceUtils.isLandscape(context)) {
                            // In landscape, the width comes back as a string from ScreenUtils and
                            // replaces the plain screen width.
                            phoneWidth = Integer.parseInt(ScreenUtils.getLandscapeWidth(context));
                        }
                        // The gap is the width left after both side margins and both fixed cells,
                        // so the cells sit at the edges. For example, width 1080, margins 30 each
                        // and cells of 300 and 330 give 1080 − 60 − 300 − 330 = 390.
                        space = phoneWidth - marginleft * 2 - leftSize - rightSize;
                    } else if (verson >= 10.0) {
                        int leftSize = DensityUtils.dip2px(context, 290);
                        int rightSize = DensityUtils.dip2px(context, 260);
                        int phoneWidth = ScreenUtils.getScreenWidth(context);
                        if (DeviceUtils.isLandscape(context)) {
                            phoneWidth = Integer.parseInt(ScreenUtils.getLandscapeWidth(context));
                        }
                        space = phoneWidth - marginleft * 2 - leftSize - rightSize;
                    }
                } else {
                    // Phones use fixed cell widths of 150dp and 165dp and ignore orientation.
                    int leftSize = DensityUtils.dip2px(context, 150);
                    int rightSize = DensityUtils.dip2px(context, 165);
                    int phoneWidth = ScreenUtils.getScreenWidth(context);
                    space = phoneWidth - marginleft * 2 - leftSize - rightSize;
                }
            } catch (Exception e) {
            }
            layoutHelper.setGap(space);
            return layoutHelper;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the left cell with view type 12, and position 1 is the right cell with
            // view type 13.
            if (position == 0) {
                return 12;
            }
            return 13;
        }

        @Override
        public int getItemCount() {
            return 2;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((TempletViewHolder) holder, position);
        }

        public TempletViewHolder createHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 12:
                    return new TempletViewHolder(
                            new PairLeftView(context, listener));
                case 13:
                    return new TempletViewHolder(
                            new PairRightView(context, listener));
                default:
                    break;
            }
            return null;
        }

        public void bindHolder(TempletViewHolder holder, int position) {
            switch (getItemViewType(position)) {
                case 12:
                    // Item 0 goes to the left view and item 1 to the right; a missing item binds
                    // null. For example, a one-element list leaves the right view with null.
                    if (items.size() > 0) {
                        holder.setPairLeftItem(items.get(0));
                    } else {
                        holder.setPairLeftItem(null);
                    }
                    break;
                case 13:
                    if (1 < items.size()) {
                        holder.setPairRightItem(items.get(1));
                    } else {
                        holder.setPairRightItem(null);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    class GridTempletDelegate extends com.alibaba.android.vlayout.DelegateAdapter.Adapter {

        @Override
        public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
            // Three columns with a top margin of 0, so the grid sits directly under the pair row,
            // whose bottom margin is 21dp.
            GridLayoutHelper layoutHelper = new GridLayoutHelper(3);
            int marginleft = DensityUtils.dip2px(context, 15);
            int marginTop = DensityUtils.dip2px(context, 21);
            layoutHelper.setMargin(marginleft, 0, marginleft, marginTop);
            int space = 30;
            try {
                if (DeviceUtils.isTablet(context)) {
                    double verson = DeviceUtils.getVersion();
                    if (verson >= 8.0 && verson < 10.0) {
                        int containSize = DensityUtils.dip2px(context, 150);
                        int phoneWidth = ScreenUtils.getScreenWidth(context);
                        if (DeviceUtils.isLandscape(context)) {
                            phoneWidth = Integer.parseInt(ScreenUtils.getLandscapeWidth(context));
                        }

                        // Three columns have two gaps, so the leftover width is halved and integer
                        // division drops an odd pixel. For example, (1080 − 60 − 3 × 200) / 2 =
                        // 210.
                        space = (phoneWidth - marginleft * 2 - containSize * 3) / 2;
                    } else if (verson >= 10.0) {
                        int containSize = DensityUtils.dip2px(context, 170);
                        int phoneWidth = ScreenUtils.getScreenWidth(context);
                        if (DeviceUtils.isLandscape(context)) {
                            phoneWidth = Integer.parseInt(ScreenUtils.getLandscapeWidth(context));
                        }

                        space = (phoneWidth - marginleft * 2 - containSize * 3) / 2;
                    }
                } else {
                    // Phones use a fixed 100dp cell and ignore orientation.
                    int containSize = DensityUtils.dip2px(context, 100);
                    int phoneWidth = ScreenUtils.getScreenWidth(context);
                    space = (phoneWidth - marginleft * 2 - containSize * 3) / 2;
                }
            } catch (Exception e) {
            }
            layoutHelper.setGap(space);
            return layoutHelper;
        }

        @Override
        public int getItemViewType(int position) {
            return 14;
        }

        @Override
        public int getItemCount() {
            // Always three cells, so at most items 2 to 4 are shown.
            return 3;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((TempletViewHolder) holder, position);
        }

        public TempletViewHolder createHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 14:
                    return new TempletViewHolder(
                            new GridItemView(context, listener));
                default:
                    break;
            }
            return null;
        }

        public void bindHolder(TempletViewHolder holder, int position) {
            if (getItemViewType(position) == 14) {
                // the first two items belong to the pair row above
                if (position + 2 < items.size()) {
                    // For example, with four items, positions 0 and 1 show items 2 and 3, and
                    // position 2 gets null.
                    holder.setGridItem(items.get(position + 2), position);
                } else {
                    holder.setGridItem(null, position);
                }
            }
        }
    }

}
