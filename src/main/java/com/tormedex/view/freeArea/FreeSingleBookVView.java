/*
 * Grid cell for one book in the free area's paged list. It shows only a cover and a title, and a
 * tap on the whole cell opens the book's detail through FreeAreaPresenter. The presenter arrives
 * through setTempletPresenter, not the constructor, and bindData supplies the item that the tap
 * reads.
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
import com.qmmfxs.R;

import presenter.FreeAreaPresenter;

/**
 * 限时免费分页---单本书
 *
 */
public class FreeSingleBookVView extends ConstraintLayout {

    private TempletInfo templet;
    private SubTempletInfo subTemplet;
    private ImageView coverImage;
    private TextView titleView;
    private boolean limitedFlag;
    private int position;
    private long lastClickTime = 0L;
    private FreeAreaPresenter templetPresenter;

    public FreeSingleBookVView(Context context) {
        this(context, null);
    }

    public FreeSingleBookVView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();

        initPlaceholder();

        initClickListener();

    }

    public void setTempletPresenter(FreeAreaPresenter templetPresenter) {
        this.templetPresenter = templetPresenter;
    }

    public FreeAreaPresenter getTempletPresenter() {
        return templetPresenter;
    }

    private void initClickListener() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTime = System.currentTimeMillis();
                // lastClickTime changes only when a tap passes the 500 ms check with an item
                // bound, so taps before bindData never start a window.
                if ((currentTime - lastClickTime) > 500L) {
                    if (subTemplet != null) {
                        lastClickTime = currentTime;
                        // The presenter is read at tap time, so setTempletPresenter may be called
                        // before or after bindData.
                        templetPresenter.openBookDetail(subTemplet.id);
                    }
                }
            }
        });
    }

    private void initPlaceholder() {
    }

    /**
     * Width matches the parent and height wraps the inflated cover and title.
     */
    private void initViews() {
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);

        LayoutInflater.from(getContext()).inflate(R.layout.view_siglebookviewv_free, this);

        coverImage = findViewById(R.id.imageview);
        titleView = findViewById(R.id.textview);
    }

    /**
     * item must be non-null; templet, limitedFlag and position are only stored.
     */
    public void bindData(SubTempletInfo item, TempletInfo templet, boolean limitedFlag, int position) {
        this.position = position;
        this.templet = templet;
        this.limitedFlag = limitedFlag;
        this.subTemplet = item;
        titleView.setText(item.title);

        String url = "";
        if (item.img_url != null && item.img_url.size() > 0) {
            url = item.img_url.get(0);
        }
        // An empty or missing first URL skips the load, so the cover keeps whatever it showed
        // before.
        if (!TextUtils.isEmpty(url)) {
            //默认图暂为空白
            ImageLoader.getInstance().loadImage(getContext(), coverImage, url, -10);
        }
    }


}
