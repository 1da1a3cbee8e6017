package com.tormedex.view.store;

import android.content.Context;

import com.qmmfxs.R;
import com.tormedex.bean.Store.SubTempletInfo;

import presenter.TempletPresenter;

/**
 * A book cell of a row: cover and title; a tap opens the book.
 */
public class BookView extends BookCellView {

    public BookView(Context context) {
        // Built without a presenter; setData supplies one before binding. Until then item is null,
        // so taps do nothing.
        super(context, null, R.layout.view_store_book);
    }

    public void setData(TempletPresenter presenter, SubTempletInfo item) {
        setPresenter(presenter);
        bind(item);
    }
}
