/*
 * Handles the voice timer menu, sliding its inner layout in and out the same way as the voice
 * menu. It marks the stored timer choice from ReaderConfig. On a tap it saves the new choice, sets
 * the activity's menu state back to 3, and forwards the choice to the presenter when one exists.
 * The five options map to types 0-4, and the chosen one is shown by disabling it. It requires
 * ReaderActivity as its context, since every action casts to it.
 */
package com.tormedex.view.reader;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.reader.model.ReaderConfig;
import com.qmmfxs.R;

import presenter.ReaderPresenter;

/**
 * VoiceTimeView
 * 　语音定时
 */

public class VoiceTimeView extends FrameLayout implements View.OnClickListener, ReaderMenuContract {

    private LinearLayout layoutTime;

    private TextView time0;

    private TextView time1;

    private TextView time2;

    private TextView time3;

    private TextView time4;

    /**
     * Source and store of the timer type: refresh reads it and onTimeSelected writes it.
     */
    private ReaderConfig voiceConfig;

    public VoiceTimeView(Context context) {
        this(context, null);
    }

    public VoiceTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_reader_menu_voice_time, this, true);

        layoutTime = (LinearLayout) findViewById(R.id.layout_voiceTime);
        time1 = (TextView) findViewById(R.id.textView_time1);
        time2 = (TextView) findViewById(R.id.textView_time2);
        time3 = (TextView) findViewById(R.id.textView_time3);
        time4 = (TextView) findViewById(R.id.textView_time4);
        time0 = (TextView) findViewById(R.id.textView_time0);

        time1.setOnClickListener(this);
        time2.setOnClickListener(this);
        time3.setOnClickListener(this);
        time4.setOnClickListener(this);
        time0.setOnClickListener(this);

        // A tap on the frame resets the menu state to 3 before hiding the panel, so the activity
        // holds state 3 whenever the panel is closed this way.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                returnToVoiceMenu();
                ReaderActivity activity = getActivity();
                activity.hideMenuPanel(false);
            }
        });

        voiceConfig = ReaderConfig.getInstance(context);

    }

    /**
     * onAnimFinished must be non-null, since onAnimationEnd calls run on it without a check.
     */
    private void animateOut(final Runnable onAnimFinished) {
        layoutTime.animate()
                .translationY(layoutTime.getMeasuredHeight())
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {}

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        onAnimFinished.run();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {}

                    @Override
                    public void onAnimationRepeat(Animator animation) {}
                });
    }

    public void show() {
        // Starts one measured height below rest and slides up. The null listener clears any end
        // callback left by animateOut, so that callback does not fire again when this animation
        // ends.
        layoutTime.setTranslationY(layoutTime.getMeasuredHeight());
        layoutTime.animate()
                .translationY(0)
                .setListener(null);

        refresh();
    }

    /** 刷新选择 */
    @Override
    public void refresh(){
        // Values outside 0-4 match no case and leave the previous selection untouched.
        switch (voiceConfig.getVoiceTime()){
            case 0:
                selectTime(time0);
                break;
            case 1:
                selectTime(time1);
                break;
            case 2:
                selectTime(time2);
                break;
            case 3:
                selectTime(time3);
                break;
            case 4:
                selectTime(time4);
                break;
            default:
                break;
        }
    }

    /**
     * Snaps to the shown position first, so the slide-out always starts from 0.
     */
    public void hide(final Runnable onAnimFinished) {
        layoutTime.setTranslationY(0);
        animateOut(onAnimFinished);
    }

    /**
     * Enables all five options, then disables only sel, so exactly one stays marked as chosen.
     */
    private void selectTime(View sel) {
        time1.setEnabled(true);
        time2.setEnabled(true);
        time3.setEnabled(true);
        time4.setEnabled(true);
        time0.setEnabled(true);
        sel.setEnabled(false);
    }

    private ReaderActivity getActivity() {
        return (ReaderActivity) getContext();
    }

    private void returnToVoiceMenu(){
        ReaderActivity activity = getActivity();
        activity.setMenuState(3);
    }

    /**
     * Order: mark the button, persist the type, reset the menu state to 3, then notify the
     * presenter. The stored value is kept even when no presenter exists.
     */
    private void onTimeSelected(int type, View v){
        selectTime(v);
        voiceConfig.setVoiceTime(type);
        returnToVoiceMenu();
        ReaderPresenter presenter = getActivity()
                .getPresenter();
        if (presenter != null) {
            presenter.setVoiceTime(type);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids map in order to types 0-4; any other id is ignored.
        int viewId = v.getId();
        if (viewId == R.id.textView_time0) {
            onTimeSelected(0, v);
        } else if (viewId == R.id.textView_time1) {
            onTimeSelected(1, v);
        } else if (viewId == R.id.textView_time2) {
            onTimeSelected(2, v);
        } else if (viewId == R.id.textView_time3) {
            onTimeSelected(3, v);
        } else if (viewId == R.id.textView_time4) {
            onTimeSelected(4, v);
        }
    }
}
