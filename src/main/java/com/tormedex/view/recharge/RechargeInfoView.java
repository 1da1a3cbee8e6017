/*
 * Vertical block of up to five description lines from view_rechargeinfo. setInfos fills the lines
 * by index and hides each line whose text is empty or that has no matching entry, so the visible
 * count follows the data.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.utils.DensityUtils;
import com.qmmfxs.R;

public class RechargeInfoView extends LinearLayout {

    private Context context;
    /**
     * The size is fixed at five; setInfos ignores entries past index 4.
     */
    private TextView[] textViews = new TextView[5];

    public RechargeInfoView(Context context) {
        this(context, null);
    }

    public RechargeInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initData();
        initListeners();
    }

    private void initListeners() {
    }

    private void initData() {
    }


    public void setInfos(String[] infos) {
        for (int i = 0; i < textViews.length; i++) {
            if (i < infos.length) {
                if (TextUtils.isEmpty(infos[i])) {
                    //如果描述信息为空，隐藏
                    if (textViews[i].getVisibility() != View.GONE) {
                        textViews[i].setVisibility(GONE);
                    }
                } else {
                    //描述信息不为空，更新描述信息，显示出来
                    textViews[i].setText(infos[i]);
                    if (textViews[i].getVisibility() != View.VISIBLE) {
                        textViews[i].setVisibility(View.VISIBLE);
                    }
                }
            } else {
                //如果超出列表，则隐藏
                if (textViews[i].getVisibility() != View.GONE) {
                    textViews[i].setVisibility(GONE);
                }
            }
        }

    }


    private void initView() {
        setOrientation(VERTICAL);
        View mView = LayoutInflater.from(context).inflate(R.layout.view_rechargeinfo, this);
        int padding_left_right = DensityUtils.dip2px(context, 15);
        int padding_top = DensityUtils.dip2px(context, 20);
        int padding_bottom = DensityUtils.dip2px(context, 8);
        // The padding is 15 dp left and right, 20 dp on top and 8 dp at the bottom.
        this.setPadding(padding_left_right, padding_top, padding_left_right, padding_bottom);
        setOrientation(VERTICAL);
        textViews[0] = mView.findViewById(R.id.text_info1);
        textViews[1] = mView.findViewById(R.id.text_info2);
        textViews[2] = mView.findViewById(R.id.text_info3);
        textViews[3] = mView.findViewById(R.id.text_info4);
        textViews[4] = mView.findViewById(R.id.text_info5);
    }

}
