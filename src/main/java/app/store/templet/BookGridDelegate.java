package app.store.templet;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.utils.DensityUtils;
import com.tormedex.view.store.SigleBooKViewV;

import presenter.TempletPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of book cells, three a row: the templet's items, or those set. In tab mode a tap opens
 * the templet's tab rather than the book. position is the section's number in the click logs.
 */
public class BookGridDelegate extends BaseTempletAdapter {

    private final Context context;
    private final TempletPresenter presenter;
    private final int topSpace;
    private final boolean tabMode;
    private final int position;
    private List<SubTempletInfo> items;

    public BookGridDelegate(Context context, TempletPresenter presenter, TempletInfo templet, int topSpace,
                            boolean tabMode, int position) {
        super(templet);
        this.context = context;
        this.presenter = presenter;
        this.topSpace = topSpace;
        this.tabMode = tabMode;
        this.position = position;
        // templet.items may be null; setItems turns that into an empty list. There is no refresh,
        // since nothing is shown yet.
        setItems(templet.items, false);
    }

    /**
     * Shows these items (none for null); refresh redraws the grid at once.
     */
    public void setItems(List<SubTempletInfo> items, boolean refresh) {
        // The given list is kept as it is, not copied, so changes made to it later show at the
        // next redraw.
        this.items = items == null ? new ArrayList<SubTempletInfo>() : items;
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Three columns, with 15dp at each side, topSpace pixels above, 8dp below and 12dp between
        // cells.
        GridLayoutHelper helper = new GridLayoutHelper(3);
        int side = DensityUtils.dip2px(context, 15);
        helper.setMargin(side, topSpace, side, DensityUtils.dip2px(context, 8));
        helper.setGap(DensityUtils.dip2px(context, 12));
        return helper;
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TempletViewHolder(new SigleBooKViewV(context));
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int index) {
        // tabMode and position go along, so a tap opens the tab or the book and logs this
        // section's number.
        holder.setVerticalBookInfo(items.get(index), info, presenter, tabMode, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int index) {
        // Every cell has type 10, so any cell view can serve any cell.
        return 10;
    }
}
