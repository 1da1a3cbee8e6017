package com.tormedex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmmfxs.R;

/**
 * A screen's title bar: a back control on the left and the title (android:text) beside it.
 */
public class DianZhongCommonTitle extends LinearLayout {

    public DianZhongCommonTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_common_title, this);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        ((TextView) findViewById(R.id.textview_title)).setText(a.getText(0));
        a.recycle();
    }

    public void setLeftClickListener(OnClickListener listener) {
        findViewById(R.id.textview_back).setOnClickListener(listener);
    }
}
