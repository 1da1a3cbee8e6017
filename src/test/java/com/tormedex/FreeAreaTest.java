/*
 * Drives the free-area screen under Robolectric against a local StubServer, checking its list
 * sections, paging, pull-to-refresh, no-network and empty views, and where taps lead. Each test
 * first resets the app's singletons and starts a fresh server through LaunchTest.newProcess. Then
 * open builds the activity with an area id and keeps the first RecyclerView in its window. The
 * helpers countWhenAbove and shown poll through LaunchTest.await, which idles the main looper
 * between checks, so the loads the activity starts can finish before assertions read the adapter
 * or the view tree.
 */
package com.tormedex;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qmmfxs.R;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.FreeAreaActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.store.CommonTwoLevelActivity;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.net.UrlConfig;
import com.tormedex.utils.UserPrefs;
import com.tormedex.view.freeArea.FreeEmptyView;
import com.tormedex.view.freeArea.FreeMoreItemView;
import com.tormedex.view.freeArea.FreeMoreTitleView;
import com.tormedex.view.freeArea.FreeSigleBooKViewH;
import com.tormedex.view.freeArea.FreeZtView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import presenter.FreeAreaPresenter;
import server.StubServer;

import static com.tormedex.LaunchTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FreeAreaTest {

    /**
     * Tests that stop and restart the server replace this field, so tearDown stops whichever
     * instance is current.
     */
    private StubServer server;
    private Application app;
    /**
     * Both are set by open; list is the first RecyclerView found depth-first, hidden or not, so it
     * is usable before any layout pass shows it.
     */
    private FreeAreaActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // Runs before any activity is built, so the activity later reads settings that point at
        // this test's server.
        server = LaunchTest.newProcess();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each call replaces activity and list, so later helpers act only on the most recently opened
     * screen; lists.get(0) throws if the layout holds no RecyclerView.
     */
    private void open(String id) throws Exception {
        activity = Robolectric.buildActivity(FreeAreaActivity.class, new Intent().putExtra("id", id)).setup().get();
        List<RecyclerView> lists = new ArrayList<>();
        find(activity.getWindow().getDecorView(), RecyclerView.class, lists, false);
        list = lists.get(0);
    }

    /**
     * Returns the adapter's item count once it exceeds count. A null from the callable keeps await
     * polling, so after a first page of 12, countWhenAbove(12) returns 15 only once page two is
     * appended. If five seconds pass without that, await returns null, and unboxing it into int
     * throws, failing the test.
     */
    private int countWhenAbove(final int count) throws Exception {
        return await(new Callable<Integer>() {
            @Override
            public Integer call() {
                int now = list.getAdapter().getItemCount();
                return now > count ? now : null;
            }
        });
    }

    /**
     * Unlike LaunchTest.started this does not wait: it reads the next started activity at once, so
     * the click must start it synchronously; a null intent throws on getComponent.
     */
    private Intent started(Class<?> type) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void sectionsShowAndPagesLoadUntilTheLastAndRefreshStartsOver() throws Exception {
        open("free1");
        // the first page: topic, title, limited-free book, three-column grid, more row, title, three cards, next-page row
        assertEquals(12, countWhenAbove(0));
        // The first title section's text comes from the server's data for free1.
        assertEquals("Free this week", ((TextView) shown(FreeMoreTitleView.class).get(0).findViewById(R.id.textview_title)).getText().toString());
        int count = 12;
        // Scrolling to the last position asks for the next page, and each pass waits for the count
        // to pass the previous total, so two passes load pages two and three.
        for (int page = 2; page <= 3; page++) {
            list.scrollToPosition(count - 1);
            count = countWhenAbove(count);
        }
        // page 2 adds three cards and a new next-page row for the old one, page 3 the last two cards
        assertEquals(16, count);
        // After scrolling down the return-to-top button is visible, and tapping it hides it.
        View returnTop = activity.findViewById(R.id.iv_returnTop);
        assertTrue(returnTop.isShown());
        returnTop.performClick();
        assertEquals(View.GONE, returnTop.getVisibility());

        // SwipeRefreshLayout keeps its listener in a private field with no getter, so reflection
        // fires a refresh as a pull would; the cast needs the list's parent to be that layout.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.getParent())).onRefresh();
        // A refresh reloads from page one, so the count falls back to exactly 12 instead of
        // growing; countWhenAbove cannot see a decrease, hence the custom condition.
        assertEquals(12, (int) await(new Callable<Integer>() {
            @Override
            public Integer call() {
                return list.getAdapter().getItemCount() == 12 ? 12 : null;
            }
        }));
    }

    @Test
    public void noNetworkViewRetriesAndAnEmptyAreaShowsTheEmptyView() throws Exception {
        // Stopping the server before the activity opens makes the first load fail, so the
        // no-network default view appears instead of the list.
        server.stop();
        open("free1");
        final View noNet = activity.findViewById(R.id.defaultview_nonet);
        assertNotNull(await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return noNet.isShown();
            }
        }));
        assertEquals(app.getString(R.string.string_nonetconnect), ((TextView) noNet.findViewById(R.id.textview_title)).getText().toString());
        assertFalse(activity.findViewById(R.id.linearlayout_loading).isShown());
        // Port 0 gives the new server a fresh port, so the saved server URL must be updated before
        // the retry.
        server = StubServer.start(0);
        UserPrefs.getInstance(app).putString(UrlConfig.KEY_SERVER_URL, server.getUrl());
        // The default view's operation button retries the load.
        noNet.findViewById(R.id.textview_oper).performClick();
        assertEquals(12, countWhenAbove(0));

        // The same default view shows the store-empty text when the area's data has no content.
        open("free_none");
        final View empty = activity.findViewById(R.id.defaultview_nonet);
        assertNotNull(await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return empty.isShown();
            }
        }));
        assertEquals(app.getString(R.string.string_store_empty), ((TextView) empty.findViewById(R.id.textview_title)).getText().toString());
    }

    @Test
    public void aNextPageThatFailsIsAskedForAgainOnTheNextScroll() throws Exception {
        open("free1");
        countWhenAbove(0);
        // The port is kept so the server can come back on it and the saved URL stays valid without
        // rewriting it.
        int port = server.getPort();
        server.stop();
        // Scrolling to the last of the 12 rows asks for page two while the server is down; idling,
        // sleeping and idling again lets the failed request finish and post its result.
        list.scrollToPosition(11);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        server = StubServer.start(port);
        // Scrolling back up and down again gives a fresh scroll to the end, which must send the
        // request again; 15 is the first page's 12 plus page two's three cards.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollToPosition(11);
        assertEquals(15, countWhenAbove(12));
    }

    /**
     * A tall screen lays out enough rows for the book, more-row and topic views to be shown at
     * once, which shown requires.
     */
    @Test
    @Config(qualifiers = "h1200dp")
    public void tapsOpenTheBookAndTheTargetsTheActionsName() throws Exception {
        open("free1");
        shown(FreeSigleBooKViewH.class).get(1).performClick();
        assertEquals("11000001", started(BookDetailActivity.class).getStringExtra("bookId"));
        shown(FreeMoreItemView.class).get(0).performClick();
        assertEquals("free_more", started(CommonTwoLevelActivity.class).getStringExtra("id"));
        shown(FreeZtView.class).get(0).findViewById(R.id.img_zt_free).performClick();
        // This topic's URL carries the server URL prefix, while the hand-built topic below keeps
        // its relative URL unchanged.
        assertEquals(server.getUrl() + "/topic/reading-week", started(CenterDetailActivity.class).getStringExtra("url"));
        // a topic without an image opens its own target
        FreeZtView topic = new FreeZtView(activity, new FreeAreaPresenter(activity));
        // org.json's parser accepts single quotes; the data gives type 1 and an action but no
        // image.
        topic.bindData(new SubTempletInfo().parseJSON(new JSONObject("{'type':'1','action':{'type':'1','url':'/topic/none'}}")));
        topic.findViewById(R.id.img_zt_free).performClick();
        assertEquals("/topic/none", started(CenterDetailActivity.class).getStringExtra("url"));

        // going to the store closes the free area and selects the main screen's store tab
        View storeTab = ((ViewGroup) Robolectric.buildActivity(Main2Activity.class).setup().get().findViewById(R.id.main_tab_bar)).getChildAt(0);
        // Deselecting the store tab first means the later isSelected check passes only if the
        // go-to-store tap selects it again.
        storeTab.setSelected(false);
        // free_end's data yields a FreeEmptyView in the list, which holds the go-to-store button.
        open("free_end");
        shown(FreeEmptyView.class).get(0).findViewById(R.id.tv_go_store).performClick();
        assertTrue(activity.isFinishing());
        // The tab selection arrives asynchronously on the Main2Activity built above, so await
        // polls for it.
        assertTrue(await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return storeTab.isSelected();
            }
        }));
    }
    /** The list's laid-out views of the type, after the looper ran until there is one. */
    private <T extends View> List<T> shown(final Class<T> type) throws Exception {
        return await(new Callable<List<T>>() {
            @Override
            public List<T> call() {
                List<T> found = new ArrayList<>();
                // Searches the whole window, not just the list, keeping only shown views; an empty
                // result becomes null so await keeps polling.
                find(activity.getWindow().getDecorView(), type, found, true);
                return found.isEmpty() ? null : found;
            }
        });
    }

    /**
     * Depth-first pre-order walk: a view is checked before its children, so matches come in tree
     * order; with shownOnly false, hidden views count too.
     */
    private static <T extends View> void find(View view, Class<T> type, List<T> found, boolean shownOnly) {
        if (type.isInstance(view) && (view.isShown() || !shownOnly)) {
            found.add(type.cast(view));
        }
        // The instanceof test sits in the loop condition, so leaf views run zero iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            find(((ViewGroup) view).getChildAt(i), type, found, shownOnly);
        }
    }
}
