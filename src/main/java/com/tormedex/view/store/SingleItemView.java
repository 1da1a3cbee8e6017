package com.tormedex.view.store;

import android.content.Context;
import android.widget.TextView;

import com.qmmfxs.R;
import com.tormedex.bean.Store.TempletInfo;

import presenter.TempletPresenter;

/**
 * One book on its own under the section's title: cover, title and introduction; a tap opens it.
 */
public class SingleItemView extends BookCellView {

    public SingleItemView(Context context, TempletPresenter presenter) {
        super(context, presenter, R.layout.view_store_single_item);
        // Full width, with height set by the content.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setData(TempletInfo templet) {
        ((TextView) findViewById(R.id.textview)).setText(templet.title);
        // An empty section makes the whole view invisible, title included, though it still takes
        // its space.
        bind(templet.items.isEmpty() ? null : templet.items.get(0));
    }
}
