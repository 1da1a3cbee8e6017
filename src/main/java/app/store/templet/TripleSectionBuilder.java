/*
 * Appends a section title, then a single-book block, then a more button when the templet has an
 * action. The single-book block gets a top space of 21 (scaled) and a count of up to three items.
 */
package app.store.templet;

import android.content.Context;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.utils.DensityUtils;

import presenter.TempletPresenter;

import java.util.List;

//builds section with title, single books and more button
public class TripleSectionBuilder {
    private Context context;
    private TempletPresenter presenter;
    private TempletInfo templet;

    public TripleSectionBuilder(Context context, TempletPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    public void addItems(List<DelegateAdapter.Adapter> list, TempletInfo templet) {
        this.templet = templet;
        list.add(new SectionTitleDelegate(context, templet));
        int topSpace = DensityUtils.dip2px(context, 21);
        int rake = 3;
        if (templet != null && templet.items != null) {
            // The count is capped at the item total: 5 items give 3, 2 items give 2, and a null
            // list keeps the default of 3.
            rake = Math.min(3, templet.items.size());
        }
        list.add(new SingleBookDelegate(context, presenter, templet, topSpace, 8, rake));
        if (templet.action != null) {
            list.add(new MoreButtonAdapter(templet, presenter, context, false, 8, 1001));
        }
    }
}
