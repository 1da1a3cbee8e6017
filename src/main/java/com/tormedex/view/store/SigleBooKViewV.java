/*
 * A book tile that shows a cover and title for one SubTempletInfo. setData stores the item, its
 * parent TempletInfo, the position and a tab-mode flag. A click, debounced to 500 ms, either opens
 * a tab described by the parent and logs a template click, or logs an item click and opens the
 * book, through the presenter given by setTempletPresenter. clearImage and reloadImage drop and
 * restore the cover without rebinding.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.utils.ImageLoader;
import com.qmmfxs.R;

import presenter.TempletPresenter;

/**
 * 书籍展示
 */
public class SigleBooKViewV extends  ConstraintLayout {

    private ImageView imageView;
    private TextView titleView;
    private boolean tabMode;

    private TempletPresenter templetPresenter;
    private SubTempletInfo subTemplet;
    private TempletInfo templet;
    private int position;
    /**
     * Updated only when a click is accepted, so taps within 500 ms after an accepted click are
     * dropped while later taps go through.
     */
    private long lastClickTime = 0;

    /**
     * 统计使用
     * @param templetPresenter 统计presenter
     */
    public void setTempletPresenter(TempletPresenter templetPresenter) {
        this.templetPresenter = templetPresenter;
    }

    public TempletPresenter getTempletPresenter() {
        return templetPresenter;
    }

    public SigleBooKViewV(Context context) {
        this(context, null);
    }

    public SigleBooKViewV(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initData();
        initClick();
    }


    private void initClick() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime > 500) {
                    // Clicks before setData do nothing; templetPresenter is not checked here, so
                    // it has to be set before the first click after setData.
                    if (subTemplet != null) {
                        lastClickTime = currentTime;
                        if (tabMode) {
                            // Tab mode uses only the parent templet's title, action data id and
                            // tab id, not the clicked item, and it opens the tab before logging,
                            // the reverse of the book branch.
                            templetPresenter.openTab(templet.title,templet.action.data_id,templet.tab_id);
                            templetPresenter.logTempletClick(position, 1003, templet);
                        } else {
                            templetPresenter.logItemClick(position, 1003, templet, subTemplet.id);
                            templetPresenter.openBook(subTemplet.id);
                        }
                    }
                }
            }
        });
    }

    private void initData() {
    }

    /**
     * 清除图片
     */
    public void clearImage() {
        if (imageView != null) {
            Glide.with(getContext()).clear(imageView);
            // The loader gets 0 as its last argument here, while the loads in setData and
            // reloadImage pass -10.
            ImageLoader.getInstance().loadImage(getContext(), imageView, null, 0);
        }
    }

    private void initView() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.view_siglebookviewv, this);
        imageView = view.findViewById(R.id.imageview);
        titleView = view.findViewById(R.id.textview);
    }

    /**
     * 书籍
     *
     * @param subTemplet SubTempletInfo
     * @param templet TempletInfo
     * @param tabMode boolean
     * @param position position
     */
    public void setData(SubTempletInfo subTemplet, TempletInfo templet, boolean tabMode, int position) {
        // Stores the state that the click listener reads before updating the views.
        this.position = position;
        this.templet = templet;
        this.tabMode = tabMode;
        this.subTemplet = subTemplet;

        titleView.setText(subTemplet.title);

        // Only the first URL is used; when it is missing, no load starts and the previous image
        // stays until clearImage.
        String url = "";
        if (subTemplet.img_url != null && subTemplet.img_url.size() > 0) {
            url = subTemplet.img_url.get(0);
        }
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().loadImage(getContext(), imageView, url, -10);
        }
    }

    /**
     * 刷新图片
     */
    public void reloadImage() {
        // Does nothing until setData has supplied an item.
        if (imageView != null && subTemplet != null) {
            String url = "";
            if (subTemplet.img_url != null && subTemplet.img_url.size() > 0) {
                url = subTemplet.img_url.get(0);
            }
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.getInstance().loadImage(getContext(), imageView, url, -10);
            }
        }
    }
}
