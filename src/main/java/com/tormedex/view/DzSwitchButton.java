package com.tormedex.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's switch button (the reader's brightness menu).
 */
public class DzSwitchButton extends ToggleSwitch {

    /**
     * Behaves exactly as ToggleSwitch. Only the type's name differs.
     */
    public DzSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
