/*
 * Bottom settings panel for the reader that lets the user change font size, layout style, color
 * style, page-turn animation, auto-read and screen orientation. The constructor inflates the
 * layout, caches the child views and routes all their clicks to onClick, which dispatches by view
 * id to a handler for each group. Each handler writes the choice into the shared ReaderConfig
 * instance and asks the hosting ReaderActivity to apply it. refresh, which show also calls,
 * rebuilds the highlighted state of every group from ReaderConfig. The panel slides in and out by
 * animating settingLayout's vertical translation.
 */
package com.tormedex.view.reader;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.lib.utils.ColorUtils;
import com.tormedex.reader.model.AkDocInfo;
import com.tormedex.reader.model.FontSizeUtil;
import com.tormedex.reader.model.ReaderConfig;
import com.qmmfxs.R;

import presenter.ReaderPresenter;
import statistics.EventTracker;

import java.util.HashMap;

/**
 * Reader Setting Menu
 */

public class SettingMenuView extends FrameLayout implements View.OnClickListener, ReaderMenuContract {

    /**
     * Shared settings store from ReaderConfig.getInstance; every handler writes to it and refresh
     * reads from it, so the highlighted controls follow whatever is stored there.
     */
    private ReaderConfig readerConfig;

    private TextView textSize;
    private TextView textSizeUp;
    private TextView textSizeDown;
    private ImageView layoutStyle0;
    private ImageView layoutStyle1;
    private ImageView layoutStyle2;
    private ImageView layoutStyle3;
    private TextView colorStyle0;
    private TextView colorStyle1;
    private TextView colorStyle2;
    private TextView colorStyle3;

    /**
     * Container of the step controls; it is marked selected when the text size level is 0, which
     * the up and down buttons set.
     */
    private LinearLayout textSizeLayout;
    private TextView sizeSmall;
    private TextView sizeDef;
    private TextView sizeBig;
    private TextView orientation;

    private LinearLayout settingLayout;

    public SettingMenuView(Context context) {
        this(context, null);
    }

    public SettingMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * The layout is attached to this view, so each findViewById below searches the inflated
     * children. Every clickable control shares this view as its listener, which is why onClick
     * must tell them apart by id.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_reader_menu_setting, this, true);
        settingLayout = (LinearLayout) findViewById(R.id.layout_setting);
        colorStyle0 = (TextView) findViewById(R.id.textView_colorStyle0);
        colorStyle1 = (TextView) findViewById(R.id.textView_colorStyle1);
        colorStyle2 = (TextView) findViewById(R.id.textView_colorStyle2);
        colorStyle3 = (TextView) findViewById(R.id.textView_colorStyle3);
        textSize = (TextView) findViewById(R.id.textView_textSize);
        textSizeDown = (TextView) findViewById(R.id.textView_textSizeDown);
        textSizeUp = (TextView) findViewById(R.id.textView_textSizeUp);
        layoutStyle0 = (ImageView) findViewById(R.id.imageView_layoutStyle0);
        layoutStyle1 = (ImageView) findViewById(R.id.imageView_layoutStyle1);
        layoutStyle2 = (ImageView) findViewById(R.id.imageView_layoutStyle2);
        layoutStyle3 = (ImageView) findViewById(R.id.imageView_layoutStyle3);
        orientation = (TextView) findViewById(R.id.textView_orientation);

        textSizeDown.setOnClickListener(this);
        textSizeUp.setOnClickListener(this);
        textSizeLayout = (LinearLayout) findViewById(R.id.layout_textSize);
        sizeSmall = (TextView) findViewById(R.id.textView_sizeSmall);
        sizeDef = (TextView) findViewById(R.id.textView_sizeDef);
        sizeBig = (TextView) findViewById(R.id.textView_sizeBig);
        sizeSmall.setOnClickListener(this);
        sizeDef.setOnClickListener(this);
        sizeBig.setOnClickListener(this);
        layoutStyle0.setOnClickListener(this);
        layoutStyle1.setOnClickListener(this);
        layoutStyle2.setOnClickListener(this);
        layoutStyle3.setOnClickListener(this);
        colorStyle0.setOnClickListener(this);
        colorStyle1.setOnClickListener(this);
        colorStyle2.setOnClickListener(this);
        colorStyle3.setOnClickListener(this);
        findViewById(R.id.menu_animStyle).setOnClickListener(this);
        findViewById(R.id.menu_autoRead).setOnClickListener(this);
        findViewById(R.id.menu_orientation).setOnClickListener(this);
        orientation.setOnClickListener(this);

        readerConfig = ReaderConfig.getInstance(context);

    }

    /**
     * Resets the panel to its resting position before sliding it out, so the exit animation always
     * starts from fully visible. The runnable runs only when the animation ends and must not be
     * null.
     */
    public void dismiss(final Runnable runnable) {
        settingLayout.setTranslationY(0);
        animateOut(runnable);
    }

    /**
     * Starts the panel one measured height below its resting place and animates it back to 0.
     * Before the first layout pass the measured height is 0, so the panel appears without sliding.
     */
    public void show() {
        settingLayout.setTranslationY(settingLayout.getMeasuredHeight());
        // Clearing the listener matters because a ViewPropertyAnimator keeps its listener between
        // animations. Without this, the end callback left by animateOut would run the dismiss
        // runnable again when this show animation finishes.
        settingLayout.animate().translationY(0).setListener(null);
        refresh();
    }

    /**
     * Slides the panel down by its own measured height. Only onAnimationEnd does work, so a
     * cancelled animation still ends up running the runnable through that callback.
     */
    private void animateOut(final Runnable runnable) {
        settingLayout.animate().translationY(settingLayout.getMeasuredHeight()).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                runnable.run();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }


    /**
     * A disabled color button marks the current choice. Enabling all four first leaves exactly one
     * disabled, and because a disabled view gets no clicks, tapping the current style does
     * nothing.
     */
    private void updateColorStyleState(View selected) {
        colorStyle0.setEnabled(true);
        colorStyle1.setEnabled(true);
        colorStyle2.setEnabled(true);
        colorStyle3.setEnabled(true);
        selected.setEnabled(false);
    }


    /**
     * Same scheme as the color buttons: all four are enabled, then the chosen one is disabled.
     */
    private void updateLayoutStyleState(View selected) {

        layoutStyle0.setEnabled(true);
        layoutStyle1.setEnabled(true);
        layoutStyle2.setEnabled(true);
        layoutStyle3.setEnabled(true);

        selected.setEnabled(false);

    }

    /**
     * Clears selection and resets text color on the three presets and the step container, then
     * selects the given view. Only a TextView also gets the highlight color, so passing
     * textSizeLayout (a LinearLayout) highlights no text.
     */
    private void updateTextSizeState(View selected) {

        sizeBig.setSelected(false);
        sizeDef.setSelected(false);
        sizeSmall.setSelected(false);

        textSizeLayout.setSelected(false);

        sizeDef.setTextColor(ColorUtils.getColor(getContext(), R.color.reader_menu_text_color_1));
        sizeBig.setTextColor(ColorUtils.getColor(getContext(), R.color.reader_menu_text_color_1));
        sizeSmall.setTextColor(ColorUtils.getColor(getContext(), R.color.reader_menu_text_color_1));

        selected.setSelected(true);

        if (selected instanceof TextView) {
            ((TextView) (selected)).setTextColor(Color.parseColor("#F2B61F21"));
        }
    }

    /**
     * Casts the context to ReaderActivity, so this view must live in that activity or a
     * ClassCastException follows.
     */
    @Override
    public void refresh() {
        textSize.setText(getFontSizeStr());
        boolean portrait = ((ReaderActivity) getContext()).isPortrait();
        // The button names the target orientation: in portrait it offers landscape, and in
        // landscape it offers portrait.
        if (portrait) {
            orientation.setText(R.string.reader_orientation_landscape);
        } else {
            orientation.setText(R.string.reader_orientation_portrait);
        }
        updateFontSizeState();

        updateLayoutState();

        updateColorState();
    }

    /**
     * Level 0 means a size reached with the up and down buttons, and 1 to 3 are the presets. Any
     * other value leaves the previous highlight in place.
     */
    private void updateFontSizeState() {

        final int textSizeLevel = readerConfig.getTextSizeLevel();

        switch (textSizeLevel) {
            case 0:
                updateTextSizeState(textSizeLayout);
                break;
            case 1:
                updateTextSizeState(sizeSmall);
                break;
            case 2:
                updateTextSizeState(sizeDef);
                break;
            case 3:
                updateTextSizeState(sizeBig);
                break;
            default:
                break;
        }
    }

    /**
     * Maps the stored layout style 0 to 3 onto its image button. Other values change nothing.
     */
    private void updateLayoutState() {
        final int layoutLevel = readerConfig.getLayoutStyle();

        switch (layoutLevel) {
            case 0:
                updateLayoutStyleState(layoutStyle0);
                break;
            case 1:
                updateLayoutStyleState(layoutStyle1);
                break;
            case 2:
                updateLayoutStyleState(layoutStyle2);
                break;
            case 3:
                updateLayoutStyleState(layoutStyle3);
                break;
            default:
                break;
        }
    }

    /**
     * Maps the stored color style 0 to 3 onto its button. Other values change nothing.
     */
    private void updateColorState() {
        final int colorLevel = readerConfig.getColorStyle();

        switch (colorLevel) {
            case 0:
                updateColorStyleState(colorStyle0);
                break;
            case 1:
                updateColorStyleState(colorStyle1);
                break;
            case 2:
                updateColorStyleState(colorStyle2);
                break;
            case 3:
                updateColorStyleState(colorStyle3);
                break;
            default:
                break;
        }
    }

    /**
     * Steps the stored font size by one and sets level 0. For example, a stored 20 becomes
     * setFontSize(21, 0).
     */
    private void increaseFontSize() {
        final int fontSize = readerConfig.getFontSize(getContext());
        setFontSize(fontSize + 1, 0);
    }

    private void decreaseFontSize() {
        final int fontSize = readerConfig.getFontSize(getContext());
        setFontSize(fontSize - 1, 0);
    }

    /**
     * Stores both size and level before asking the activity to apply the font size. The activity
     * is therefore called only after ReaderConfig holds the new values.
     */
    private void setFontSize(int fontSize, int sizeLevel) {
        readerConfig.setFontSize(fontSize);
        readerConfig.setTextSizeLevel(sizeLevel);
        ((ReaderActivity) getContext()).applyFontSize();
    }

    private ReaderActivity getActivity() {
        return (ReaderActivity) getContext();
    }

    /**
     * Passes state 5 to the activity and reopens its menu panel; what that state shows is decided
     * by ReaderActivity.
     */
    private void showAnimStyleMenu() {
        ReaderActivity activity = (ReaderActivity) getContext();
        activity.setMenuState(5);
        activity.showMenuPanel();
    }

    /**
     * Auto-read starts with the stored mode and speed whether or not the event below is logged.
     * Logging needs both a presenter and document info, and is skipped silently if either is null.
     */
    private void startAutoRead() {
        int scrollType = readerConfig.getAutoReadMode();
        int scrollSpeed = readerConfig.getAutoReadSpeed();
        getActivity().startAutoRead(scrollType, scrollSpeed, true);
        ReaderPresenter presenter = getActivity().getPresenter();
        if (presenter != null) {
            AkDocInfo info = presenter.getDocInfo();
            if (info != null) {
                HashMap<String, String> map = new HashMap<>();
                map.put("action_type", "action_auto_read");
                map.put("cid", info.chapterId);
                EventTracker.getInstance().logEvent("ydq", "ydcz", info.bookId, map, null);
            }
        }

    }

    /**
     * Updates the buttons, applies the style in the activity, then turns night mode off and stores
     * the style. Picking any day color therefore leaves night mode.
     */
    private void selectColorStyle(int colorStyleId, View selected) {
        updateColorStyleState(selected);
        getActivity().applyColorStyle(colorStyleId);
        readerConfig.setNightMode(false);
        readerConfig.setColorStyle(colorStyleId);
    }

    private void selectLayoutStyle(int layoutStyleId, View selected) {
        updateLayoutStyleState(selected);
        getActivity().applyLayoutStyle(layoutStyleId);
        readerConfig.setLayoutStyle(layoutStyleId);
    }

    /**
     * The stored landscape flag and the button label change only when applyScreenOrientation
     * reports success. The menu panel is hidden in both cases.
     */
    private void toggleOrientation() {
        ReaderActivity activity = ((ReaderActivity) getContext());
        if (activity.isPortrait()) {
            // 0: switch to landscape
            if (activity.applyScreenOrientation(0)) {
                orientation.setText(R.string.reader_orientation_portrait);
                readerConfig.setLandscape(true);
            }
        } else {
            // 1: switch to portrait
            if (activity.applyScreenOrientation(1)) {
                orientation.setText(R.string.reader_orientation_landscape);
                readerConfig.setLandscape(false);
            }
        }
        ((ReaderActivity) getContext()).hideMenuPanel(true);
    }


    /**
     * Dispatch follows the group checks in order. Both the orientation row and its label toggle
     * orientation, and ids matching no branch are ignored.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (isTextSizeId(id)) {
            onTextSizeClick(id);
        } else if (isColorStyleId(id)) {
            onColorStyleClick(view, id);
        } else if (isLayoutStyleId(id)) {
            onLayoutStyleClick(view, id);
        } else if (id == R.id.menu_animStyle) {
            showAnimStyleMenu();
        } else if (id == R.id.menu_autoRead) {
            startAutoRead();
        } else if (id == R.id.menu_orientation || id == R.id.textView_orientation) {
            toggleOrientation();
        }

    }

    private boolean isLayoutStyleId(int id) {
        return id == R.id.imageView_layoutStyle0 ||
                id == R.id.imageView_layoutStyle1 ||
                id == R.id.imageView_layoutStyle2 ||
                id == R.id.imageView_layoutStyle3;
    }

    /**
     * Turns the clicked image id into style index 0 to 3 and passes the clicked view, so it
     * becomes the disabled one.
     */
    private void onLayoutStyleClick(View view, int textId) {
        if (textId == R.id.imageView_layoutStyle0) {
            selectLayoutStyle(0, view);
        } else if (textId == R.id.imageView_layoutStyle1) {
            selectLayoutStyle(1, view);
        } else if (textId == R.id.imageView_layoutStyle2) {
            selectLayoutStyle(2, view);
        } else if (textId == R.id.imageView_layoutStyle3) {
            selectLayoutStyle(3, view);
        }
    }

    private boolean isTextSizeId(int textId) {
        return textId == R.id.textView_textSizeDown ||
                textId == R.id.textView_textSizeUp ||
                textId == R.id.textView_sizeSmall ||
                textId == R.id.textView_sizeDef ||
                textId == R.id.textView_sizeBig;
    }

    /**
     * Both step buttons first get the normal text color. Only a step press repaints them in the
     * checked color, so choosing a preset leaves them unhighlighted.
     */
    private void onTextSizeClick(int textId) {
        textSizeUp.setTextColor(getResources().getColor(R.color.reader_menu_text_color_1));
        textSizeDown.setTextColor(getResources().getColor(R.color.reader_menu_text_color_1));
        if (textId == R.id.textView_textSizeDown) {
            decreaseFontSize();
            textSize.setText(getFontSizeStr());

            // A step makes the size custom, so the container is marked selected and all three
            // presets lose their highlight.
            updateTextSizeState(textSizeLayout);
            textSizeUp.setTextColor(getResources().getColor(R.color.reader_menu_style_checked));
            textSizeDown.setTextColor(getResources().getColor(R.color.reader_menu_style_checked));
        } else if (textId == R.id.textView_textSizeUp) {
            increaseFontSize();
            textSize.setText(getFontSizeStr());

            updateTextSizeState(textSizeLayout);
            textSizeUp.setTextColor(getResources().getColor(R.color.reader_menu_style_checked));
            textSizeDown.setTextColor(getResources().getColor(R.color.reader_menu_style_checked));
        } else if (textId == R.id.textView_sizeSmall) {
            // Small and big store the fixed sizes 11 and 52 with levels 1 and 3. Default asks
            // ReaderConfig for its default size and uses level 2, so each level matches the branch
            // updateFontSizeState expects.
            setFontSize(11, 1);
            textSize.setText(getFontSizeStr());
            updateTextSizeState(sizeSmall);
        } else if (textId == R.id.textView_sizeDef) {
            setFontSize(readerConfig.getDefaultFontSize(getContext()), 2);
            textSize.setText(getFontSizeStr());
            updateTextSizeState(sizeDef);
        } else if (textId == R.id.textView_sizeBig) {
            setFontSize(52, 3);
            textSize.setText(getFontSizeStr());
            updateTextSizeState(sizeBig);
        }
    }

    /**
     * Shows the size converted by FontSizeUtil.getDisplaySize, not the raw stored value, so the
     * label and the number stored in ReaderConfig can differ.
     */
    private String getFontSizeStr() {
        int fontSize = readerConfig.getFontSize(getContext());
        return "" + FontSizeUtil.getDisplaySize(getContext(), fontSize);
    }

    private boolean isColorStyleId(int textId) {
        return textId == R.id.textView_colorStyle0 ||
                textId == R.id.textView_colorStyle1 ||
                textId == R.id.textView_colorStyle2 ||
                textId == R.id.textView_colorStyle3;
    }

    /**
     * Turns the clicked id into color index 0 to 3. The clicked view becomes the single disabled
     * button in selectColorStyle.
     */
    private void onColorStyleClick(View view, int textId) {
        if (textId == R.id.textView_colorStyle0) {
            selectColorStyle(0, view);
        } else if (textId == R.id.textView_colorStyle1) {
            selectColorStyle(1, view);
        } else if (textId == R.id.textView_colorStyle2) {
            selectColorStyle(2, view);
        } else if (textId == R.id.textView_colorStyle3) {
            selectColorStyle(3, view);
        }
    }
}
