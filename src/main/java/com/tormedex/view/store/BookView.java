package com.tormedex.view.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmmfxs.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.utils.ImageLoader;

import presenter.TempletPresenter;

/**
 * A book cell of a row: cover and title; a tap opens the book.
 */
public class BookView extends LinearLayout {

    private final ImageView imageView;
    private final TextView titleView;

    public BookView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_store_book, this);
        imageView = (ImageView) findViewById(R.id.imageview);
        titleView = (TextView) findViewById(R.id.textview_title);
    }

    public void setData(final TempletPresenter presenter, final SubTempletInfo item) {
        titleView.setText(item.title);
        loadCover(imageView, item);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openBook(item.id);
            }
        });
    }

    /**
     * Shows the item's first cover, or the placeholder where it has none.
     */
    static void loadCover(ImageView view, SubTempletInfo item) {
        if (item.img_url != null && !item.img_url.isEmpty()) {
            ImageLoader.getInstance().loadImage(view.getContext(), view, item.img_url.get(0), R.drawable.aa_default_icon);
        } else {
            view.setImageResource(R.drawable.aa_default_icon);
        }
    }
}
