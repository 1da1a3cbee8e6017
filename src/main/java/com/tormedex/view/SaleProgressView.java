/*
 * Draws a rounded sale progress bar labelled with the share already taken. setProgress stores max
 * and a clamped progress, then requests a redraw. onDraw derives a two-decimal percent and paints
 * four layers in order: the border, a background image clipped to the rounded shape, a foreground
 * image revealed up to the percent, and the text, whose covered part turns white. Sizes, corner
 * radius and text baseline come from onSizeChanged, so drawing relies on layout having run first.
 * With animation on, each frame moves the drawn progress one step toward the target and schedules
 * another frame.
 */
package com.tormedex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ishugui.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 自定义进度条
 */
public class SaleProgressView extends View {
    private int strokeColor;
    private int textColor;

    /**
     * Progress drawn in the current frame; when animated it moves one unit per frame toward
     * progress.
     */
    private int animProgress;
    private int max;
    private int progress;
    /**
     * Fraction of max drawn in the current frame, rounded to two decimals.
     */
    private float percent;

    private float strokeWidth;
    private float radius;
    private float textBaseline;
    private String subtitleText;
    private float subtitleWidth;
    private String titleText;
    private float titleWidth;
    private float textSize;
    private boolean animated;

    private RectF rect;
    private int viewWidth;
    private int viewHeight;

    private Paint strokePaint;
    private Paint textPaint;
    private PorterDuffXfermode xfermode;
    private Bitmap fgBitmap;
    private Bitmap bkBitmap;
    private Bitmap layerBitmap;
    private Paint bitmapPaint;

    public SaleProgressView(Context context) {
        this(context, null);
    }

    public SaleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        initPaints();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SaleProgressView);
        // Defaults apply when an attribute is missing; the dimension defaults go through dp2px,
        // e.g. 2 dp at density 3 gives 6 px.
        strokeColor = a.getColor(R.styleable.SaleProgressView_saleBorderColor, 0xfffdc0bf);
        textColor = a.getColor(R.styleable.SaleProgressView_saleFontColor, 0xffff3c32);
        strokeWidth = a.getDimension(R.styleable.SaleProgressView_saleLineWidth, dp2px(2));
        subtitleText = a.getString(R.styleable.SaleProgressView_saleSubtitle);
        titleText = a.getString(R.styleable.SaleProgressView_saleTitle);
        textSize = a.getDimension(R.styleable.SaleProgressView_saleTitleSize, dp2px(16));
        animated = a.getBoolean(R.styleable.SaleProgressView_saleWithAnim, true);
        a.recycle();
    }

    private void initPaints() {
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(strokeColor);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSize);

        // SRC_IN keeps only the source pixels that land on already opaque destination pixels; each
        // layer below uses it to clip an image or colour to a shape drawn first.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

        // Title and subtitle widths are measured but not used for drawing; a missing text measures 0.
        titleWidth = titleText == null ? 0 : textPaint.measureText(titleText);
        subtitleWidth = subtitleText == null ? 0 : textPaint.measureText(subtitleText);

    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Using half the height as corner radius rounds the ends into half circles.
        radius = viewHeight / 2f;
        // The rectangle and the baseline are computed only on the first size change; later size
        // changes update width, height and radius but keep these first values.
        if (rect == null)
            rect = new RectF(strokeWidth, strokeWidth, viewWidth - strokeWidth, viewHeight - strokeWidth);

        if (textBaseline == 0) {
            final Paint.FontMetricsInt fmi = textPaint.getFontMetricsInt();
            // Centres the text vertically using integer division, e.g. height 40 with ascent -30
            // and descent 8 gives 20 - (-15 + 4) = 31.
            textBaseline = (viewHeight / 2) - (fmi.ascent / 2 + fmi.descent / 2);
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // Without animation the drawn progress jumps straight to the target.
        if (!animated)
            animProgress = progress;

        // A max of 0 gives 0 instead of dividing by zero; otherwise the ratio is formatted with
        // Locale.ROOT so that parseFloat always sees a dot, e.g. 37 of 120 = 0.3083 becomes 0.31.
        if (max == 0)
            percent = 0;
        else
            percent = Float.parseFloat(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(animProgress * 1.0f / max));

        // Order matters, because each later layer is drawn over the earlier ones.
        drawBackground(canvas);
        drawBkgImage(canvas);
        drawProgress(canvas);
        drawText(canvas);

        // The drawn progress moves one unit per frame, so going from 0 to 50 takes 50 redraws.
        if (animProgress != progress) {
            if (animProgress < progress)
                ++animProgress;
            else
                --animProgress;
            postInvalidate();
        }

    }

    /**
     * 绘制背景矩形边框
     */
    private void drawBackground(Canvas canvas) {
        canvas.drawRoundRect(rect, radius, radius, strokePaint);
    }

    /**
     * 绘制背景图片
     */
    private void drawBkgImage(Canvas canvas) {

        // The layer is allocated once, at the size of the first draw, and reused afterwards.
        if (layerBitmap == null)
            layerBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);

        final Canvas layerCanvas = new Canvas(layerBitmap);

        if (bkBitmap == null)
            bkBitmap = BitmapFactory.decodeResource(getResources(), com.qmmfxs.R.drawable.icon_progress_bk);
        // The rounded rect is drawn without a transfer mode to form the mask, and the image drawn
        // next with SRC_IN shows only inside it.
        layerCanvas.drawRoundRect(rect, radius, radius, bitmapPaint);
        bitmapPaint.setXfermode(xfermode);
        layerCanvas.drawBitmap(bkBitmap, null, rect, bitmapPaint);

        canvas.drawBitmap(layerBitmap, 0, 0, null);
        // The mode is cleared because bitmapPaint draws the next mask, which must be drawn
        // normally.
        bitmapPaint.setXfermode(null);
    }

    /**
     * 绘制进度条
     */
    private void drawProgress(Canvas canvas) {
        // At 0 percent no foreground is drawn at all.
        if (percent != 0) {
            // A fresh bitmap is used each frame, so a longer mask from an earlier frame does not
            // remain when progress shrinks.
            final Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            final Canvas bitmapCanvas = new Canvas(bitmap);

            if (fgBitmap == null)
                fgBitmap = BitmapFactory.decodeResource(getResources(), com.qmmfxs.R.drawable.icon_progress_fg);
            // The right edge scales with percent, e.g. width 300, stroke 6 and percent 0.5 give
            // 147.
            final RectF r = new RectF(strokeWidth, strokeWidth, (viewWidth - strokeWidth) * percent, viewHeight - strokeWidth);
            bitmapCanvas.drawRoundRect(r, radius, radius, bitmapPaint);
            bitmapPaint.setXfermode(xfermode);
            // The foreground is stretched over the full rect and only its masked left part
            // survives, so the image is revealed rather than squeezed.
            bitmapCanvas.drawBitmap(fgBitmap, null, rect, bitmapPaint);
            canvas.drawBitmap(bitmap, 0, 0, null);
            bitmapPaint.setXfermode(null);
        }
    }


    /**
     * 绘制文字
     */
    private void drawText(Canvas canvas) {
        // Formats the fraction as a whole percent, e.g. 0.31 becomes 31%.
        final DecimalFormat fnum = new DecimalFormat("#%");
        final String progressPercent = fnum.format(percent);
        final String progressText = "已抢" + progressPercent;
        textPaint.measureText(progressPercent);


        final Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        final Canvas bitmapCanvas = new Canvas(bitmap);

        textPaint.setColor(textColor);
        // The text is first drawn in textColor on a transparent layer, 10 dp from the left edge.
        bitmapCanvas.drawText(progressText, dp2px(10), textBaseline, textPaint);


        // With SRC_IN the white rect recolours only text pixels under the filled part, so the text
        // turns white where it overlaps the progress.
        textPaint.setXfermode(xfermode);
        textPaint.setColor(Color.WHITE);
        final RectF r = new RectF(strokeWidth, strokeWidth, (viewWidth - strokeWidth) * percent, viewHeight - strokeWidth);
        bitmapCanvas.drawRoundRect(r, radius, radius, textPaint);

        canvas.drawBitmap(bitmap, 0, 0, null);
        // The mode is cleared so the next frame's text is drawn normally.
        textPaint.setXfermode(null);
    }

    private int dp2px(float n) {
        // Rounds to the nearest pixel by adding 0.5 before truncating.
        return (int) (getContext().getResources().getDisplayMetrics().density * n + 0.5f);
    }


    public void setProgress(int max, int progress) {
        this.max = max;
        // Progress above max is clamped, e.g. setProgress(100, 150) stores 100, while values below
        // zero are kept as given.
        this.progress = progress > max ? max : progress;
        postInvalidate();
    }

}
