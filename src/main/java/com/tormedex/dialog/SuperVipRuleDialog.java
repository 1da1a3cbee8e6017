package com.tormedex.dialog;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * The rule of super VIP, under a title, with a button that closes it.
 */
public class SuperVipRuleDialog extends AlertDialog {

    public SuperVipRuleDialog(Activity activity) {
        super(activity);
    }

    public void show(String rule, String title) {
        setTitle(title);
        setMessage(rule);
        // With a null listener the button simply closes the dialog.
        setButton(BUTTON_POSITIVE, getContext().getString(android.R.string.ok), (OnClickListener) null);
        show();
    }
}
