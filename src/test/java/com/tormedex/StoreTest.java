/*
 * Checks the store tab of the main screen against a stub server. It covers the sections, batch
 * changes, taps that open books or tabs, the loading, empty and error states, load-more, claim
 * labels and a count-down view. open stores the server URL, builds Main2Activity and takes the
 * store fragment tagged "main_tab_0" and its RecyclerView. Every helper works on that list, so
 * open must come first. Views are found by scrolling the list a third of its height per poll until
 * a shown view passes a test. A tap climbs from the view to the nearest ancestor with a click
 * listener.
 */
package com.tormedex;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qmmfxs.R;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.fragment.main.MainStoreFragment;
import com.tormedex.net.UrlConfig;
import com.tormedex.utils.UserPrefs;
import com.tormedex.view.store.BookView;
import com.tormedex.view.store.CountDownTextView;
import com.tormedex.view.store.GridItemView;
import com.tormedex.view.store.ListItemView;
import com.tormedex.view.store.PairLeftView;
import com.tormedex.view.store.PairRightView;
import com.tormedex.view.store.SigleBooKViewV;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import app.store.templet.TempletViewHolder;
import presenter.TempletPresenter;
import server.StubServer;

import static com.tormedex.LaunchTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    private StubServer server;
    private Application app;
    private Main2Activity activity;
    private MainStoreFragment store;
    /**
     * The store's RecyclerView, replaced on every open. find, batch and label all work on it.
     */
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = LaunchTest.newProcess();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the main screen on the server at url; its first tab is the store. */
    private void open(String url) {
        // The URL is stored before the activity is built, so the store's first load goes to it.
        // stateViewShowsLoadingEmptyOrError calls open three times with different servers.
        UserPrefs.getInstance(app).putString(UrlConfig.KEY_SERVER_URL, url);
        activity = Robolectric.buildActivity(Main2Activity.class).setup().get();
        store = (MainStoreFragment) activity.getSupportFragmentManager().findFragmentByTag("main_tab_0");
        list = (RecyclerView) store.getView().findViewById(R.id.recyclerview);
    }

    /** Scrolls the list from its top until a shown view passes the test; returns it, or null. */
    private View find(final Predicate<View> test) throws Exception {
        // Every search starts from the top, so views above an earlier scroll position are not
        // missed.
        list.scrollToPosition(0);
        return await(new Callable<View>() {
            @Override
            public View call() {
                for (View view : shown(list, View.class)) {
                    if (test.test(view)) {
                        return view;
                    }
                }
                // When nothing matched, the list moves down by a third of its height before the
                // next poll. For example, a 900 px list moves 300 px per try. find returns null
                // only after await stops polling.
                list.scrollBy(0, list.getHeight() / 3);
                return null;
            }
        });
    }

    private TextView find(final String text) throws Exception {
        return (TextView) find(view -> view instanceof TextView && text.equals(((TextView) view).getText().toString()));
    }

    /**
     * Collects every shown view of the type, depth first, with a parent before its children. Tests
     * use the list's order and size, for example four BookViews in a row.
     */
    private static <T extends View> List<T> shown(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view) && view.isShown()) {
            found.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(shown(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }

    /** Taps the view that shows text, or the nearest one around it that takes taps. */
    private void tap(String text) throws Exception {
        View view = find(text);
        // The climb stops at the first ancestor with a click listener. Unlike the recharge tap,
        // there is no stop at a RecyclerView cell.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private String openedBook() {
        // getNextStartedActivity removes the intent from Robolectric's queue, so each call checks
        // the next start in order.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("bookId");
    }

    /** The titles of the cells under the "change a batch" header. */
    private List<String> batch() throws Exception {
        View header = find("Guess you like");
        // Climbs to the list's direct child so its adapter position can be read. Scrolling by its
        // top then brings the header to the top of the list.
        while (header.getParent() != list) {
            header = (View) header.getParent();
        }
        list.scrollBy(0, header.getTop());
        int position = list.getChildAdapterPosition(header);
        List<String> titles = new ArrayList<>();
        // Only the six positions after the header are read, and only SigleBooKViewV cells count. A
        // position that is not laid out gives null and is skipped.
        for (int i = position + 1; i <= position + 6; i++) {
            RecyclerView.ViewHolder cell = list.findViewHolderForAdapterPosition(i);
            if (cell != null && cell.itemView instanceof SigleBooKViewV) {
                titles.add(((TextView) cell.itemView.findViewById(R.id.textview)).getText().toString());
            }
        }
        return titles;
    }

    @Test
    public void storeTabShowsTheServersSectionsByType() throws Exception {
        open(server.getUrl());
        assertEquals(app.getString(R.string.main_tab_store), ((TextView) ((ViewGroup) activity.findViewById(R.id.main_tab_bar)).getChildAt(0)).getText());
        for (String text : new String[]{"This week's pick", "Editors' choice", "Popular now", "Finished series",
                "Short reads", "1. Rivers of Jade", "Claim", "1 Spring Snow", "Claim tickets: free books until Sunday"}) {
            assertNotNull(text, find(text));
        }
        // a row of four books; the pair side by side over a grid of three; the two-column list
        find(view -> view instanceof BookView);
        List<BookView> row = shown(list, BookView.class);
        assertEquals(4, row.size());
        // The four books of a row share one top edge, and the first lies left of the last.
        assertEquals(row.get(0).getTop(), row.get(3).getTop());
        assertTrue(row.get(0).getLeft() < row.get(3).getLeft());
        find(view -> view instanceof GridItemView);
        assertEquals(shown(list, PairLeftView.class).get(0).getTop(), shown(list, PairRightView.class).get(0).getTop());
        // The left and right pair views share a top edge, and the grid under them shows exactly
        // three items.
        assertEquals(3, shown(list, GridItemView.class).size());
        find(view -> view instanceof ListItemView);
        List<ListItemView> pair = shown(list, ListItemView.class);
        assertEquals(pair.get(0).getTop(), pair.get(1).getTop());
        // The two list items share a top edge and do not overlap, since the first's right edge is
        // at or before the second's left edge.
        assertTrue(pair.get(0).getRight() <= pair.get(1).getLeft());
    }

    @Test
    public void changeABatchShowsTheNextSixBooks() throws Exception {
        open(server.getUrl());
        assertEquals(Arrays.asList("The Lantern Keeper", "Rivers of Jade", "Night Shift at the Star Hotel", "The Salt Road",
                "Second Spring", "Ironwood Academy"), batch());
        // The batch button's label comes from resources. Tapping it must replace the six titles
        // with the next six the server gives.
        tap(app.getString(R.string.store_change_batch));
        assertEquals(Arrays.asList("The Quiet Detective", "Paper Cranes", "The Clockmaker's Daughter", "Nine Gates",
                "Moon over the Harbour", "The Quiet Orchard"), batch());
    }

    @Test
    public void tappingABookOpensItsDetail() throws Exception {
        open(server.getUrl());
        tap("Rivers of Jade");
        assertEquals("11000002", openedBook());
        tap("Second Spring");
        assertEquals("11000005", openedBook());
        tap("1. Rivers of Jade");
        assertEquals("11000002", openedBook());
        tap("1 Spring Snow");
        assertEquals("12000007", openedBook());
    }

    @Test
    public void moreAndTabModeCellsOpenTheTabTheyName() throws Exception {
        open(server.getUrl());
        View tab = ((ViewGroup) activity.findViewById(R.id.main_tab_bar)).getChildAt(0);
        // Clearing the selection first lets the assert show that "More" selected the tab again.
        tab.setSelected(false);
        tap("More");
        assertTrue(tab.isSelected());
        // a cell in tab mode opens the tab that its templet names
        tab.setSelected(false);
        SigleBooKViewV cell = new SigleBooKViewV(activity);
        // A templet whose tab_id names the store fragment. Bound in tab mode with the final flag
        // true, the cell selects that tab instead of starting an activity, and the null next start
        // confirms it.
        TempletInfo templet = new TempletInfo().parseJSON(new JSONObject("{'title':'Store','tab_id':'MainStoreFragment','action':{'data_id':'1'}}"));
        new TempletViewHolder(cell).setVerticalBookInfo(new SubTempletInfo(), templet,
                new TempletPresenter(store), true, 0);
        cell.performClick();
        assertTrue(tab.isSelected());
        assertNull(shadowOf(app).getNextStartedActivity());
        // a section whose tab is the free area opens it for the section's id
        tap("All free books");
        // The free area is started with the section's id as the "id" extra.
        assertEquals("free1", shadowOf(app).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void stateViewShowsLoadingEmptyOrError() throws Exception {
        // A socket that is bound but never answers keeps the store in its loading state. The try
        // block closes it after the check.
        try (ServerSocket silent = new ServerSocket(0)) {
            open("http://localhost:" + silent.getLocalPort());
            assertNotNull(find(app.getString(R.string.store_state_loading)));
        }
        // An empty pages array makes the store show its empty text.
        server.store.put("pages", new JSONArray());
        open(server.getUrl());
        assertNotNull(find(app.getString(R.string.string_store_empty)));
        // The server is stopped, so the same URL now yields the request failure text.
        server.stop();
        open(server.getUrl());
        assertNotNull(find(app.getString(R.string.request_data_failed)));
    }

    @Test
    public void loadMoreAppendsTheNextPageAndCompletesTheFooter() throws Exception {
        open(server.getUrl());
        assertNotNull(find("Book of the day"));
        assertNotNull(find(app.getString(R.string.store_footer_done)));
        // The loading footer must be gone once the next page is appended and the footer shows
        // done.
        assertNull(find(app.getString(R.string.store_state_loading)));
    }

    @Test
    public void claimExpiryAndGoReadShowOnTheList() throws Exception {
        open(server.getUrl());
        SubTempletInfo claimed = new SubTempletInfo();
        claimed.id = "12000004";
        // Marking 12000004 read changes only that row's label to "去阅读". notifyDataSetChanged
        // rebinds the rows so the new label shows. markExpired is then asserted without a notify
        // call in the test.
        store.getAdapter().markRead(claimed);
        store.getAdapter().notifyDataSetChanged();
        assertEquals("去阅读", label("2. The Quiet Orchard"));
        assertEquals("Claim", label("1. Rivers of Jade"));
        store.getAdapter().markExpired("12000004");
        assertEquals("已过期", label("2. The Quiet Orchard"));
        // only the ticket with that id expires
        assertEquals("Claim", label("1. Rivers of Jade"));
        assertNotNull(find("Claim tickets: free books until Sunday"));
    }

    private String label(String row) throws Exception {
        // The label is the textview_more view inside the parent of the row's title.
        return ((TextView) ((View) find(row).getParent()).findViewById(R.id.textview_more)).getText().toString();
    }

    @Test
    public void aCountDownTakesTheWidthOfItsTextOnceItStarts() throws Exception {
        open(server.getUrl());
        final CountDownTextView count = new CountDownTextView(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(count);
        // First waits until the view is laid out 100 wide. The start time 100000000000 ms ahead
        // keeps the countdown running through the test, and its text must then change the width.
        await(() -> count.getWidth() == 100 ? true : null);
        count.startCountDown(System.currentTimeMillis() + 100000000000L);
        assertNotNull(await(() -> count.getWidth() != 100 ? true : null));
    }
}
