/*
 * Adds two sections for a templet to the caller's list: its title, then one row per item with no
 * extra space above and position 4. The count passed is the item count, so every item is shown.
 */
package app.store.templet;

import android.content.Context;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.tormedex.bean.Store.TempletInfo;

import presenter.TempletPresenter;

import java.util.List;

//builds section with title and a row for each book
public class ListSectionBuilder {
    private Context context;
    private TempletPresenter presenter;

    public ListSectionBuilder(Context context, TempletPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    public void addItems(List<DelegateAdapter.Adapter> list, TempletInfo templet) {
        list.add(new SectionTitleDelegate(context, templet));
        list.add(new SingleBookDelegate(context, presenter, templet, 0, 4, templet.items.size()));
    }
}
