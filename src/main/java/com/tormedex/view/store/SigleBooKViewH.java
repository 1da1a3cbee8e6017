/*
 * A book row that shows a cover, title, author and description for one SubTempletInfo and, on
 * click, logs the click and opens the book through a TempletPresenter. The layout variant is
 * chosen once at construction from an XML attribute and the SDK level. setData stores the item,
 * its parent TempletInfo and the position that the click handler later reads, and the presenter is
 * set separately with setTempletPresenter. clearImage and reloadImage let a list drop and restore
 * the cover without rebinding the text.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.content.res.TypedArray;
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
import com.tormedex.utils.ScreenUtils;
import com.ishugui.R;

import presenter.TempletPresenter;

/**
 * 书籍展示
 */
public class SigleBooKViewH extends ConstraintLayout {

    private ImageView imageView;

    private TextView titleView;
    private TextView authorView;
    private TextView descView;
    private TempletPresenter templetPresenter;
    private SubTempletInfo subTemplet;
    private TempletInfo templet;
    /**
     * Stays -10 until setData supplies a position.
     */
    private int position = -10;
    /**
     * Epoch milliseconds of the previous click, used to drop rapid repeat taps.
     */
    private long lastClickTime;

    /**
     * 统计使用
     * @param templetPresenter 统计presenter
     */
    public void setTempletPresenter(TempletPresenter templetPresenter) {
        this.templetPresenter = templetPresenter;
    }

    public SigleBooKViewH(Context context) {
        this(context, null);
    }

    public SigleBooKViewH(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(attrs);
        initData();
        initClick();
    }

    private void initClick() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTime = System.currentTimeMillis();
                // A click is accepted only if more than 500 ms passed since the previous click.
                // lastClickTime is updated on every click, even a dropped one, so steady taps 400
                // ms apart are all ignored after the first.
                if (currentTime - lastClickTime > 500) {
                    // Nothing happens until both setData and setTempletPresenter have been called;
                    // setData sets subTemplet together with templet.
                    if (templet != null && templetPresenter != null) {
                        templetPresenter.logItemClick(position, 1003, templet, subTemplet.id);
                        templetPresenter.openBook(subTemplet.id);
                    }
                }
                lastClickTime = currentTime;
            }
        });
    }

    private void initData() {
    }

    private void initLayout(AttributeSet attrs) {
        // Type 0 is the default, and the attribute value 1 picks the small layout.
        int type = 0;
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs,
                    R.styleable.SigleBooKViewH, 0, 0);
            if (array != null) {
                type = array.getInt(R.styleable.SigleBooKViewH_sigleBookType, 0);
                array.recycle();
            }
        }

        // Below SDK level 19 the lower layout is used, whatever type was set.
        if (ScreenUtils.getSdkVersion() >= 19) {
            if (type == 1) {
                LayoutInflater.from(getContext()).inflate(com.qmmfxs.R.layout.view_siglebookviewh_small, this);
            } else {
                LayoutInflater.from(getContext()).inflate(com.qmmfxs.R.layout.view_siglebookviewh, this);
            }
        } else {
            LayoutInflater.from(getContext()).inflate(com.qmmfxs.R.layout.view_siglebookviewh_lower, this);
        }
        // Lookups below search this view, since the layout's children were attached directly to
        // it.
        setBackgroundResource(com.qmmfxs.R.drawable.com_common_item_no_df);

        imageView = findViewById(com.qmmfxs.R.id.imageview);
        titleView = findViewById(com.qmmfxs.R.id.textview_title);
        authorView = findViewById(com.qmmfxs.R.id.textview_author);
        descView = findViewById(com.qmmfxs.R.id.textview_intro);
    }

    /**
     * @param templet    TempletInfo
     * @param subTemplet SubTempletInfo
     * @param position position
     */
    public void setData(TempletInfo templet, SubTempletInfo subTemplet, int position) {
        this.position = position;
        this.subTemplet = subTemplet;
        this.templet = templet;
        titleView.setText(subTemplet.title);
        descView.setText(subTemplet.desc);
        authorView.setText(subTemplet.author);
        // Only the first URL is used. With a null or empty list, or an empty first URL, no load
        // starts and the image view keeps whatever it last showed.
        String url = "";
        if (subTemplet.img_url != null && subTemplet.img_url.size() > 0) {
            url = subTemplet.img_url.get(0);
        }
        if (!TextUtils.isEmpty(url)) {
            // Passes a default drawable to the loader, while clearImage and reloadImage pass -10.
            ImageLoader.getInstance().loadImage(getContext(), imageView, url, com.qmmfxs.R.drawable.aa_default_icon);
        }
    }

    public void clearImage() {
        if (imageView != null) {
            // Clears any Glide request on the view before asking the loader for a null image.
            Glide.with(getContext()).clear(imageView);
            ImageLoader.getInstance().loadImage(getContext(), imageView, null, -10);
        }
    }

    public void reloadImage() {
        // Reloads from the stored item, so it does nothing before setData.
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
