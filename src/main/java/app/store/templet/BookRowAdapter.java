/*
 * Shows a grid of book cells for one templet. The constructor picks a column count and trims the
 * templet's items so they fill whole rows. onCreateLayoutHelper adds margins to that grid, scaled
 * through DensityUtils.dip2px. Each cell is a BookView bound to one item through
 * TempletViewHolder.setBookInfo. Item count and binding both read the trimmed list, so they agree
 * on how many cells exist.
 */
package app.store.templet;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.utils.DensityUtils;
import com.tormedex.view.store.BookView;

import presenter.TempletPresenter;

import java.util.List;

//builds item view holder for book row
public class BookRowAdapter extends BaseTempletAdapter {

    private Context context;
    private TempletPresenter presenter;
    private GridLayoutHelper layoutHelper;
    private List<SubTempletInfo> items;

    public BookRowAdapter(TempletInfo templet, Context context, TempletPresenter presenter) {
        super(templet);
        this.context = context;
        this.presenter = presenter;
        // The list must be non-null and non-empty; StoreAdapter only builds this adapter when the
        // templet has at least one item.
        List<SubTempletInfo> data = templet.items;
        final int count = data.size();
        // The column count and the cut follow the size. 3 items give 3 columns in one row, 6 items
        // give 5 columns with the first 5, 9 items give 4 columns and two rows of 8, and 12 items
        // give 5 columns and two rows of 10. Trimmed lists are subList views of templet.items, so
        // that list must not change size while this adapter is in use.
        if (count < 5) {
            layoutHelper = new GridLayoutHelper(count);
            items = data;
        } else if (count < 8) {
            layoutHelper = new GridLayoutHelper(5);
            items = data.subList(0, 5);
        } else if (count < 10) {
            layoutHelper = new GridLayoutHelper(4);
            items = data.subList(0, 8);
        } else {
            layoutHelper = new GridLayoutHelper(5);
            items = data.subList(0, 10);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        final int hSpace = DensityUtils.dip2px(context, 15);
        final int vSpace = DensityUtils.dip2px(context, 19);
        layoutHelper.setMargin(hSpace, vSpace, hSpace, vSpace);
        return layoutHelper;
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TempletViewHolder(new BookView(context));
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int position) {
        // Positions past the trimmed list are ignored, and a null entry leaves the recycled cell
        // showing what it had before.
        if (position < items.size()) {
            SubTempletInfo item = items.get(position);
            if (item != null) {
                holder.setBookInfo(item, presenter);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 19;
    }
}
