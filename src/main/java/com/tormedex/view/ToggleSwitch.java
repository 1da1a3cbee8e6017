/*
 * Adds an overload that takes the app's own listener and adapts it to the platform's
 * checked-change callback, passing this switch typed as ToggleSwitch.
 */
package com.tormedex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * An on/off switch that tells its listener of each change.
 */
public class ToggleSwitch extends Switch {

    public ToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(final SwitchCheckedListener listener) {
        // A view holds one platform listener, so a later call to either form replaces this one.
        setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onCheckedChanged(ToggleSwitch.this, isChecked);
            }
        });
    }

    public interface SwitchCheckedListener {
        void onCheckedChanged(ToggleSwitch toggleSwitch, boolean isChecked);
    }
}
