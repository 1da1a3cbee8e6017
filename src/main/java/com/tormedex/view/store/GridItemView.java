package com.tormedex.view.store;

import android.content.Context;

import com.qmmfxs.R;
import com.tormedex.bean.Store.SubTempletInfo;

import presenter.TempletPresenter;

/**
 * A cell of the three-book grid under the pair: cover and title; a tap opens the book.
 */
public class GridItemView extends BookCellView {

    public GridItemView(Context context, TempletPresenter presenter) {
        super(context, presenter, R.layout.view_store_book);
    }

    public void setData(SubTempletInfo item, int position) {
        // position is not used, so a cell looks the same wherever it sits in the grid.
        bind(item);
    }
}
