package com.tormedex.view.vip;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The banner at the top of the open-VIP page.
 */
public class VipTopView extends TextView {

    /**
     * Only the layout constructor exists, so this view is built from XML only.
     */
    public VipTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
