package com.tormedex.view.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmmfxs.R;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;

import presenter.TempletPresenter;

/**
 * One book on its own under the section's title: cover, title and introduction; a tap opens it.
 */
public class SingleItemView extends LinearLayout {

    private final TextView sectionView;
    private final ImageView imageView;
    private final TextView titleView;
    private final TextView introView;
    private SubTempletInfo item;

    public SingleItemView(Context context, final TempletPresenter presenter) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_store_single_item, this);
        sectionView = (TextView) findViewById(R.id.textview);
        imageView = (ImageView) findViewById(R.id.imageview);
        titleView = (TextView) findViewById(R.id.textview_title);
        introView = (TextView) findViewById(R.id.textview_intro);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item != null) {
                    presenter.openBook(item.id);
                }
            }
        });
    }

    public void setData(TempletInfo templet) {
        sectionView.setText(templet.title);
        item = templet.items.isEmpty() ? null : templet.items.get(0);
        if (item != null) {
            titleView.setText(item.title);
            introView.setText(item.desc);
            BookView.loadCover(imageView, item);
        }
    }
}
