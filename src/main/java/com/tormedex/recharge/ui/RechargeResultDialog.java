/*
 * Builds the whole dialog in its constructor: the message is chosen by whether vouchers is empty,
 * and the two buttons forward to the listener.
 */
package com.tormedex.recharge.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.qmmfxs.R;

/**
 * Shown after a paid recharge: the sum (and the vouchers) it brought, to continue or to close.
 */
public class RechargeResultDialog extends AlertDialog {

    public RechargeResultDialog(Context context, String sum, String vouchers, final RechargeResultListner listener) {
        super(context);
        // TextUtils.isEmpty treats null and "" alike, so a recharge without vouchers shows only
        // the sum.
        setMessage(TextUtils.isEmpty(vouchers) ? context.getString(R.string.str_recharge_result, sum)
                : context.getString(R.string.str_recharge_result_vouchers, sum, vouchers));
        setButton(BUTTON_POSITIVE, context.getString(R.string.str_recharge_continue), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener is called only when a button is pressed, and AlertDialog then
                // dismisses itself.
                listener.onConitue();
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(R.string.str_recharge_close), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onCancel();
            }
        });
    }

    public interface RechargeResultListner {
        void onConitue();

        void onCancel();
    }
}
