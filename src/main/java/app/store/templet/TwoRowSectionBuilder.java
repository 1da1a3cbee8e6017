/*
 * Appends a section title and a book grid for the templet, then a more button only when the
 * templet has an action. The grid gets no top space and the value 5, which the more button also
 * receives as its order limit.
 */
package app.store.templet;

import android.content.Context;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.tormedex.bean.Store.TempletInfo;

import presenter.TempletPresenter;

import java.util.List;

//builds section with title, book grid and more button
public class TwoRowSectionBuilder {
    private Context context;
    private TempletPresenter presenter;
    private TempletInfo templet;

    public TwoRowSectionBuilder(Context context, TempletPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    public void addItems(List<DelegateAdapter.Adapter> list, TempletInfo templet) {
        this.templet = templet;
        list.add(new SectionTitleDelegate(context, templet));
        list.add(new BookGridDelegate(context, presenter, templet, 0, false, 5));
        if (templet.action != null) {
            list.add(new MoreButtonAdapter(templet, presenter, context, false, 5, 1001));
        }
    }
}
