/*
 * Draws one line of countdown text that updates itself once a second until a target wall-clock
 * time passes. startCountDown stores the end time and calls updateText, which formats the
 * remaining seconds, schedules the next tick on a main-thread Handler and asks for a new layout;
 * when time runs out it notifies the listener and hides the view. Attaching to a window starts a
 * tick at once and detaching removes pending ticks. Text colour, size, weight, prefix and format
 * type come from XML attributes read once in the constructor.
 */
package com.tormedex.view.store;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.tormedex.utils.DensityUtils;
import com.ishugui.R;

/**
 * 倒计时文本控件
 */
public class CountDownTextView extends View {

    private String text;
    private TextPaint paint;
    private long endTime;
    /**
     * Every message triggers one updateText call on the main thread, and updateText reposts what=0
     * after 1000 ms, which forms the tick loop.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            updateText();
        }
    };
    private int type;
    private boolean bold = false;
    private String pre = "";
    private float textBaseline;
    private CountDownListener listener;

    public CountDownTextView(Context context) {
        this(context, null);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        parseAttributes(attrs);
        init();
    }

    private void init() {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing pending ticks stops the loop once the view leaves the window.
        handler.removeMessages(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs a tick at once on attach; if no end time has been set yet, endTime is 0, the
        // remaining time is negative and the tick takes the finished branch.
        handler.sendEmptyMessage(0);
    }

    /**
     * endTime is an epoch time in milliseconds, compared with System.currentTimeMillis. A value of
     * 0 or less only hides the view, leaving pending ticks and the listener untouched.
     */
    public void startCountDown(long endTime) {
        if (endTime > 0) {
            this.endTime = endTime;
            // Clears any scheduled tick before updateText posts a new one, so repeated calls don't
            // stack several tick loops.
            handler.removeMessages(0);
            updateText();
        } else {
            setVisibility(INVISIBLE);
        }
    }

    private void updateText() {
        // Integer division truncates to whole seconds: 90,500 ms left gives 90, and anything under
        // 1000 ms gives 0, which counts as finished.
        long time = (endTime - System.currentTimeMillis()) / 1000;
        if (time > 0) {
            // Type 0, the default, shows days when there are any; any other value always shows
            // hours, which can then exceed 24.
            if (type == 0) {
                text = pre + formatDays(time);
            } else {
                text = pre + formatHms(time);
            }
            setVisibility(VISIBLE);
            handler.sendEmptyMessageDelayed(0, 1000);
        } else {
            // The listener fires on every tick that finds the time elapsed, including the tick
            // sent on attach after the end time.
            if (listener != null) {
                listener.onCountDownFinished();
            }
            setVisibility(INVISIBLE);
            handler.removeMessages(0);
        }
        // Re-measures to the new text, whose width can differ from the first layout's, and redraws.
        requestLayout();
        invalidate();

    }

    private void parseAttributes(AttributeSet attributeSet) {
        paint = new TextPaint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        TypedArray arr = getContext().obtainStyledAttributes(attributeSet,
                R.styleable.CountDownTextView, 0, 0);
        if (arr != null) {
            bold = arr.getBoolean(R.styleable.CountDownTextView_countDownBold, false);
            // The default colour comes from a colour resource; the default size of 14 is read as
            // an integer and converted from dp to pixels.
            int color = arr.getColor(R.styleable.CountDownTextView_countDownColor, getContext().getResources().getColor(com.qmmfxs.R.color.color_fb934e));
            paint.setColor(color);
            int size = arr.getInt(R.styleable.CountDownTextView_countDownSize, 14);
            float fontSize = DensityUtils.dip2px(getContext(), size);
            paint.setTextSize(fontSize);
            type = arr.getInt(R.styleable.CountDownTextView_countDownType, 0);
            // getString returns null when the prefix attribute is absent, and setting it to ""
            // keeps the concatenation in updateText from producing "null".
            pre = arr.getString(R.styleable.CountDownTextView_countDownPrefix);
            if (TextUtils.isEmpty(pre)) {
                pre = "";
            }
            arr.recycle();
        }
        if (bold) {
            paint.setTypeface(Typeface.DEFAULT_BOLD);
        }
        setWillNotDraw(false);
        setDrawingCacheEnabled(true);
        setClickable(true);
    }

    private void initView() {

    }

    /**
     * 格式化成 00天00:00:00
     *
     * @param time 时间
     * @return String
     */
    public String formatDays(long time) {
        // Splits the seconds into days, hours, minutes and seconds by subtracting each larger unit
        // in turn: 90061 gives 1, 1, 1, 1 and returns "01天01:01:01". Each part is padded to two
        // digits, and a day count of 100 or more prints all its digits.
        int day = (int) (time / (60 * 60 * 24));
        int hour = (int) ((time - day * (60 * 60 * 24L)) / (60 * 60));
        int minute = (int) ((time - day * (60 * 60 * 24L) - hour * (60 * 60L)) / (60));
        int second = (int) (time - day * (60 * 60 * 24L) - hour * (60 * 60L) - minute * (60L));
        String dayf = day < 10 ? "0" + day : "" + day;
        String hourf = hour < 10 ? "0" + hour : "" + hour;
        String minutef = minute < 10 ? "0" + minute : "" + minute;
        String secondf = second < 10 ? "0" + second : "" + second;
        // With zero days the day part is dropped: 3661 returns "01:01:01".
        if (day != 0) {
            return dayf + "天" + hourf + ":" + minutef + ":" + secondf;
        } else {
            return hourf + ":" + minutef + ":" + secondf;
        }

    }

    /**
     * 格式化成00:00:00
     *
     * @param time 时间
     * @return String
     */
    public String formatHms(long time) {
        // Hours are not capped at 24: 90061 seconds gives "25:01:01".
        int hour = (int) (time / (60 * 60));
        int minute = (int) ((time - hour * (60 * 60L)) / (60));
        int second = (int) (time - hour * (60 * 60L) - minute * (60L));
        String hourf = hour < 10 ? "0" + hour : "" + hour;
        String minutef = minute < 10 ? "0" + minute : "" + minute;
        String secondf = second < 10 ? "0" + second : "" + second;
        return hourf + ":" + minutef + ":" + secondf;
    }

    public void setCountDownListener(CountDownListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpec = widthMeasureSpec;
        int heightSpec = heightMeasureSpec;
        // Sizes the view exactly to the current text: width from measureText and height from the
        // font's top-to-bottom extent, whatever the parent's constraints.
        if (!TextUtils.isEmpty(text)) {
            int textWidth = (int) paint.measureText(text);
            Paint.FontMetrics fm = paint.getFontMetrics();
            int textHeight = (int) (fm.bottom - fm.top);
            // This baseline centres the glyphs vertically: half the box height plus half of ascent
            // minus descent, with abs because FontMetrics ascent is negative. onDraw reads it, so
            // it only holds after a measure with non-empty text.
            textBaseline = textHeight / 2 + (Math.abs(fm.ascent) - fm.descent) / 2;
            widthSpec = MeasureSpec.makeMeasureSpec(textWidth, MeasureSpec.EXACTLY);
            heightSpec = MeasureSpec.makeMeasureSpec(textHeight, MeasureSpec.EXACTLY);
        } else {
            // With no text yet, the width is fixed at 100 pixels and the height spec stays as the
            // parent gave it.
            widthSpec = MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!TextUtils.isEmpty(text)) {
            canvas.drawText(text, 0, textBaseline, paint);
        }
    }

    public interface CountDownListener {
        /**
         * 回调
         */
        void onCountDownFinished();
    }
}
