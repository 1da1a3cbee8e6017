/*
 * Drives the voice reading settings panel. It slides its inner layout in and out and reflects the
 * saved speed, voice and local-voice choices from ReaderConfig. Each change is written to
 * ReaderConfig before being forwarded to the reader's presenter, when one exists. In each group,
 * the selected option is marked by being disabled while its siblings stay enabled. The view must
 * live inside ReaderActivity, since every action casts the context to it; the timer row hands
 * control to another menu state through that activity.
 */
package com.tormedex.view.reader;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.reader.model.ReaderConfig;
import com.qmmfxs.R;

import presenter.ReaderPresenter;

/** 语音相关设置 */

public class VoiceMenuView extends FrameLayout implements View.OnClickListener {

    private LinearLayout layoutVoice;

    private TextView voicePlus0;

    private TextView voicePlus1;

    private TextView voicePlus2;

    private TextView voicePlus3;

    private TextView voiceLocal0;

    private TextView voiceLocal1;

    private TextView voiceLocal2;

    private TextView voiceLocal3;

    private LinearLayout layoutFinishVoice;

    private SeekBar seekBarVoiceSpeed;

    /**
     * Shared config that refreshState reads and every change handler writes, keeping the panel and
     * the stored settings in step.
     */
    private ReaderConfig voiceConfig;

    public VoiceMenuView(Context context) {
        this(context, null);
    }

    public VoiceMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_reader_menu_voice, this, true);

        layoutVoice = (LinearLayout) findViewById(R.id.layout_voice);
        seekBarVoiceSpeed = (SeekBar) findViewById(R.id.seekBar_voiceSpeed);

        layoutFinishVoice = (LinearLayout) findViewById(R.id.layout_finishVoice);

        voiceLocal0 = (TextView) findViewById(R.id.textView_voiceLocal0);
        voiceLocal1 = (TextView) findViewById(R.id.textView_voiceLocal1);
        voiceLocal2 = (TextView) findViewById(R.id.textView_voiceLocal2);
        voiceLocal3 = (TextView) findViewById(R.id.textView_voiceLocal3);

        voicePlus0 = (TextView) findViewById(R.id.textView_voicePlus0);
        voicePlus1 = (TextView) findViewById(R.id.textView_voicePlus1);
        voicePlus2 = (TextView) findViewById(R.id.textView_voicePlus2);
        voicePlus3 = (TextView) findViewById(R.id.textView_voicePlus3);

        voicePlus0.setOnClickListener(this);
        voicePlus1.setOnClickListener(this);
        voicePlus2.setOnClickListener(this);
        voicePlus3.setOnClickListener(this);
        voiceLocal0.setOnClickListener(this);
        voiceLocal1.setOnClickListener(this);
        voiceLocal2.setOnClickListener(this);
        voiceLocal3.setOnClickListener(this);
        layoutFinishVoice.setOnClickListener(this);
        // The timer row keeps no field because it is only used here as a click target.
        findViewById(R.id.layout_voiceTime).setOnClickListener(this);

        seekBarVoiceSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            // Speed is saved only when the finger lifts, so dragging does not push a change to the
            // presenter at every step.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                onSpeedChanged(progress);
            }
        });
        // Taps that reach the frame itself close the menu panel through the activity.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ReaderActivity activity = getActivity();
                activity.hideMenuPanel(false);
            }
        });

        voiceConfig = ReaderConfig.getInstance(context);
    }

    public void hide(final Runnable onAnimFinished) {
        // Resetting to 0 first makes the slide start from the fully shown position, even if a show
        // animation was still running.
        layoutVoice.setTranslationY(0);
        animateOut(onAnimFinished);
    }

    public void show() {
        // Places the layout one measured height below its resting spot, then animates it up.
        // Before the first layout pass the measured height is 0, so the panel appears with no
        // slide.
        layoutVoice.setTranslationY(layoutVoice.getMeasuredHeight());
        // Clearing the listener matters: the view's animator keeps its last listener, so without
        // this the hide callback left by animateOut would run again when this show animation ends.
        layoutVoice.animate()
                .translationY(0)
                .setListener(null);

        // Selections are reloaded on every show, so the panel displays the stored values each time
        // it opens.
        refreshState();
    }

    /**
     * onAnimFinished must be non-null, because onAnimationEnd calls run on it without a check.
     */
    private void animateOut(final Runnable onAnimFinished) {
        layoutVoice.animate()
                .translationY(layoutVoice.getMeasuredHeight())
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

    /**
     * Radio-style selection: enables all four voice buttons, then disables the chosen one so it
     * renders as selected and cannot be tapped again.
     */
    private void selectVoicePlus(View sel) {
        voicePlus0.setEnabled(true);
        voicePlus1.setEnabled(true);
        voicePlus2.setEnabled(true);
        voicePlus3.setEnabled(true);
        sel.setEnabled(false);
    }

    private void selectVoiceLocal(View sel) {
        voiceLocal0.setEnabled(true);
        voiceLocal1.setEnabled(true);
        voiceLocal2.setEnabled(true);
        voiceLocal3.setEnabled(true);
        sel.setEnabled(false);
    }

    public void refreshState() {
        int speed = voiceConfig.getVoiceSpeed();
        // Max is set before progress so the bar uses the 0-90 range the stored speed is kept in.
        seekBarVoiceSpeed.setMax(90);
        seekBarVoiceSpeed.setProgress(speed);

        int voiceName = voiceConfig.getVoicePlus();
        // Values outside 0-3 match no case and leave the current selection as it was; the same
        // holds for the local voice switch below.
        switch (voiceName) {
            case 0:
                selectVoicePlus(voicePlus0);
                break;
            case 1:
                selectVoicePlus(voicePlus1);
                break;
            case 2:
                selectVoicePlus(voicePlus2);
                break;
            case 3:
                selectVoicePlus(voicePlus3);
                break;
            default:
                break;
        }

        int voiceLocal = voiceConfig.getVoiceLocal();
        switch (voiceLocal) {
            case 0:
                selectVoiceLocal(voiceLocal0);
                break;
            case 1:
                selectVoiceLocal(voiceLocal1);
                break;
            case 2:
                selectVoiceLocal(voiceLocal2);
                break;
            case 3:
                selectVoiceLocal(voiceLocal3);
                break;
            default:
                break;
        }
    }

    /** speed: 0-90 */
    private void onSpeedChanged(int speed) {
        voiceConfig.setVoiceSpeed(speed);
        // Integer division turns the 0-90 bar value into a 0-9 rate: 45 becomes 4, 9 becomes 0, 90
        // becomes 9. The raw value is stored in the config, and the rate is sent to the presenter
        // as a string.
        int rate = speed / 10;
        ReaderPresenter presenter = getActivity().getPresenter();
        // The presenter may be absent. The config is already saved, so the next refreshState still
        // shows the new speed.
        if (presenter != null) {
            presenter.setVoiceSpeed(rate + "");
        }
    }

    /**
     * Saves the voice type, marks its button, then passes the type to the presenter if present.
     * Type is 0-3, following the button order in onClick.
     */
    private void onVoicePlusClicked(int type, View v) {
        voiceConfig.setVoicePlus(type);
        selectVoicePlus(v);
        ReaderPresenter presenter = getActivity().getPresenter();
        if (presenter != null) {
            presenter.setVoicePlus(type);
        }
    }

    /**
     * Same sequence as onVoicePlusClicked, applied to the local voice group.
     */
    private void onVoiceLocalClicked(int type, View v) {
        voiceConfig.setVoiceLocal(type);
        selectVoiceLocal(v);
        ReaderPresenter presenter = getActivity().getPresenter();
        if (presenter != null) {
            presenter.setVoiceLocal(type);
        }
    }

    private ReaderActivity getActivity() {
        return (ReaderActivity) getContext();
    }

    /**
     * Does nothing when the reader has no presenter.
     */
    private void onFinishVoice() {
        ReaderPresenter presenter = getActivity().getPresenter();
        if (presenter != null) {
            presenter.finishVoice(1);
        }
    }

    private void openVoiceTime(){
        ReaderActivity activity = getActivity();
        // Switches the activity to menu state 7, then shows the panel; VoiceTimeView sets state 3
        // when it returns.
        activity.setMenuState(7);
        activity.showMenuPanel();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; ids other than the ten registered in initViews fall through and
        // are ignored.
        int id = v.getId();
        if (id == R.id.textView_voicePlus0) {
            onVoicePlusClicked(0, v);
        } else if (id == R.id.textView_voicePlus1) {
            onVoicePlusClicked(1, v);
        } else if (id == R.id.textView_voicePlus2) {
            onVoicePlusClicked(2, v);
        } else if (id == R.id.textView_voicePlus3) {
            onVoicePlusClicked(3, v);
        } else if (id == R.id.textView_voiceLocal0) {
            onVoiceLocalClicked(0, v);
        } else if (id == R.id.textView_voiceLocal1) {
            onVoiceLocalClicked(1, v);
        } else if (id == R.id.textView_voiceLocal2) {
            onVoiceLocalClicked(2, v);
        } else if (id == R.id.textView_voiceLocal3) {
            onVoiceLocalClicked(3, v);
        } else if (id == R.id.layout_finishVoice) {
            onFinishVoice();
        } else if (id == R.id.layout_voiceTime){
            openVoiceTime();
        }
    }
}
