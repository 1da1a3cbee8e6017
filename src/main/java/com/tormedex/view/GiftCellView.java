/*
 * Shows a gift entry with an image and title taken from a CellRechargeBean, and opens that bean's
 * destination when tapped. setData stores the bean, sets the title and loads the image
 * asynchronously. The view hides itself when there is no image URL and makes itself visible when
 * an image download succeeds. Taps on the image or title go to one shared handler, which reads the
 * bean stored by setData, navigates through ActivityNavigator and logs a click event.
 */
package com.tormedex.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormedex.bean.CellRechargeBean;
import com.tormedex.utils.ActivityNavigator;
import com.tormedex.utils.AnimationUtils;
import com.tormedex.utils.ImageLoader;
import com.qmmfxs.R;

import java.util.HashMap;

import statistics.EventTracker;

public class GiftCellView extends RelativeLayout implements View.OnClickListener {

    private ImageView giftImage;
    private TextView titleView;

    private Context context;
    private CellRechargeBean cellBean;
    /**
     * Time of the last accepted click, used to drop repeat taps that come within 2 seconds.
     */
    private long lastClickTime = 0;


    public GiftCellView(Context context) {
        this(context, null);
    }

    public GiftCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initListeners();
    }


    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_gift_cell, this);
        titleView = (TextView) view.findViewById(R.id.tv_title_cell);
        giftImage = (ImageView) view.findViewById(R.id.iv_gift_cell);
    }

    private void initListeners() {
        giftImage.setOnClickListener(this);
        titleView.setOnClickListener(this);
    }

    public void setData(CellRechargeBean cellBean) {
        // A null bean leaves the view and any earlier bean unchanged.
        if (cellBean != null) {
            this.cellBean = cellBean;
            titleView.setText(this.cellBean.getTitle());
            if (!TextUtils.isEmpty(cellBean.getImgUrl())) {
                // The context is cast to Activity, so this view must be created with an Activity
                // context.
                ImageLoader.getInstance().load((Activity) getContext(), cellBean.getImgUrl(), new ImageLoader.ImageCallback() {
                    @Override
                    public void downloadSuccess(Bitmap bitmap) {
                        // The view becomes visible after a successful download, which undoes the
                        // GONE set for a bean without an image.
                        if (getVisibility() == GONE) {
                            setVisibility(VISIBLE);
                        }
                        giftImage.setImageBitmap(bitmap);
                        //添加图片缩放动画
                        AnimationUtils.scaleView(giftImage, 0.9f, 1.1f, 15, 2000);
                        // An exposure event with source shelf_top is logged each time an image
                        // loads.
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("from", "shelf_top");
                        EventTracker.getInstance().track("lbcellzs", hashMap, "");
                    }

                    // On failure nothing changes, so the view keeps its previous image and
                    // visibility.
                    @Override
                    public void downloadFailed() {
                    }
                }, true);
            } else {
                // Without an image URL the whole cell is hidden, title included.
                setVisibility(GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_gift_cell:
            case R.id.tv_title_cell:
                long currentTimeMillis = System.currentTimeMillis();
                // The time is updated only when a click is accepted, so taps at t, t+1500 and
                // t+2100 ms navigate at t and at t+2100 only.
                if (currentTimeMillis - lastClickTime > 2000) {
                    ActivityNavigator.navigate((Activity) context, cellBean);
                    lastClickTime = currentTimeMillis;
                }
                break;
        }
        // This event is logged for every click on the two views, including clicks dropped by the
        // 2-second check.
        if (cellBean != null) {
            EventTracker.getInstance().logEvent("lbcell", "cell_shelf_top", cellBean.getType() + "", null, null);
        }
    }

}
