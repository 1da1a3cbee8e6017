package com.tormedex.view.store;

import android.content.Context;

import com.qmmfxs.R;
import com.tormedex.bean.Store.SubTempletInfo;

import presenter.TempletPresenter;

/**
 * A cell of the two-column list: title and author; a tap opens the book.
 */
public class ListItemView extends BookCellView {

    public ListItemView(Context context, TempletPresenter presenter) {
        super(context, presenter, R.layout.view_store_list_item);
    }

    public void setData(SubTempletInfo item, int position) {
        // position is not used. A null item blanks the cell but keeps its space.
        bind(item);
    }
}
