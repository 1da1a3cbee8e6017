/*
 * Shows one full-width, 35 dp tall row inside a RecyclerView, with text and a click target taken
 * from a CellRechargeBean. setData stores the bean, shows its title or, if the title is empty, its
 * message, attaches the click listener and logs an impression. Each click opens the bean's
 * destination through ActivityNavigator and logs a click event, with at most one navigation every
 * two seconds.
 */
package com.tormedex.view.person;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.bean.CellRechargeBean;
import com.tormedex.utils.ActivityNavigator;
import com.tormedex.utils.DensityUtils;
import com.qmmfxs.R;

import java.util.HashMap;

import statistics.EventTracker;

public class PersonCellView extends LinearLayout {

    private TextView titleView;
    /**
     * Time in milliseconds of the last click that navigated. It starts at 0, so the first click
     * after setData always passes the two-second check.
     */
    private long lastClickTime = 0;
    private CellRechargeBean bean;
    private Context context;

    public PersonCellView(Context context) {
        this(context, null);
    }

    public PersonCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        int height = DensityUtils.dip2px(getContext(), 35);

        //设置View的宽高
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams
                (RecyclerView.LayoutParams.MATCH_PARENT, height);
        // The params are RecyclerView's type, so the row expects to be an item view of a
        // RecyclerView; the height is the fixed 35 dp computed above.
        setLayoutParams(layoutParams);

        //设置背景
        setBackgroundResource(R.drawable.selector_person_cell);
        //设置方向
        setOrientation(LinearLayout.HORIZONTAL);

        //初始化
        View view = LayoutInflater.from(context).inflate(R.layout.view_person_cell, this);
        titleView = (TextView) view.findViewById(R.id.tv_title_cell);
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListener() {

        // Setting a listener replaces the earlier one, so repeated setData calls leave a single
        // listener that reads the latest bean field.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean != null) {
                    // Example: a click at 5000 ms after a navigation at 4000 ms is ignored,
                    // because the gap of 1000 is not above 2000. The stamp moves only when a
                    // navigation happens.
                    long clickTime = System.currentTimeMillis();
                    if ((clickTime - lastClickTime) > 2000) {
                        // The context is cast to Activity, so this view must be created with an
                        // Activity context or a click throws ClassCastException.
                        ActivityNavigator.navigate(((Activity) context), bean);
                        lastClickTime = clickTime;
                        EventTracker.getInstance().logEvent("lbcell", "cell_person", bean.getType() + "", null, null);
                    }
                }
            }
        });
    }

    /**
     * A null bean leaves the previous text, bean and listener untouched and logs nothing.
     */
    public void setData(CellRechargeBean bean) {
        //如果数据不为空，则设置标题
        if (bean != null) {
            this.bean = bean;
            titleView.setText(bean.getTitle());
            if (!TextUtils.isEmpty(bean.getTitle())) {
                titleView.setText(bean.getTitle());
            } else if (!TextUtils.isEmpty(bean.getMessage())) {
                titleView.setText(bean.getMessage());
            }
            bindClickListener();
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("from", "person");
            EventTracker.getInstance().track("lbcellzs", hashMap, "");
        }
    }
}
