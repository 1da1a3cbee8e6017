/*
 * Shows the reading brightness panel: a system-brightness switch, an eye-mode switch, a 0–100 seek
 * bar with minus and plus buttons, and a percent label. Brightness set here is applied to the
 * activity window through BrightnessUtils and saved in ReaderConfig. While system brightness is
 * on, the bar shows the system level; otherwise the saved percentage is applied. Dragging the bar
 * or pressing minus or plus turns system brightness off first. Eye-mode changes are saved and then
 * announced through EventBusUtils.
 */
package com.tormedex.view.reader;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tormedex.AppContext2;
import com.tormedex.event.EventBusUtils;
import com.tormedex.reader.model.ReaderConfig;
import com.tormedex.utils.BrightnessUtils;
import com.tormedex.view.DzSwitchButton;
import com.tormedex.view.ToggleSwitch;
import com.qmmfxs.R;

/**
 * 阅读页设置View
 */
public class BrightnessMenuView extends FrameLayout implements View.OnClickListener, ReaderMenuContract {

    private DzSwitchButton eyeModeSwitch;
    private DzSwitchButton sysLightSwitch;
    private SeekBar brightnessSeekBar;

    private ReaderConfig readerModel;

    private TextView percentView;

    /**
     * The inner layout that show and hide slide up and down.
     */
    public LinearLayout brightnessLayout;

    public BrightnessMenuView(Context context) {
        this(context, null);
    }

    public BrightnessMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_reader_menu_brightness, this, true);
        // Fetched before the listeners are attached because each of them reads or writes it.
        readerModel = ReaderConfig.getInstance(context);

        brightnessLayout = findViewById(R.id.layout_brightness);

        eyeModeSwitch = findViewById(R.id.switchButton_eyeMode);
        sysLightSwitch = findViewById(R.id.switchButton_sysLight);
        brightnessSeekBar = findViewById(R.id.seekBar_brightness);
        percentView = findViewById(R.id.textView_brightnessPercent);

        // 减号
        View downView = findViewById(R.id.imageView_brightnessDown);
        downView.setOnClickListener(this);
        // 加号
        View upView = findViewById(R.id.imageView_brightnessUp);
        upView.setOnClickListener(this);


        sysLightSwitch.setOnCheckedChangeListener(new ToggleSwitch.SwitchCheckedListener() {
            @Override
            public void onCheckedChanged(ToggleSwitch toggleSwitch, boolean isChecked) {
                // The flag is saved first; turning it off reapplies the saved percentage instead
                // of leaving the system level on screen.
                readerModel.setUseSystemBrightness(isChecked);
                if (isChecked) {
                    syncSystemBrightness();
                } else {
                    int value = readerModel.getBrightness();
                    setBrightness(value);
                }
            }
        });


        eyeModeSwitch.setOnCheckedChangeListener(new ToggleSwitch.SwitchCheckedListener() {
            @Override
            public void onCheckedChanged(ToggleSwitch toggleSwitch, boolean isChecked) {
                readerModel.setEyeMode(isChecked);
                // The new eye mode is saved before the event is sent, so anything receiving it
                // reads the updated config.
                EventBusUtils.sendMessage(110017, null, null);
            }
        });

        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags apply here; setBrightness and syncSystemBrightness call
                // setProgress themselves with fromUser false, so this cannot loop.
                if (fromUser) {
                    setBrightness(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Touching the bar turns off system brightness mode, so the drag controls the
                // window directly.
                sysLightSwitch.setChecked(false);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the value at release is saved; values passed during a drag are applied to
                // the window but never stored.
                int value = seekBar.getProgress();
                readerModel.setBrightness(value);
            }
        });
    }


    public void show() {
        // Starts one measured height below so it slides up, and clears any hide listener left from
        // before.
        brightnessLayout.setTranslationY(brightnessLayout.getMeasuredHeight());
        brightnessLayout.animate().translationY(0).setListener(null);
        refresh();
    }

    /**
     * onEnd consumer
     */
    public void hide(final Runnable onEnd) {
        brightnessLayout.setTranslationY(0);
        // onEnd is run without a null check when the slide-down ends, so callers must pass a
        // Runnable.
        brightnessLayout.animate().translationY(brightnessLayout.getMeasuredHeight()).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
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
        // The bar max is fixed at 100 so progress equals the percentage shown and saved.
        brightnessSeekBar.setMax(100);
        boolean isUseSystemLight = readerModel.isUseSystemBrightness();
        sysLightSwitch.setChecked(isUseSystemLight);

        boolean isEyeModel = readerModel.isEyeMode();
        eyeModeSwitch.setChecked(isEyeModel);

        if (isUseSystemLight) {
            syncSystemBrightness();
        } else {

            int savedBrightness = readerModel.getBrightness();
            setBrightness(savedBrightness);
        }
    }

    private void syncSystemBrightness() {
        // Converts the system level from a 0–255 scale to a percentage: 128 gives 12800/255 ≈
        // 50.2, truncated to 50. The clamps keep the result within 0..100.
        int alpha = BrightnessUtils.getSystemBrightness(AppContext2.getContext());
        int brightness = (int) ((100f * alpha) / 255f);
        if (brightness > 100) {
            brightness = 100;
        }
        if (brightness < 0) {
            brightness = 0;
        }
        brightnessSeekBar.setProgress(brightness);
        percentView.setText(brightness + "%");
        // The bar and label show the system level, while the window helper is given -1 instead of
        // a percentage.
        BrightnessUtils.setWindowBrightness((Activity) getContext(), -1);
    }

    /**
     * Applies the value to the bar, the window and the label, but does not save it; each caller
     * decides whether to save.
     */
    private void setBrightness(int brightness) {
        brightnessSeekBar.setProgress(brightness);
        BrightnessUtils.setWindowBrightnessPercent((Activity) getContext(), brightness);
        percentView.setText(brightness + "%");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imageView_brightnessDown) {
            // Steps start from the saved value, not the bar position. For example, 50 becomes 45
            // and 3 is clamped to 0; the result is applied and then saved.
            int brightness = ReaderConfig.getInstance(getContext()).getBrightness();
            sysLightSwitch.setChecked(false);
            brightness = brightness - 5;
            if (brightness < 0) {
                brightness = 0;
            }
            setBrightness(brightness);

            ReaderConfig.getInstance(getContext()).setBrightness(brightness);

        } else if (id == R.id.imageView_brightnessUp) {
            int brightness = ReaderConfig.getInstance(getContext()).getBrightness();
            sysLightSwitch.setChecked(false);
            // Plus moves up by 5 and is capped at 100, so 98 becomes 100.
            brightness = brightness + 5;
            if (brightness > 100) {
                brightness = 100;
            }
            setBrightness(brightness);

            ReaderConfig.getInstance(getContext()).setBrightness(brightness);
        } else if (id == R.id.textView_sysLight) {
            sysLightSwitch.toggle();
        }
    }
}
