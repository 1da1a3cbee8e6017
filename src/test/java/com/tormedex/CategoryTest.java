/*
 * These tests drive the real activities under Robolectric against a StubServer from
 * LaunchTest.newProcess, which is stopped after each test. Views are found by their visible text
 * through LaunchTest.await, and the intent of each opened screen is read with LaunchTest.started.
 * The tab tests pick the UI style by a preference before building Main2Activity. The detail tests
 * edit the server's JSON between steps to make requests fail or come back empty.
 */
package com.tormedex;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qmmfxs.R;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.MainTypeDetailActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.activity.store.CommonTwoLevelActivity;
import com.tormedex.fragment.main.MainTypeFragmentHintStyle4;
import com.tormedex.net.UrlConfig;
import com.tormedex.recharge.ui.RechargeListActivity;
import com.tormedex.utils.BookDbUtils;
import com.tormedex.utils.UserPrefs;
import com.tormedex.view.PullLoadMoreRecyclerViewLinearLayout;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import server.StubServer;

import static com.tormedex.LaunchTest.await;
import static com.tormedex.LaunchTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The category tab in each UI style (index, subcategories, topics, offline cache, no network,
 * empty) and the category detail (filter, pages, refresh, empty, errors).
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    /**
     * The offline test replaces this mid-test, so tearDown stops whichever server is current.
     */
    private StubServer server;
    private Application app;
    private Main2Activity main;

    @Before
    public void setUp() throws Exception {
        server = LaunchTest.newProcess();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the main screen under the style and taps the category tab. */
    private void openTab(String style) {
        // The style is stored before the activity is built, so every call builds a fresh main
        // screen under that style.
        UserPrefs.getInstance(app).putString("dz.sp.ui.style", style);
        main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(2).performClick();
    }

    /** The shown view under the root with the text, after the looper ran until there is one. */
    private static View shown(final View root, final String text) throws Exception {
        return await(new Callable<View>() {
            @Override
            public View call() {
                return find(root, text);
            }
        });
    }

    /**
     * This is a depth-first search in child order. Only a shown TextView whose whole text equals
     * the given text matches. It returns null when nothing matches, so the await in shown keeps
     * waiting.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        // The instanceof check in the loop condition skips leaves without casting them.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the row (the nearest view that takes taps) that shows the text. */
    private void tap(View root, String text) throws Exception {
        View view = shown(root, text);
        // The matching TextView often has no listener of its own, so the search climbs to the row
        // that holds it.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * This is the latest toast's text, so an earlier toast satisfies it; ShadowToast.reset clears
     * it so the next call waits for a new one.
     */
    private static String toast() throws Exception {
        return await(new Callable<String>() {
            @Override
            public String call() {
                return ShadowToast.getTextOfLatestToast();
            }
        });
    }

    /**
     * Searches start from the decor view, so they cover the whole activity window and not only its
     * content view.
     */
    private View window() {
        return main.getWindow().getDecorView();
    }

    @Test
    public void twoPaneTabShowsACategoryAndOpensItsSubcategoryOrToastsForOneWithoutId() throws Exception {
        // In style1, tapping a category shows only its own subcategories: Romance shows "Modern
        // love" and hides Mystery's "Detective".
        openTab("style1");
        tap(window(), "Romance");
        assertNotNull(shown(window(), "Modern love"));
        assertNull(find(window(), "Detective"));
        tap(window(), "Mystery");
        // "Coming soon" is a subcategory without an id, so instead of opening a screen it toasts
        // load_data_failed.
        tap(window(), "Coming soon");
        assertEquals(app.getString(R.string.load_data_failed), toast());
        Thread.sleep(1000);
        tap(window(), "Detective");
        // The detail intent carries the tapped subcategory's id and title; Detective is 101.
        Intent detail = started(MainTypeDetailActivity.class);
        assertEquals("101", detail.getStringExtra("id"));
        assertEquals("Detective", detail.getStringExtra("title"));
        // the index was kept for offline use
        assertTrue(BookDbUtils.getHttpCacheInfo(app, "264").response.contains("Detective"));
    }

    @Test
    public void topicsOpenTheirTargetsByTypeAndAnOddLastTopicIsLeftOut() throws Exception {
        openTab("style2");
        shown(window(), "Detective");
        // In style2 the detail list starts with the topics and then the subcategories.
        RecyclerView detail = (RecyclerView) main.findViewById(R.id.recyclerViewDetail);
        // 7 topics: the last is left out, then 3 subcategories
        assertEquals(9, detail.getAdapter().getItemCount());
        Class<?>[] targets = {CenterDetailActivity.class, CommonTwoLevelActivity.class, BookDetailActivity.class,
                RechargeListActivity.class, SearchActivity.class};
        // Positions 0 to 4 are topics of different types, and each opens the activity at the same
        // index of targets. The extra checked depends on the target: the URL for the web page, the
        // id for the two-level list, bookId for a book and key for search. No extra is checked for
        // the recharge list.
        for (int i = 0; i < targets.length; i++) {
            detail.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.img_type_topic).performClick();
            Intent next = started(targets[i]);
            if (i == 0) {
                assertEquals(server.getUrl() + "/h5/MainFreeFragment", next.getStringExtra("url"));
            } else if (i == 1) {
                assertEquals("picks", next.getStringExtra("id"));
            } else if (i == 2) {
                assertEquals("11000003", next.getStringExtra("bookId"));
            } else if (i == 4) {
                assertEquals("detective", next.getStringExtra("key"));
            }
        }
        // Position 5 is the sixth topic, which opens nothing, so no activity is started.
        detail.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.img_type_topic).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void style4ShowsATabAndAGridPageForEachCategory() throws Exception {
        openTab("style4");
        assertNotNull(shown(window(), "Detective"));
        // In style4 the tab's fragment, tagged main_tab_2, is the style-4 category fragment.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("main_tab_2") instanceof MainTypeFragmentHintStyle4);
        // The pager has one page per category: three here, and page 2 is titled "Adventure".
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Adventure", pager.getAdapter().getPageTitle(2));
        // Historical sits on page 1, and tapping it opens the detail for id 202.
        pager.setCurrentItem(1);
        tap(window(), "Historical");
        assertEquals("202", started(MainTypeDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void offlineTheTabUsesTheCacheElseShowsNoNetworkWithRetryAndAnEmptyIndexShowsTheEmptyView() throws Exception {
        BookDbUtils.saveHttpCacheInfo(app, "264", "");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = cm.getActiveNetworkInfo();
        // The connected network info is kept so it can be restored, and a null active network
        // makes the app see itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        openTab("style3");
        // Offline with no usable cache, the tab shows the no-network view. Restoring the network
        // and tapping its retry loads the index.
        assertNotNull(shown(window(), app.getString(R.string.string_nonetconnect)));
        shadowOf(cm).setActiveNetworkInfo(connected);
        tap(window(), app.getString(R.string.string_reference));
        assertNotNull(shown(window(), "Detective"));

        // That successful load saved the index under "264". With the server stopped and no
        // network, a new style1 tab still shows Detective from that cache.
        server.stop();
        shadowOf(cm).setActiveNetworkInfo(null);
        openTab("style1");
        assertNotNull(shown(window(), "Detective"));

        // Port 0 lets the system choose a free port. The new URL is stored under KEY_SERVER_URL so
        // the app calls this server.
        server = StubServer.start(0);
        UserPrefs.getInstance(app).putString(UrlConfig.KEY_SERVER_URL, server.getUrl());
        // Once the index's categories array is emptied, the tab shows the empty view with
        // str_no_consumption_record.
        server.typeRoutes.types.getJSONObject("index").put("categories", new JSONArray());
        shadowOf(cm).setActiveNetworkInfo(connected);
        openTab("style4");
        assertNotNull(shown(window(), app.getString(R.string.str_no_consumption_record)));
    }

    /**
     * These are set by openDetail and read by awaitRows, refresh and the detail tests.
     */
    private MainTypeDetailActivity detail;
    private PullLoadMoreRecyclerViewLinearLayout list;

    private void openDetail(String id) {
        detail = Robolectric.buildActivity(MainTypeDetailActivity.class,
                new Intent(app, MainTypeDetailActivity.class).putExtra("id", id).putExtra("title", "Detective")).setup().get();
        list = (PullLoadMoreRecyclerViewLinearLayout) detail.findViewById(R.id.pullLoadMoreRecyclerView);
    }

    /** The list's row count, once the looper ran until it is that. */
    private void awaitRows(final int count) throws Exception {
        // The assertion message names the expected row count.
        assertNotNull("rows: " + count, await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == count;
            }
        }));
    }

    private void refresh() throws Exception {
        // The swipe layout is the list layout's last child.
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) list.getChildAt(list.getChildCount() - 1);
        // The refresh listener is read from SwipeRefreshLayout's private mListener field and
        // called directly, which runs a refresh without a swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    @Test
    public void detailFiltersPagesToTheLastAndRefreshes() throws Exception {
        openDetail("101");
        // Category 101's first page is 10 rows. Scrolling to row 9, the last one, asks for the
        // next page and gives 13 rows, and the return-to-top button appears.
        awaitRows(10);
        View window = detail.getWindow().getDecorView();
        assertNotNull(shown(window, "Popular"));
        assertNotNull(shown(window, "The Lantern Keeper"));
        list.scrollToPosition(9);
        awaitRows(13);
        assertTrue(detail.findViewById(R.id.iv_returnTop).isShown());
        // Scrolling to row 12, now the last, asks for a page that comes back empty. Only one row
        // is added, 13 to 14, and it shows type_detail_no_more.
        list.scrollToPosition(12);
        // the page after the last is empty: the list says there is no more
        awaitRows(14);
        list.scrollToPosition(13);
        assertNotNull(shown(window, app.getString(R.string.type_detail_no_more)));
        // A refresh loads page 1 again: back to 10 rows, with return-to-top hidden.
        refresh();
        awaitRows(10);
        assertTrue(!detail.findViewById(R.id.iv_returnTop).isShown());

        // Each filter tap changes one mark and reloads the list: "Classic" after "Newest" gives 7
        // rows. "Ongoing" shows the empty text, and "Modern" gives 4 rows and hides that text
        // again.
        tap(window, "Newest");
        tap(window, "Classic");
        awaitRows(7);
        assertNotNull(shown(window, "The Clockmaker's Daughter"));
        tap(window, "Ongoing");
        assertNotNull(shown(window, app.getString(R.string.type_detail_empty)));
        tap(window, "Modern");
        awaitRows(4);
        assertTrue(!detail.findViewById(R.id.textview_empty).isShown());
    }

    @Test
    public void aFurtherPageThatFailsIsTheOneAskedForAgain() throws Exception {
        openDetail("101");
        awaitRows(10);
        // Removing the server's books for 101 makes the page-2 request fail, which toasts
        // net_work_notcool. The books are put back afterwards.
        Object books = server.typeRoutes.types.getJSONObject("details").remove("101");
        list.scrollToPosition(9);
        assertEquals(app.getString(R.string.net_work_notcool), toast());
        server.typeRoutes.types.getJSONObject("details").put("101", books);
        // Scrolling back to the top and idling the main looper settles the list before scrolling
        // down again. Reaching 13 rows shows the failed page was asked for again rather than
        // skipped.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(9);
        awaitRows(13);
    }

    @Test
    public void detailServerErrorsShowTheErrorViewOnAFirstLoadAndToastOnARefresh() throws Exception {
        // Id 999 fails on the first load, so the error view with its retry text (string_reference)
        // shows along with the toast.
        openDetail("999");
        assertNotNull(shown(detail.getWindow().getDecorView(), app.getString(R.string.string_reference)));
        assertEquals(app.getString(R.string.net_work_notcool), toast());

        openDetail("102");
        // both books show, so the next page is asked for at once: it is empty, and "no more" follows them
        awaitRows(3);
        // This is reset so the toast() below waits for the refresh's own toast and not the one
        // from the 999 load.
        ShadowToast.reset();
        server.typeRoutes.types.getJSONObject("details").remove("102");
        // A refresh that fails after data was shown only toasts: the no-network view stays hidden
        // and the rows stay.
        refresh();
        assertEquals(app.getString(R.string.net_work_notcool), toast());
        assertTrue(!detail.findViewById(R.id.defaultview_nonet).isShown());
    }
}
