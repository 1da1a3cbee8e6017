/*
 * An AlertDialog set up by chained calls, whose single positive button passes its clicks on to a
 * View.OnClickListener.
 */
package com.tormedex.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A tip with a title, a text and one button.
 */
public class TipDialog extends AlertDialog {

    public TipDialog(Context context) {
        super(context);
    }

    public TipDialog withTitle(String title) {
        setTitle(title);
        return this;
    }

    public TipDialog withContent(String content) {
        setMessage(content);
        return this;
    }

    public TipDialog withButton(String text, final View.OnClickListener listener) {
        setButton(BUTTON_POSITIVE, text, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener gets the dialog's own positive button as the view. It is called
                // without a null check, so withButton needs a non-null listener.
                listener.onClick(getButton(which));
            }
        });
        return this;
    }
}
