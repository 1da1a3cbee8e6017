/*
 * Shows a gift dialog in two stages: a "give" panel with market tips and a button, then a "show"
 * panel with the cash amount, tips and a share button. show(json) logs an analytics event, fills
 * the public fields and the text views from the JSON, and only then displays the dialog. If
 * parsing fails, it dismisses instead of showing. Tapping the give button runs a 2-second
 * animation and then swaps to the show panel. Share loads an image and passes it to ShareUtils,
 * and either close icon dismisses the dialog, which triggers the listener given to the
 * constructor.
 */
package com.tormedex.recharge.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormedex.lib.utils.ALog;
import com.tormedex.utils.AnalyticsUtils;
import com.tormedex.utils.SpannableBuilder;
import com.tormedex.utils.ImageLoader;
import com.iss.app.BaseDialog;
import com.qmmfxs.R;

import share.ShareUtils;

import java.io.File;

import org.json.JSONObject;

/**
 *  赠送红包
 */
public class RechargeGiveRedEnvelopes extends BaseDialog implements View.OnClickListener {
    private RelativeLayout include_dz_recharge_give_red_envelopes;
    private Button button_give_envelopes;
    private TextView textview_market_tips;
    private ImageView imageview_give_red_envelopes_close;

    private RelativeLayout include_dz_recharge_show_red_envelopes;
    private Button button_share;
    private TextView textview_cash_account;
    private TextView textview_accoun_tips;
    private TextView textview_share_tips;
    private ImageView imageview_show_redenvelopes_close;

    /**
     * Filled by show() from the JSON; the share click reads shareUrl, shareTitle and shareDes.
     */
    public String marketTips;
    public String cashAccount;
    public String accounTips;
    public String shareUrl;
    public String shareTitle;
    public String shareDes;
    public String shareTips;

    /**
     * Stored here and registered in setListener, so it runs on every dismissal: the close icons, a
     * back-key cancel, or a parse failure in show().
     */
    private DialogInterface.OnDismissListener onDismissListener;

    private Activity mActivity;

    public RechargeGiveRedEnvelopes(Activity context, DialogInterface.OnDismissListener onDismissListener) {
        super(context, R.style.dialog_normal);
        mActivity = context;
        this.onDismissListener = onDismissListener;
        setContentView(R.layout.dz_recharge_red_envelopes_main);
        // The content view is set here, so the views looked up in initView come from this layout.
        setProperty(1, 1);
    }

    @Override
    protected void initView() {
        include_dz_recharge_give_red_envelopes = (RelativeLayout) findViewById(R.id.include_dz_recharge_give_red_envelopes);
        button_give_envelopes = (Button) findViewById(R.id.button_give_envelopes);
        textview_market_tips = (TextView) findViewById(R.id.textview_market_tips);
        imageview_give_red_envelopes_close = (ImageView) findViewById(R.id.imageview_give_red_envelopes_close);

        include_dz_recharge_show_red_envelopes = (RelativeLayout) findViewById(R.id.include_dz_recharge_show_red_envelopes);
        button_share = (Button) findViewById(R.id.button_share);
        textview_cash_account = (TextView) findViewById(R.id.textview_cash_account);
        textview_accoun_tips = (TextView) findViewById(R.id.textview_accoun_tips);
        textview_share_tips = (TextView) findViewById(R.id.textview_share_tips);
        imageview_show_redenvelopes_close = (ImageView) findViewById(R.id.imageview_show_redenvelopes_close);
    }

    @Override
    protected void initData() {
        // Back can cancel the dialog, but a touch outside it cannot.
        setCancelable(true);

        setCanceledOnTouchOutside(false);

        // The dialog starts on the give panel, and the show panel stays hidden until the give
        // animation ends.
        include_dz_recharge_give_red_envelopes.setVisibility(View.VISIBLE);
        include_dz_recharge_show_red_envelopes.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        button_give_envelopes.setOnClickListener(this);
        button_share.setOnClickListener(this);
        imageview_show_redenvelopes_close.setOnClickListener(this);
        imageview_give_red_envelopes_close.setOnClickListener(this);

        setOnDismissListener(onDismissListener);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Returning false leaves every key to default handling, so back still cancels the
                // dialog.
                return false;
            }
        });


    }


    public void show(String giveRedJson) {

        // The event is logged before parsing, so it is recorded even when the JSON is invalid and
        // the dialog never appears.
        AnalyticsUtils.onEvent(mActivity, "b411");

        try {
            JSONObject json = new JSONObject(giveRedJson);

            // optString returns an empty string for a missing key, so absent fields show as blank
            // text.
            marketTips = json.optString("marketTips");
            cashAccount = json.optString("cashAccount");
            accounTips = json.optString("accounTips");
            shareUrl = json.optString("shareUrl");
            shareTitle = json.optString("shareTitle");
            shareDes = json.optString("shareDes");

            shareTips = json.optString("shareTips");

            ALog.d("shareUrl:" + shareUrl + ",marketTips:" + marketTips + ",cashAccount:" + cashAccount + ",accounTips:" + accounTips + ",shareTitle:" + shareTitle + ",shareDes:" + shareDes + ",shareTips:" + shareTips);

            textview_market_tips.setText(marketTips);

            textview_accoun_tips.setText(accounTips);

            textview_share_tips.setText(shareTips);

            // e.g. cashAccount "5" is shown as "5 元", with the suffix styled by appendSuffix using
            // 36.
            SpannableBuilder spannableBuilder = new SpannableBuilder(cashAccount).appendSuffix(" 元", 36);
            textview_cash_account.setText(spannableBuilder);

            // Shown only after every view is filled. If the JSON throws, the catch below dismisses
            // the dialog without ever showing it.
            super.show();

        } catch (Exception e) {
            ALog.printStackTrace(e);
            dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            int id = view.getId();
            if (id == R.id.button_give_envelopes) {

                AnalyticsUtils.onEvent(mActivity, "b412");

                // The button background is swapped before the animation, so the new face shows
                // while it turns.
                button_give_envelopes.setBackgroundResource(R.drawable.dz_recharge_give_envelopes_money);
                // From Honeycomb on, the button spins a full turn around Y in 2000 ms, its text is
                // cleared at the start, and the panels swap at the end.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(
                            button_give_envelopes, "rotationY", 0.0F, 360F);
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            button_give_envelopes.setText("");
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            include_dz_recharge_give_red_envelopes.setVisibility(View.GONE);
                            include_dz_recharge_show_red_envelopes.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });

                    animator.setDuration(2000);
                    animator.start();
                } else {
                    // Older devices get a 2000 ms scale from 1x to 2x about the centre instead;
                    // the text is not cleared, and the panels swap when it ends.
                    ScaleAnimation mScaleAnimation = new ScaleAnimation(1f, 2f, 1f, 2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    mScaleAnimation.setDuration(2000);
                    mScaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            include_dz_recharge_give_red_envelopes.setVisibility(View.GONE);
                            include_dz_recharge_show_red_envelopes.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    button_give_envelopes.startAnimation(mScaleAnimation);
                }

            } else if (id == R.id.button_share) {

                AnalyticsUtils.onEvent(mActivity, "b413");

                // The share image is taken from an android.resource URI built from this app's
                // package name.
                String imagePath = "android.resource://" + getContext().getPackageName() + "/drawable/2130838190";

                ImageLoader.getInstance().load(mActivity, imagePath, new ImageLoader.ImageCallback() {
                    @Override
                    public void downloadSuccess(Bitmap bitmap) {
                        // Sharing happens only once the image loads; on failure nothing is shared
                        // and nothing is shown to the user.
                        ShareUtils.share(mActivity, 1, shareUrl, shareTitle, shareDes, bitmap, false);
                    }

                    public void downloadSuccess(File resource) {

                    }

                    @Override
                    public void downloadFailed() {

                    }
                }, false);

            } else if (id == R.id.imageview_show_redenvelopes_close) {
                dismiss();
            } else if (id == R.id.imageview_give_red_envelopes_close) {
                dismiss();
            }

        }

    }


}
