package com.tormedex.view.freeArea;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.utils.ImageLoader;
import com.qmmfxs.R;

import presenter.FreeAreaPresenter;

/**
 * 限时免费 专题View
 *
 */
public class FreeZtView extends LinearLayout {

    private ImageView coverImage;
    private SubTempletInfo subtemplet;
    private FreeAreaPresenter templetPresenter;
    private Context context;

    public FreeZtView(Context context, FreeAreaPresenter templetPresenter) {
        super(context);
        this.templetPresenter = templetPresenter;
        this.context = context;
        initViews(context);
        initClickListener();
    }

    private void initViews(Context context) {
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(ll);

        View view = LayoutInflater.from(context).inflate(R.layout.view_free_zt, this, true);
        coverImage = view.findViewById(R.id.img_zt_free);
    }

    private void initClickListener() {
        coverImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // bindData keeps the item it is given, with or without an image; only a null item
                // would throw here.
                templetPresenter.dispatchAction(subtemplet.action, subtemplet.type, subtemplet.title);
            }
        });
    }

    public void bindData(SubTempletInfo item) {

        // The item is kept first, so a tap on an item without an image opens that item; only its
        // image load is skipped.
        subtemplet = item;
        if (item == null || item.img_url == null || item.img_url.size() <= 0) {
            return;
        }
        int defaultIconResId = R.drawable.ic_discover_net_bk;
        ImageLoader.getInstance().loadImage(context, coverImage, item.img_url.get(0), defaultIconResId);


    }

}
