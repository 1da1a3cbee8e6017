/*
 * A section of horizontal book rows, one SigleBooKViewH per item, taken in order from the
 * templet's items up to a cap. The cap is fixed at construction, so later changes to items do not
 * change how many rows show.
 */
package app.store.templet;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.SigleBooKViewH;

import presenter.TempletPresenter;

/**
 * The templet's first count books, a row each (cover, title, author, introduction), space above
 * them. position is the section's number in the click logs.
 */
public class SingleBookDelegate extends BaseTempletAdapter {

    private final Context context;
    private final TempletPresenter presenter;
    private final int space;
    private final int position;
    private final int count;

    public SingleBookDelegate(Context context, TempletPresenter presenter, TempletInfo templet, int space,
                              int position, int count) {
        super(templet);
        this.context = context;
        this.presenter = presenter;
        this.space = space;
        this.position = position;
        // The count is capped at the number of items and is 0 when items is null; for example,
        // asking for 4 of 3 items gives 3, so binding stays inside the list.
        this.count = templet.items == null ? 0 : Math.min(count, templet.items.size());
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper helper = new LinearLayoutHelper();
        // space is used only as a top margin and goes to the helper as given.
        helper.setMargin(0, space, 0, 0);
        return helper;
    }

    @Override
    public TempletViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TempletViewHolder(new SigleBooKViewH(context));
    }

    @Override
    public void onBindViewHolder(TempletViewHolder holder, int index) {
        // Reads info.items at index directly; index stays below count, which is within the size
        // seen at construction.
        holder.setHorizontalBookInfo(info.items.get(index), info, presenter, position);
    }

    @Override
    public int getItemCount() {
        return count;
    }

    @Override
    public int getItemViewType(int index) {
        return 11;
    }
}
