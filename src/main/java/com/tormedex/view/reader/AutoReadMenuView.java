/*
 * Shows the auto-read control panel: a speed seek bar with slower and faster buttons, two
 * auto-read modes (3 and 4), and a button that stops auto-reading. Speed is stored 1-based while
 * the seek bar works 0-based, so both the listener and refresh shift by one. Every change is saved
 * to ReaderConfig and then applied through ReaderActivity.startAutoRead. Tapping the root frame
 * outside the child controls asks the activity to hide the menu panel. show and hide slide the
 * inner layout the same way the other reader menus do.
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

/**
 * 阅读页自动阅读设置View
 */
public class AutoReadMenuView extends FrameLayout implements View.OnClickListener, ReaderMenuContract {
    private TextView anim3View;
    private TextView anim4View;
    private SeekBar speedSeekBar;
    private LinearLayout autoReadLayout;

    /**
     * Assigned only after the seek bar listener is attached; the listener reads it only when the
     * progress changes, which happens after construction.
     */
    private ReaderConfig readerModel;

    public AutoReadMenuView(Context context) {
        this(context, null);
    }

    public AutoReadMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_reader_menu_auto_read, this, true);
        autoReadLayout = findViewById(R.id.layout_autoRead);
        speedSeekBar = findViewById(R.id.seekBar_autoSpeed);
        anim4View = findViewById(R.id.textView_anim4);
        anim3View = findViewById(R.id.textView_anim3);

        // 减速
        View animSpeedDownView = findViewById(R.id.textView_speedDown);
        animSpeedDownView.setOnClickListener(this);
        // 加速
        View animSpeedUpView = findViewById(R.id.textView_speedUp);
        animSpeedUpView.setOnClickListener(this);
        // 取消自动
        View finishAutoView = findViewById(R.id.layout_finishAuto);
        finishAutoView.setOnClickListener(this);


        anim4View.setOnClickListener(this);
        anim3View.setOnClickListener(this);

        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 maps to speed 1, and refresh subtracts 1 to undo this. Any progress
                // change, including one made by refresh or by the slower and faster buttons, saves
                // the speed and restarts auto-read with false as the third argument.
                int speed = progress + 1;
                readerModel.setAutoReadSpeed(speed);
                int mode = readerModel.getAutoReadMode();
                getActivity().startAutoRead(mode, speed, false);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        readerModel = ReaderConfig.getInstance(context);

        // Clicks that reach the root frame, rather than one of its child controls, close the menu
        // panel.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().hideMenuPanel(false);
            }
        });

    }


    public void show() {
        // Starts one measured height below so it slides up, and clears any hide listener left from
        // before.
        autoReadLayout.setTranslationY(autoReadLayout.getMeasuredHeight());
        autoReadLayout.animate().translationY(0).setListener(null);
        refresh();
    }

    private void animateHide(final Runnable onEnd) {
        autoReadLayout.animate().translationY(autoReadLayout.getMeasuredHeight()).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // onEnd is run without a null check, so callers of hide must pass a Runnable.
                onEnd.run();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


    public void hide(final Runnable onEnd) {
        // Resets to fully shown first so the hide always covers the full height.
        autoReadLayout.setTranslationY(0);
        animateHide(onEnd);
    }

    @Override
    public void refresh() {
        int speed = readerModel.getAutoReadSpeed();
        // A stored speed of 3 sets progress to 2; if this differs from the current progress, the
        // seek bar listener fires and restarts auto-read in the stored mode.
        speedSeekBar.setProgress(speed - 1);

        int mode = readerModel.getAutoReadMode();
        // Modes other than 3 and 4 leave both mode options enabled.
        switch (mode) {
            case 3:
                setSelectedAnim(anim3View);
                break;
            case 4:
                setSelectedAnim(anim4View);
                break;
            default:
                break;
        }
    }

    private void setSelectedAnim(View anim) {
        // Disabling a view marks it as the selected mode; the other mode is re-enabled.
        anim3View.setEnabled(true);
        anim4View.setEnabled(true);
        anim.setEnabled(false);
    }

    private ReaderActivity getActivity() {
        return ((ReaderActivity) getContext());
    }


    private void selectAutoReadMode(int mode, View view) {
        setSelectedAnim(view);
        // The mode is saved first so the speed read back and the started mode match the stored
        // config; this path passes true as the third argument, unlike the seek bar path.
        readerModel.setAutoReadMode(mode);

        int speed = readerModel.getAutoReadSpeed();
        getActivity().startAutoRead(mode, speed, true);
    }

    private void finishAuto() {
        getActivity().finishAutoRead();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.textView_speedDown) {
            // The buttons change progress by one and leave the rest to the seek bar listener;
            // SeekBar clamps out-of-range values, so slowing down at progress 0 stays at 0 (speed
            // 1).
            int speed = speedSeekBar.getProgress();
            speed--;
            speedSeekBar.setProgress(speed);
        } else if (id == R.id.textView_speedUp) {
            int speed = speedSeekBar.getProgress();
            speed++;
            speedSeekBar.setProgress(speed);
        } else if (id == R.id.layout_finishAuto) {
            finishAuto();
        } else if (id == R.id.textView_anim3) {
            selectAutoReadMode(3, v);
        } else if (id == R.id.textView_anim4) {
            selectAutoReadMode(4, v);
        }
    }
}
