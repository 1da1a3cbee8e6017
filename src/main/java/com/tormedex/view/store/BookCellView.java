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
 * Base of the store's book cells: shows the item in whichever of cover, title, author and
 * introduction the cell's layout has; a tap opens the book.
 */
abstract class BookCellView extends LinearLayout {

    /**
     * Not final: BookView is built without a presenter and gets one through setPresenter.
     */
    private TempletPresenter presenter;
    private SubTempletInfo item;

    BookCellView(Context context, TempletPresenter presenter, int layout) {
        super(context);
        this.presenter = presenter;
        LayoutInflater.from(context).inflate(layout, this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null) {
                    // The field is read at tap time, so a presenter set after construction is the
                    // one used.
                    BookCellView.this.presenter.openBook(item.id);
                }
            }
        });
    }

    void setPresenter(TempletPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Shows the item; no item leaves the cell empty.
     */
    void bind(SubTempletInfo item) {
        this.item = item;
        // INVISIBLE, not GONE, so an empty cell keeps its space and its neighbours stay in place.
        setVisibility(item == null ? INVISIBLE : VISIBLE);
        if (item != null) {
            // Each text is set only where the layout has that view. Layouts without it are skipped
            // by setText.
            setText(R.id.textview_title, item.title);
            setText(R.id.textview_author, item.author);
            setText(R.id.textview_intro, item.desc);
            ImageView cover = (ImageView) findViewById(R.id.imageview);
            if (cover != null) {
                loadCover(cover, item);
            }
        }
    }

    private void setText(int id, String text) {
        TextView view = (TextView) findViewById(id);
        if (view != null) {
            view.setText(text);
        }
    }

    /**
     * Shows the item's first cover, or the placeholder where it has none.
     */
    static void loadCover(ImageView view, SubTempletInfo item) {
        // Only the first URL is loaded. A null or empty list shows the placeholder.
        if (item.img_url != null && !item.img_url.isEmpty()) {
            ImageLoader.getInstance().loadImage(view.getContext(), view, item.img_url.get(0), R.drawable.aa_default_icon);
        } else {
            view.setImageResource(R.drawable.aa_default_icon);
        }
    }
}
