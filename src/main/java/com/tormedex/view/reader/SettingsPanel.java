/*
 * Inflates the main menu into itself and routes taps on its four entries, and on the panel around
 * them, to the ReaderActivity that hosts it. Other menus open by setting the activity's menu state
 * (2 brightness, 3 voice, 4 settings) and asking it to show the menu panel. A tap outside the
 * entries hides the panel. show and hide slide the menu layout up from, and back down by, its own
 * measured height.
 */
package com.tormedex.view.reader;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.qmmfxs.R;
import com.tormedex.activity.reader.ReaderActivity;

/**
 * The reader's main menu (state 1): entries that open the catalogue, the brightness menu, reading
 * aloud (its menu) and the settings menu.
 */
public class SettingsPanel extends FrameLayout implements View.OnClickListener {

    private final View menuLayout;

    public SettingsPanel(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_reader_menu_main, this, true);
        menuLayout = findViewById(R.id.layout_menuMain);
        findViewById(R.id.textView_menuCatalog).setOnClickListener(this);
        findViewById(R.id.textView_menuBrightness).setOnClickListener(this);
        findViewById(R.id.textView_menuVoice).setOnClickListener(this);
        findViewById(R.id.textView_menuSetting).setOnClickListener(this);
        setOnClickListener(this);
    }

    public void show() {
        // Starts one measured height down so the menu slides up into place; before measuring that
        // height is 0 and the menu does not move.
        menuLayout.setTranslationY(menuLayout.getMeasuredHeight());
        // Clearing the listener stops an earlier hide's end action from running when this slide
        // ends.
        menuLayout.animate().translationY(0).setListener(null);
    }

    public void hide(final Runnable onEnd) {
        menuLayout.animate().translationY(menuLayout.getMeasuredHeight()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onEnd.run();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The panel must be created with the ReaderActivity as its context, or this cast fails.
        ReaderActivity activity = (ReaderActivity) getContext();
        int id = v.getId();
        if (id == R.id.textView_menuCatalog) {
            activity.hideMenuPanel(true);
            activity.openCatelog();
        } else if (id == R.id.textView_menuBrightness) {
            activity.setMenuState(2);
            activity.showMenuPanel();
        } else if (id == R.id.textView_menuVoice) {
            activity.getPresenter().startVoice();
            activity.setMenuState(3);
            activity.showMenuPanel();
        } else if (id == R.id.textView_menuSetting) {
            activity.setMenuState(4);
            activity.showMenuPanel();
        } else {
            activity.hideMenuPanel(true);
        }
    }
}
