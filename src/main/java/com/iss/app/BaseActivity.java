package com.iss.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

/**
 * Base of every screen: a waiting dialog that can be shown over it.
 */
public class BaseActivity extends FragmentActivity {

    private ProgressDialog dialog;

    /**
     * Plays the screen-opening transition after a start from the context's screen.
     */
    public static void showActivity(Context context) {
        // Only an Activity can set its transition; other contexts get none. This must be called
        // right after the start for it to apply.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
        }
    }

    public void showDialog() {
        if (dialog == null) {
            dialog = new ProgressDialog(this);
            // The user cannot cancel it; only dissMissDialog closes it.
            dialog.setCancelable(false);
        }
        // No show on a finishing screen, since its window is going away.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    public void dissMissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Closes the screen without the closing transition.
     */
    public void finishNoAnim() {
        finish();
        // This comes after finish, so the closing transition is replaced by none.
        overridePendingTransition(0, 0);
    }
}
