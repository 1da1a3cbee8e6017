package com.tormedex.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The waiting dialog of a running call, with its text.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public void setMessage(String message) {
        super.setMessage(message);
    }

    /**
     * Shows the text; once the wait is over the user may close the dialog.
     */
    public void setWaitMessage(String message, long waitMillis) {
        setMessage(message);
        // This only turns cancelling on. The caller makes the dialog non-cancelable first, or this
        // changes nothing, since a dialog starts cancelable.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                setCancelable(true);
                setCanceledOnTouchOutside(true);
            }
        }, waitMillis);
    }
}
