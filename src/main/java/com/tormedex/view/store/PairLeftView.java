package com.tormedex.view.store;

import android.content.Context;

import com.qmmfxs.R;
import com.tormedex.bean.Store.SubTempletInfo;

import presenter.TempletPresenter;

/**
 * The left book of a pair: a large cover and its title; a tap opens the book.
 */
public class PairLeftView extends BookCellView {

    public PairLeftView(Context context, TempletPresenter presenter) {
        super(context, presenter, R.layout.view_store_pair_left);
    }

    public void setData(SubTempletInfo item) {
        // A null item hides the cell but keeps its space in the pair.
        bind(item);
    }
}
