/*
 * Appends, in order, a section title, a single-book block for the first item, a grid for the
 * remaining items and, when the templet has an action, a more button.
 */
package app.store.templet;

import android.content.Context;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.utils.DensityUtils;

import presenter.TempletPresenter;

import java.util.List;

//builds section with title, single book, book grid and more button
public class SingleRowSectionBuilder {
    private Context context;
    private TempletInfo templet;
    private TempletPresenter presenter;

    public SingleRowSectionBuilder(Context context, TempletPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    public void addItems(List<DelegateAdapter.Adapter> list, TempletInfo templet) {
        this.templet = templet;
        list.add(new SectionTitleDelegate(context, templet));
        List<SubTempletInfo> data = templet.items;
        // The single-book block gets 21 (scaled) as side space only when the templet has exactly
        // one item; otherwise the space is 0.
        int horizontalSpace = data != null && data.size() == 1 ? DensityUtils.dip2px(this.context,
                21) : 0;
        list.add(new SingleBookDelegate(context, presenter, templet, horizontalSpace, 6, 1));
        // The grid starts at index 1 because the single-book block already shows the first item;
        // with 4 items the grid gets items 1 to 3.
        if (this.templet != null && this.templet.items != null && this.templet.items.size() > 1) {
            int topSpace = DensityUtils.dip2px(context, 19);
            BookGridDelegate bookGridDelegate =
                    new BookGridDelegate(context, presenter, templet, topSpace, false, 6);
            bookGridDelegate.setItems(templet.items.subList(1, templet.items.size()), false);
            list.add(bookGridDelegate);
        }
        if (templet.action != null) {
            list.add(new MoreButtonAdapter(templet, presenter, context, false, 6, 1001));
        }
    }
}
