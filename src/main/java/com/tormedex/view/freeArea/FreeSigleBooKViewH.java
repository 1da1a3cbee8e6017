/*
 * Horizontal book row for the free area: the cover, title, author and description of one sub-item,
 * with a tap that opens that book's detail through FreeAreaPresenter. No constructor takes the
 * presenter; it must come through setTempletPresenter, and bindData must run before a tap can do
 * anything. FreeBookItemView embeds this view from its layout and sets its own listener on it,
 * which takes the place of the one set here.
 */
package com.tormedex.view.freeArea;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.utils.ImageLoader;
import com.tormedex.utils.ScreenUtils;
import com.qmmfxs.R;

import presenter.FreeAreaPresenter;

public class FreeSigleBooKViewH extends ConstraintLayout {

    private ImageView coverImage;
    private TextView titleView;
    private TextView authorView;
    private TextView introView;
    private FreeAreaPresenter templetPresenter;
    private SubTempletInfo subTemplet;
    private TempletInfo templet;
    private long lastClickTime;
    /**
     * Starts at -10 until bindData stores the caller's position.
     */
    private int position = -10;

    public void setTempletPresenter(FreeAreaPresenter templetPresenter) {
        this.templetPresenter = templetPresenter;
    }

    public FreeSigleBooKViewH(Context context) {
        this(context, null);
    }

    public FreeSigleBooKViewH(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initPlaceholder();
        initClickListener();
    }

    private void initClickListener() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();

                // lastClickTime moves on every tap, so any tap within 500 ms of an earlier tap,
                // accepted or not, is dropped.
                if (currentTime - lastClickTime > 500L) {
                    // Both the templet and the presenter must be set; without setTempletPresenter
                    // the tap is ignored.
                    if (templet != null && templetPresenter != null) {
                        templetPresenter.openBookDetail(subTemplet.id);
                    }
                }
                lastClickTime = currentTime;
            }
        });
    }

    private void initPlaceholder() {
    }

    private void initViews() {
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);
        // The layout depends on ScreenUtils.getSdkVersion(): 19 or more uses the small layout, and
        // anything lower uses the other one.
        if (ScreenUtils.getSdkVersion() >= 19) {
            LayoutInflater.from(getContext()).inflate(R.layout.view_siglebookviewh_free_small, this);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.view_siglebookviewh_free_lower, this);
        }
        // The background is set after inflating, on this view itself rather than on the inflated
        // children.
        this.setBackgroundResource(R.drawable.com_common_item_no_df);


        coverImage = findViewById(R.id.imageview);
        titleView = findViewById(R.id.textview_title);
        authorView = findViewById(R.id.textview_author);
        introView = findViewById(R.id.textview_intro);
    }

    public void bindData(TempletInfo templet, SubTempletInfo subTemplet, int position) {
        this.position = position;
        this.subTemplet = subTemplet;
        this.templet = templet;
        // subTemplet must be non-null, because its fields are read directly.
        titleView.setText(subTemplet.title);
        introView.setText(subTemplet.desc);// 描述
        authorView.setText(subTemplet.author);


        String url = "";

        if (subTemplet.img_url != null && subTemplet.img_url.size() > 0) {
            url = subTemplet.img_url.get(0);
        }

        // With no image URL the default cover is shown, so a recycled view drops the previous
        // book's cover.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().loadImage(getContext(), coverImage, url, R.drawable.aa_default_icon);
        } else {
            ImageLoader.getInstance().loadImage(getContext(), coverImage, null, R.drawable.aa_default_icon);
        }
    }
}
