/*
 * Reads a view's skin attributes once, keeps them in fields, and restyles the view for day or
 * night mode both at construction and on each refresh call. The constructor stores a tag, day and
 * night background resources, a text style code, an optional decorator and an optional tint paint.
 * applySkin picks the background for the current mode. For a TextView with a nonzero code, it also
 * sets a dp text size and a color through the day or night mapping. The mode is read from
 * AppContext2.isNightMode() at the moment of each call rather than stored.
 */
package app.skin;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.tormedex.AppContext2;
import com.tormedex.utils.SkinTagUtils;
import com.ishugui.R;

/**
 * 皮肤实现类
 */
public class SkinViewHelper {

    /**
     * Created only when the srcCompat attribute is true; otherwise it stays null, so callers must
     * check it before use.
     */
    public SkinDecorator decorator = null;

    /**
     * Set only when tintColor resolves to a color integer type; stays null otherwise.
     */
    private Paint       tintPaint;
    /**
     * Zero means no text styling; codes not listed in the two switches are ignored as well.
     */
    private int         textStyle          = 0;
    /**
     * Zero means no resource was given, and applySkin then leaves the current background
     * untouched.
     */
    private int         dayBackgroundRes   = 0;
    private int         nightBackgroundRes = 0;
    /**
     * Passed to SkinTagUtils in day mode only; null when the attribute is absent.
     */
    private String      skinTag            = null;

    public SkinViewHelper(View view, AttributeSet attrs) {
        Context context = view.getContext();
        // Looping over getIndexCount visits only attributes actually set on the view, so absent
        // ones keep the field defaults above.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.dz_skin);
        int count = a.getIndexCount();
        TypedValue typedValue = new TypedValue();
        for (int i = 0; i < count; i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.dz_skin_skinTag) {
                skinTag = a.getString(attr);
            } else if (attr == R.styleable.dz_skin_backgroundDay) {
                dayBackgroundRes = a.getResourceId(attr, 0);
            } else if (attr == R.styleable.dz_skin_backgroundNight) {
                nightBackgroundRes = a.getResourceId(attr, 0);
            } else if (attr == R.styleable.dz_skin_srcCompat) {
                if (a.getBoolean(attr, false)) {
                    decorator = new SkinDecorator(view);
                }
            } else if (attr == R.styleable.dz_skin_textStyle) {
                textStyle = a.getInt(attr, 0);
            } else if (attr == R.styleable.dz_skin_tintColor) {
                a.getValue(attr, typedValue);
                // Accepts only the color integer types (ARGB8 through RGB4); a dimension, string
                // or other value creates no paint.
                if (typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT
                        && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                    tintPaint = new Paint();
                    tintPaint.setColor(typedValue.data);
                }
            }

        }
        // The skin is applied right away so the view matches the current mode without waiting for
        // refresh; applySkin does not read the TypedArray, which must not be used after recycle.
        applySkin(view, AppContext2.isNightMode());
        a.recycle();
    }

    /**
     * Call after the global mode changes; it re-reads the mode and reapplies everything.
     */
    public void refresh(View view) {
        applySkin(view, AppContext2.isNightMode());
    }

    /**
     * Synchronized on this helper, so overlapping refresh calls on the same instance run one after
     * another.
     */
    private synchronized void applySkin(View view, boolean night) {
        Context context = view.getContext();
        if (night) {
            if (nightBackgroundRes != 0) {
                view.setBackgroundResource(nightBackgroundRes);
            }
        } else {
            // In day mode the tag takes priority: the day background is set only when applySkinTag
            // returns false. Night mode ignores the tag entirely.
            if (!SkinTagUtils.applySkinTag(view, skinTag)) {
                if (dayBackgroundRes != 0) {
                    view.setBackgroundResource(dayBackgroundRes);
                }
            }
        }

        // Text styling needs both a nonzero code and a TextView or subclass; other views get only
        // the background step.
        if (textStyle != 0 && view instanceof TextView) {
            TextView textView = (TextView) view;
            Resources resources = context.getResources();
            if (night) {
                applyNightTextStyle(textView, resources);
            } else {
                applyDayTextStyle(textView, resources);
            }
        }
    }

    /**
     * Sizes per code are 10→20dp, 11→19dp, 12/31/32/33→15dp, 20/21/22→13dp and 23→17dp. Code 21
     * uses night_text_sub, 31 uses night_button_main_text, and the rest use night_text.
     */
    private void applyNightTextStyle(TextView textView, Resources resources) {
        switch (textStyle) {
            case 10:
                setTextStyle(resources, textView, 20, com.qmmfxs.R.color.night_text);
                break;
            case 11:
                setTextStyle(resources, textView, 19, com.qmmfxs.R.color.night_text);
                break;
            case 12:
                setTextStyle(resources, textView, 15, com.qmmfxs.R.color.night_text);
                break;
            case 20:
                setTextStyle(resources, textView, 13, com.qmmfxs.R.color.night_text);
                break;
            case 21:
                setTextStyle(resources, textView, 13, com.qmmfxs.R.color.night_text_sub);
                break;
            case 22:
                setTextStyle(resources, textView, 13, com.qmmfxs.R.color.night_text);
                break;
            case 23:
                setTextStyle(resources, textView, 17, com.qmmfxs.R.color.night_text);
                break;
            case 31:
                setTextStyle(resources, textView, 15, com.qmmfxs.R.color.night_button_main_text);
                break;
            case 32:
                setTextStyle(resources, textView, 15, com.qmmfxs.R.color.night_text);
                break;
            case 33:
                setTextStyle(resources, textView, 15, com.qmmfxs.R.color.night_text);
                break;
            default:
                break;
        }
    }

    /**
     * Uses the same sizes per code as the night mapping but different colors: 10 and 31 are white,
     * 21 is day_text_sub, 33 uses the search button color, and the rest use day_text.
     */
    private void applyDayTextStyle(TextView textView, Resources resources) {
        switch (textStyle) {
            case 10:
                setTextStyle(resources, textView, 20, com.qmmfxs.R.color.white);
                break;
            case 11:
                setTextStyle(resources, textView, 19, com.qmmfxs.R.color.day_text);
                break;
            case 12:
                setTextStyle(resources, textView, 15, com.qmmfxs.R.color.day_text);
                break;
            case 20:
                setTextStyle(resources, textView, 13, com.qmmfxs.R.color.day_text);
                break;
            case 21:
                setTextStyle(resources, textView, 13, com.qmmfxs.R.color.day_text_sub);
                break;
            case 22:
                setTextStyle(resources, textView, 13, com.qmmfxs.R.color.day_text);
                break;
            case 23:
                setTextStyle(resources, textView, 17, com.qmmfxs.R.color.day_text);
                break;
            case 31:
                setTextStyle(resources, textView, 15, com.qmmfxs.R.color.white);
                break;
            case 32:
                setTextStyle(resources, textView, 15, com.qmmfxs.R.color.day_text);
                break;
            case 33:
                setTextStyle(resources, textView, 15,
                        com.qmmfxs.R.color.store_search_selector_search_button_for_a_change);
                break;
            default:
                break;
        }
    }

    private void setTextStyle(Resources resources, TextView textView, int textSize, int color) {
        // The size is in dp, so it scales with screen density but not with the user's font-size
        // setting as sp would.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        // Resolves the resource to one color int, applied to the text in every state.
        textView.setTextColor(resources.getColor(color));
    }

}
