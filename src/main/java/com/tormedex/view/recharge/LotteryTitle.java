/*
 * Title bar with a text label and a close icon, inflated from view_recharge_lottery. Callers set
 * the text with setTitle and attach a close handler with setOnClosedListener. Its height is fixed
 * in onMeasure.
 */
package com.tormedex.view.recharge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormedex.utils.DensityUtils;
import com.qmmfxs.R;

public class LotteryTitle extends RelativeLayout {

    private Context context;
    private TextView titleView;
    private ImageView closeView;

    public LotteryTitle(Context context) {
        this(context, null);
    }

    public LotteryTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        View mView = LayoutInflater.from(context).inflate(R.layout.view_recharge_lottery, this);
        titleView = mView.findViewById(R.id.textview_title);
        closeView = mView.findViewById(R.id.imagview_closed);
    }

    public void setTitle(String content) {
        // If the layout lacks the id, both setters do nothing instead of throwing.
        if (titleView != null) {
            titleView.setText(content);
        }
    }

    public void setOnClosedListener(OnClickListener mListener) {
        if (closeView != null) {
            closeView.setOnClickListener(mListener);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces whatever height the parent offers with exactly 44 dp in pixels, so wrap_content
        // or match_parent does not change the bar's height; the width spec passes through
        // unchanged.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(DensityUtils.dip2px(context, 44),
                MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
