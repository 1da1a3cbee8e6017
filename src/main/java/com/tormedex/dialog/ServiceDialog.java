/*
 * A dialog from a layout whose button dismisses it. The setters fill the title and text views and
 * set how the dialog can be cancelled and whether the button shows. Each setter returns the
 * dialog, so calls chain before show().
 */
package com.tormedex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.qmmfxs.R;

/**
 * A notice with a title, a text and an OK button.
 */
public class ServiceDialog extends Dialog {

    public ServiceDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_service);
        findViewById(R.id.dialog_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public ServiceDialog setTitle(String title) {
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        return this;
    }

    public ServiceDialog setContent(String content) {
        ((TextView) findViewById(R.id.dialog_content)).setText(content);
        return this;
    }

    /**
     * This covers touches outside the window; setBackCancelable covers the back key.
     */
    public ServiceDialog setOutsideCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public ServiceDialog setBackCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    /**
     * With the button hidden and both cancel options off, the user has no way to close the dialog;
     * only code calling dismiss can.
     */
    public ServiceDialog setButtonVisibility(int visibility) {
        findViewById(R.id.dialog_button).setVisibility(visibility);
        return this;
    }
}
