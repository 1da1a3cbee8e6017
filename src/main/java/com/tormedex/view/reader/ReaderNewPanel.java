/*
 * Hosts the reader's menu panels in one container and picks which one to show from an integer
 * state. show() first recomputes the side and bottom padding for the navigation bar. It then
 * lazily builds the matching panel, swaps it into the container and asks the hosting
 * ReaderActivity for a fullscreen mode. hide() hands a HideRunnable to whichever panel is in the
 * container, so the panel's own hide or dismiss finishes before this view goes invisible, resets
 * fullscreen and, if asked, returns the state to 1. While attached, a ContentObserver on the
 * navigation bar URI re-runs updatePadding whenever that setting changes, and the context must be
 * a ReaderActivity since several methods cast it.
 */
package com.tormedex.view.reader;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.lib.utils.ALog;
import com.qmmfxs.R;

import com.tormedex.utils.DeviceUtils;
import com.tormedex.utils.ScreenUtils;

/**
 * 阅读器新面板
 */
public class ReaderNewPanel extends RelativeLayout implements ReaderMenuContract {

    /**
     * Selects the panel in show(): 1 settings, 2 brightness, 3 voice, 4 setting menu, 5 animation,
     * 6 auto read, 7 voice timer. Any other value makes the view visible but leaves the container
     * as it was.
     */
    public int state = 1;

    private FrameLayout menuContainer;
    private View leftPaddingView;
    private View rightPaddingView;
    private View bottomPaddingView;
    private Uri navigationUri;
    private int navigationBarHeight;
    /**
     * Two entries from ScreenUtils.getScreenSize, or zeros when that returns null. Only index 1 is
     * read, as the left padding width outside portrait and multi-window.
     */
    private int[] screenSize;

    /**
     * The Handler binds to the looper of the thread that builds this view, so onChange, and with
     * it updatePadding, runs on that thread.
     */
    private ContentObserver navObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            updatePadding();
        }
    };
    /**
     * True only between a registration in onAttachedToWindow and the next detach, so the observer
     * is unregistered only when it was registered.
     */
    private boolean observing = false;

    public ReaderNewPanel(Context context) {
        this(context, null);
    }

    public ReaderNewPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Each panel is built on first use and then reused for later shows; the container holds at
     * most one of them at a time.
     */
    private SettingMenuView settingMenu;
    private VoiceTimeView voiceTimePanel;
    private BrightnessMenuView brightnessPanel;
    private AnimMenuView animPanel;
    private AutoReadMenuView autoReadPanel;
    private VoiceMenuView voicePanel;
    private SettingsPanel settingsPanel;

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_reader_new_panel, this, true);
        menuContainer = (FrameLayout) findViewById(R.id.layout_menuContainer);
        leftPaddingView = findViewById(R.id.leftPaddingView);
        rightPaddingView = findViewById(R.id.rightPaddingView);
        bottomPaddingView = findViewById(R.id.bottomPaddingView);
        screenSize = ScreenUtils.getScreenSize();
        if (screenSize == null) {
            screenSize = new int[2];
            screenSize[0] = 0;
            screenSize[1] = 0;
        }
        navigationUri = ScreenUtils.getNavigationBarUri();
        navigationBarHeight = ScreenUtils.getNavigationBarHeight(context);
        // Clicks that reach this view rather than a panel hide the whole menu through the
        // activity.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().hideMenuPanel(true);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (observing) {
            observing = false;
            getContext().getContentResolver().unregisterContentObserver(navObserver);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Without a URI from ScreenUtils, no observer is registered and padding is updated only by
        // show().
        if (navigationUri != null) {
            observing = true;
            // notifyForDescendants is true, so changes to URIs under this one also trigger
            // onChange.
            getContext().getContentResolver().registerContentObserver(navigationUri, true, navObserver);
        }
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    /**
     * 显示对应面板
     */
    public void show() {
        setVisibility(VISIBLE);
        // Padding is set before the panel is added, so the panel is laid out in the space left
        // between the padding views.
        updatePadding();
        switch (state) {
            case 1:
                showSettingPanel();
                break;
            case 2:
                showBrightnessPanel();
                break;
            case 3:
                showVoicePanel();
                break;
            case 4:
                showSettingMenu();
                break;
            case 5:
                showAnimPanel();
                break;
            case 6:
                showAutoReadPanel();
                break;
            case 7:
                showVoiceTimePanel();
                break;
            default:
                break;
        }
    }

    private void showSettingPanel() {
        // The settings panel asks for fullscreen mode 1 and every other panel asks for 2;
        // HideRunnable later passes 0.
        setFullscreen(1);
        if (settingsPanel == null) {
            settingsPanel = new SettingsPanel(getContext());
        }
        addPanelView(settingsPanel);
        settingsPanel.show();
    }

    private void showBrightnessPanel() {
        setFullscreen(2);
        if (brightnessPanel == null) {
            brightnessPanel = new BrightnessMenuView(getContext());
        }
        addPanelView(brightnessPanel);
        brightnessPanel.show();
    }

    private void showVoicePanel() {
        setFullscreen(2);
        if (voicePanel == null) {
            voicePanel = new VoiceMenuView(getContext());
        }
        addPanelView(voicePanel);
        voicePanel.show();
    }

    private void showSettingMenu() {
        setFullscreen(2);
        if (settingMenu == null) {
            settingMenu = new SettingMenuView(getContext());
        }
        addPanelView(settingMenu);
        settingMenu.show();
    }

    private void showAnimPanel() {
        setFullscreen(2);
        if (animPanel == null) {
            animPanel = new AnimMenuView(getContext());
        }
        addPanelView(animPanel);
        animPanel.show();
    }

    private void showAutoReadPanel() {
        setFullscreen(2);
        if (autoReadPanel == null) {
            autoReadPanel = new AutoReadMenuView(getContext());
        }
        addPanelView(autoReadPanel);
        autoReadPanel.show();
    }

    private void showVoiceTimePanel() {
        setFullscreen(2);
        if (voiceTimePanel == null) {
            voiceTimePanel = new VoiceTimeView(getContext());
        }
        addPanelView(voiceTimePanel);
        voiceTimePanel.show();
    }

    private void addPanelView(View view) {
        // Clearing first keeps a single child, which hide() relies on when it inspects child 0.
        menuContainer.removeAllViews();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        menuContainer.addView(view, params);
        // A spec of 0 is MeasureSpec.UNSPECIFIED with size 0, so the panel gets its natural
        // measured size before its show() runs.
        view.measure(0, 0);
    }

    public void setFullscreen(int state) {
        getActivity().applyFullscreen(state);
    }

    /**
     * 隐藏
     * @param needChangeState 切换状态
     */
    public void hide(boolean needChangeState) {
        // When already hidden there is no panel to close, so only the optional state reset happens
        // and fullscreen is left untouched.
        if (getVisibility() != VISIBLE) {
            if (needChangeState) {
                setState(1);
            }
            return;
        }
        if (menuContainer.getChildCount() == 0) {
            // With no panel in the container, the hide steps run at once instead of waiting for a
            // panel.
            new HideRunnable(needChangeState).run();
        } else {
            View childView = menuContainer.getChildAt(0);

            // Each panel runs the HideRunnable itself when its own hide finishes. The setting
            // menu uses dismiss instead of hide.
            if (childView instanceof SettingsPanel) {
                settingsPanel.hide(new HideRunnable(needChangeState));
            } else if (childView instanceof BrightnessMenuView) {
                brightnessPanel.hide(new HideRunnable(needChangeState));
            } else if (childView instanceof VoiceMenuView) {
                voicePanel.hide(new HideRunnable(needChangeState));
            } else if (childView instanceof SettingMenuView) {
                settingMenu.dismiss(new HideRunnable(needChangeState));
            } else if (childView instanceof AnimMenuView) {
                animPanel.hide(new HideRunnable(needChangeState));
            } else if (childView instanceof AutoReadMenuView) {
                autoReadPanel.hide(new HideRunnable(needChangeState));
            } else if (childView instanceof VoiceTimeView) {
                // A child of any other type matches no branch, so nothing is hidden and the view
                // stays visible.
                voiceTimePanel.hide(new HideRunnable(needChangeState));
            }
        }
    }

    private ReaderActivity getActivity() {
        return (ReaderActivity) getContext();
    }

    public void updatePadding() {
        // Three layouts follow. Multi-window zeroes all padding; portrait, as the activity reports
        // it, uses only the bottom gap; otherwise only the side gaps are used. Example: portrait
        // with a 126 px navigation bar showing sets the bottom view to 126 px and both sides to 0.
        final boolean navigationBarShow = ScreenUtils.isNavigationBarShow(getContext());
        final boolean orientationHorizontal = DeviceUtils.isLandscape(getContext());
        boolean isMultiWindow = false;
        // isInMultiWindowMode exists from API 24, so older devices always take one of the other
        // two branches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            isMultiWindow = ((Activity) getContext()).isInMultiWindowMode();
        }
        ReaderActivity activity = (ReaderActivity) getContext();
        if (isMultiWindow) {
            ViewGroup.LayoutParams leftParams = leftPaddingView.getLayoutParams();
            leftParams.width = 0;
            leftPaddingView.setLayoutParams(leftParams);

            ViewGroup.LayoutParams rightParams = rightPaddingView.getLayoutParams();
            rightParams.width = 0;
            rightPaddingView.setLayoutParams(rightParams);

            ViewGroup.LayoutParams bottomParams = bottomPaddingView.getLayoutParams();
            bottomParams.height = 0;
            bottomPaddingView.setLayoutParams(bottomParams);
        } else if (activity.isPortrait()) {
            ViewGroup.LayoutParams leftParams = leftPaddingView.getLayoutParams();
            leftParams.width = 0;
            leftPaddingView.setLayoutParams(leftParams);

            ViewGroup.LayoutParams rightParams = rightPaddingView.getLayoutParams();
            rightParams.width = 0;
            rightPaddingView.setLayoutParams(rightParams);

            // The activity's orientation and the device orientation are checked separately. The
            // bottom gap appears only when both say portrait and the bar is showing.
            if (navigationBarShow && !orientationHorizontal) {
                ViewGroup.LayoutParams bottomParams = bottomPaddingView.getLayoutParams();
                bottomParams.height = navigationBarHeight;
                bottomPaddingView.setLayoutParams(bottomParams);
            } else {
                ViewGroup.LayoutParams bottomParams = bottomPaddingView.getLayoutParams();
                bottomParams.height = 0;
                bottomPaddingView.setLayoutParams(bottomParams);
            }
        } else {
            ViewGroup.LayoutParams bottomParams = bottomPaddingView.getLayoutParams();
            bottomParams.height = 0;
            bottomPaddingView.setLayoutParams(bottomParams);

            ViewGroup.LayoutParams leftParams = leftPaddingView.getLayoutParams();
            leftParams.width = screenSize[1];
            leftPaddingView.setLayoutParams(leftParams);

            // Outside portrait the navigation bar height becomes the right-hand width, for example
            // 126 px, but only when the bar shows and the device reports landscape.
            if (navigationBarShow && orientationHorizontal) {
                ViewGroup.LayoutParams rightParams = rightPaddingView.getLayoutParams();
                rightParams.width = navigationBarHeight;
                rightPaddingView.setLayoutParams(rightParams);
            } else {
                ViewGroup.LayoutParams rightParams = rightPaddingView.getLayoutParams();
                rightParams.width = 0;
                rightPaddingView.setLayoutParams(rightParams);
            }

        }
    }

    /**
     * Final step of hide(), run either directly or by a panel once its own hide finishes.
     */
    private class HideRunnable implements Runnable {

        /**
         * Set state back to 1 (the main menu), as passed from hide(needChangeState).
         */
        private boolean resetState;

        public HideRunnable(boolean resetState) {
            this.resetState = resetState;
        }

        @Override
        public void run() {
            if (resetState) {
                setState(1);
            }
            // INVISIBLE rather than GONE keeps this view's layout space; show() makes it VISIBLE
            // again.
            setVisibility(INVISIBLE);
            setFullscreen(0);
        }
    }

    @Override
    public void refresh() {
        // Forwards refresh to every child that implements ReaderMenuContract. An exception from
        // one child is logged and the loop goes on.
        int count = menuContainer.getChildCount();
        if(count > 0){
            for (int i = 0; i < count; i++) {
                View childView = menuContainer.getChildAt(i);
                if (childView instanceof ReaderMenuContract) {
                    try{
                        ((ReaderMenuContract) childView).refresh();
                    }catch (Exception e){
                        ALog.printStackTrace(e);
                    }
                }
            }
        }
    }
}
