/*
 * Shows a bottom menu for choosing one of four page-turn animation styles, numbered 0, 1, 2 and 5.
 * The choice is stored in the shared ReaderConfig and then sent to the hosting ReaderActivity
 * through applyAnim, so the activity must be a ReaderActivity. The chosen option is marked by
 * disabling its view while the other options stay enabled, and refresh rebuilds that state from
 * the stored style. show slides the inner layout up from below and refreshes it, while hide slides
 * it down and runs a callback when the animation ends.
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

/**
 * 阅读页翻页效果View
 */
public class AnimMenuView extends FrameLayout implements View.OnClickListener, ReaderMenuContract {
    private TextView anim1View;
    private TextView anim2View;
    private TextView anim5View;
    private TextView anim0View;
    private LinearLayout animLayout;

    /**
     * Assigned at the end of initView; refresh and selectAnim read and write the animation style
     * through it.
     */
    private ReaderConfig readerModel;

    public AnimMenuView(Context context) {
        this(context, null);
    }

    public AnimMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_reader_menu_anim, this, true);

        animLayout = findViewById(R.id.layout_anim);
        anim1View = findViewById(R.id.textView_anim1);
        anim2View = findViewById(R.id.textView_anim2);
        anim5View = findViewById(R.id.textView_anim5);
        anim0View = findViewById(R.id.textView_anim0);

        anim1View.setOnClickListener(this);
        anim2View.setOnClickListener(this);
        anim5View.setOnClickListener(this);
        anim0View.setOnClickListener(this);

        readerModel = ReaderConfig.getInstance(context);
    }

    public void show() {
        // Starts one measured height below its final place so it slides up into view; before the
        // first layout pass the height is 0 and the panel just appears. setListener(null) clears
        // the listener left by an earlier hide so its callback does not fire again.
        animLayout.setTranslationY(animLayout.getMeasuredHeight());
        animLayout.animate().translationY(0).setListener(null);
        refresh();
    }


    public void hide(final Runnable onEnd) {
        // Resets to fully shown first, so the hide always slides the whole panel height.
        animLayout.setTranslationY(0);
        animateHide(onEnd);
    }

    private void animateHide(final Runnable onEnd) {
        animLayout.animate().translationY(animLayout.getMeasuredHeight()).setListener(new Animator.AnimatorListener() {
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

    @Override
    public void refresh() {
        int anim = readerModel.getAnimStyle();
        // Any stored value other than 0, 1, 2 or 5 leaves the enabled state of every option
        // unchanged.
        switch (anim) {
            case 0:
                setSelectedAnim(anim0View);
                break;
            case 1:
                setSelectedAnim(anim1View);
                break;
            case 2:
                setSelectedAnim(anim2View);
                break;
            case 5:
                setSelectedAnim(anim5View);
                break;
            default:
                break;
        }
    }

    private void setSelectedAnim(View anim) {
        // Re-enables all four options before disabling the chosen one, so exactly one option
        // appears selected.
        anim1View.setEnabled(true);
        anim2View.setEnabled(true);
        anim5View.setEnabled(true);
        anim0View.setEnabled(true);

        anim.setEnabled(false);
    }

    private ReaderActivity getActivity() {
        // The cast throws if the view was inflated with any context other than a ReaderActivity.
        return ((ReaderActivity) getContext());
    }

    private void selectAnim(int anim, View view) {
        // Updates the UI first, then saves the style, then applies it to the activity.
        setSelectedAnim(view);

        readerModel.setAnimStyle(anim);
        getActivity().applyAnim(anim);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each view id maps to the same style number that refresh uses to pick that view back.
        if (id == R.id.textView_anim1) {
            selectAnim(1, v);
        } else if (id == R.id.textView_anim2) {
            selectAnim(2, v);
        } else if (id == R.id.textView_anim5) {
            selectAnim(5, v);
        } else if (id == R.id.textView_anim0) {
            selectAnim(0, v);
        }

    }
}
