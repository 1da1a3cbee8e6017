package com.tormedex.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormedex.AppBaseActivity;
import com.tormedex.event.EventBusUtils;
import com.tormedex.event.EventMessage;
import com.tormedex.fragment.MainTypeContentFragment;
import com.tormedex.fragment.main.MainFreeFragment;
import com.tormedex.fragment.main.MainPersonFragment;
import com.tormedex.fragment.main.MainShelfFragment;
import com.tormedex.fragment.main.MainStoreFragment;
import com.tormedex.fragment.main.MainTypeFragmentHintStyle4;
import com.tormedex.utils.DeviceUtils;
import com.qmmfxs.R;

/**
 * The main screen: a tab bar over the main fragments, one shown at a time.
 */
public class Main2Activity extends AppBaseActivity {

    /**
     * The tabs in bar order: their titles, and the fragments they show.
     */
    private static final int[] TAB_TITLES = {R.string.main_tab_store, R.string.main_tab_free,
            R.string.main_tab_category, R.string.main_tab_shelf, R.string.main_tab_person};
    /**
     * Must match TAB_TITLES in length and order. Entry i pairs with title i, and selectTab(String)
     * searches this array.
     */
    private static final Class<?>[] TAB_FRAGMENTS = {MainStoreFragment.class, MainFreeFragment.class,
            MainTypeContentFragment.class, MainShelfFragment.class, MainPersonFragment.class};

    private ViewGroup tabBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        tabBar = (ViewGroup) findViewById(R.id.main_tab_bar);
        // Tab views are added in title order, so child i of tabBar is tab i. selectTab relies on
        // this to mark the selected tab.
        for (int i = 0; i < TAB_TITLES.length; i++) {
            final int index = i;
            TextView tab = (TextView) LayoutInflater.from(this).inflate(R.layout.item_main_tab, tabBar, false);
            tab.setText(TAB_TITLES[i]);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            tabBar.addView(tab);
        }
        // The first tab, the store, is shown at start.
        if (TAB_TITLES.length > 0) {
            selectTab(0);
        }
        // Registered once the tabs exist, so an event can switch tabs. Unregistered in onDestroy.
        EventBusUtils.register(this);
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * Event 30025 with event_bookstore_type "store" asks for the store tab.
     */
    public void onEventMainThread(EventMessage message) {
        // Both the code and the bundle's type must match. A missing bundle is ignored.
        if (message.getRequestCode() == 30025 && message.getBundle() != null
                && "store".equals(message.getBundle().getString("event_bookstore_type"))) {
            selectTab(MainStoreFragment.class.getSimpleName());
        }
    }

    /**
     * Shows the tab's fragment and marks its title as selected.
     */
    public void selectTab(int index) {
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).setSelected(i == index);
        }
        // One tag per index. replace removes the other tabs' fragments, so a lookup finds a
        // fragment only if it is the one shown or was restored after recreation. Otherwise a new
        // one is made.
        String tag = "main_tab_" + index;
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            // the category tab's page under UI styles 3 and 4 is the tabbed one
            Class<?> type = TAB_FRAGMENTS[index] == MainTypeContentFragment.class && DeviceUtils.getUiStyle().matches("style[34]")
                    ? MainTypeFragmentHintStyle4.class : TAB_FRAGMENTS[index];
            // matches() needs the whole string to fit: "style3" and "style4" qualify, but
            // "style34" does not.
            fragment = Fragment.instantiate(this, type.getName());
        }
        // Allowing state loss lets a tab switch from an event run after the state is saved,
        // without throwing. Such a switch may be missing after a restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment, tag).commitAllowingStateLoss();
    }

    /**
     * Selects the tab whose fragment's class has the simple name tabId; other names change nothing.
     */
    public void selectTab(String tabId) {
        // There is no break. If two fragment classes shared a simple name, the last one would end
        // up selected.
        for (int i = 0; i < TAB_FRAGMENTS.length; i++) {
            if (TAB_FRAGMENTS[i].getSimpleName().equals(tabId)) {
                selectTab(i);
            }
        }
    }
}
