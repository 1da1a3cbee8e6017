package com.iss.app;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

/**
 * Base of every screen: a waiting dialog that can be shown over it.
 */
public class BaseActivity extends FragmentActivity {

    private ProgressDialog dialog;

    public void showDialog() {
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            dialog.setCancelable(false);
        }
        if (!isFinishing()) {
            dialog.show();
        }
    }

    public void dissMissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
