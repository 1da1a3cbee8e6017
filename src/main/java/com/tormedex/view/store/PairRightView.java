package com.tormedex.view.store;

import android.content.Context;

import com.qmmfxs.R;
import com.tormedex.bean.Store.SubTempletInfo;

import presenter.TempletPresenter;

/**
 * The right book of a pair, in words: title, author and introduction; a tap opens the book.
 */
public class PairRightView extends BookCellView {

    public PairRightView(Context context, TempletPresenter presenter) {
        super(context, presenter, R.layout.view_store_pair_right);
    }

    public void setData(SubTempletInfo item) {
        // The layout decides which texts appear; BookCellView fills only the views it has.
        bind(item);
    }
}
