/*
 * Checks the shelf tab of the main screen and the recommendations screen it leads to, against a
 * stub server started fresh for each test. openShelf has to run first. It builds Main2Activity
 * into main and waits for the recommendations header, and shelfRow and openRecommendations read
 * main. The effects of taps are read back from the intents the app started, from toasts, from the
 * shadow log and from the book database. Two tests stop the server to reach the failure paths, and
 * one then starts a new server and points the stored URL at it.
 */
package com.tormedex;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qmmfxs.R;
import com.tormedex.activity.BookRcbActivity;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.bean.BookInfoResBeanInfo.BookDetailInfoResBean;
import com.tormedex.loader.BookLoader;
import com.tormedex.net.UrlConfig;
import com.tormedex.reader.model.AkDocInfo;
import com.tormedex.recharge.ui.RechargeListActivity;
import com.tormedex.utils.BookDbUtils;
import com.tormedex.utils.UserPrefs;
import com.tormedex.view.shelf.shelfrcb.ShelfRcbItemView;
import com.tormedex.view.shelf.shelfrcb.ShelfRcbView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import server.StubServer;

import static com.tormedex.LaunchTest.await;
import static com.tormedex.LaunchTest.started;
import static com.tormedex.LaunchTest.tapTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShelfTest {

    private StubServer server;
    private Application app;
    /**
     * Set by openShelf. shelfRow, openRecommendations and the store-tab check all read it, so they
     * need openShelf to have run.
     */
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

    /** Opens the main screen, taps the shelf tab and waits for the server's header. */
    private void openShelf() throws Exception {
        main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // Switches tabs by the tab's label string resource.
        tapTab(main, R.string.main_tab_shelf);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The header may not exist yet while the shelf is still being built, so null
                // counts as not ready, the same as hidden.
                View rcb = main.findViewById(R.id.textview_shelf_rcb);
                return rcb != null && rcb.isShown();
            }
        });
    }

    /** The shelf's book rows, after the looper ran until one shows the title. */
    private View shelfRow(final String title) throws Exception {
        return await(new Callable<View>() {
            @Override
            public View call() {
                ViewGroup books = (ViewGroup) main.findViewById(R.id.linearlayout_shelf_books);
                for (int i = 0; i < books.getChildCount(); i++) {
                    // Rows are matched on their whole text. A row added after a book is saved
                    // shows up on a later poll, and the add-to-shelf test relies on that.
                    if (title.equals(((TextView) books.getChildAt(i)).getText().toString())) {
                        return books.getChildAt(i);
                    }
                }
                return null;
            }
        });
    }

    /** Taps the shelf's way to the recommendations and opens the screen it starts. */
    private BookRcbActivity openRecommendations() throws Exception {
        main.findViewById(R.id.textview_shelf_rcb).performClick();
        // The click only records the start. The screen is built here from the started intent, so
        // it gets the same extras the shelf passed.
        return Robolectric.buildActivity(BookRcbActivity.class, started(BookRcbActivity.class)).setup().get();
    }

    private ShelfRcbItemView page(final BookRcbActivity rcb, final int index) throws Exception {
        return await(new Callable<ShelfRcbItemView>() {
            @Override
            public ShelfRcbItemView call() {
                ViewPager pager = (ViewPager) rcb.findViewById(R.id.viewpager_rcb);
                for (int i = 0; pager.isShown() && i < pager.getChildCount(); i++) {
                    ShelfRcbItemView page = (ShelfRcbItemView) pager.getChildAt(i);
                    // Pages are matched by identity against the adapter's book at that index,
                    // because the order of the pager's children need not follow adapter positions.
                    // While the pager is hidden the loop does not run, so the result is null and
                    // the poll goes on.
                    if (page.getDetailInfoResBean() == ((ShelfRcbView.ShelfRcbPagerAdapter) pager.getAdapter()).getBook(index)) {
                        return page;
                    }
                }
                return null;
            }
        });
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void shelfShowsItsBooksAndTheHeaderAndGiftCellOpenTheirTargets() throws Exception {
        // Book 11000002 is loaded through BookLoader before the shelf opens. Tapping its "Rivers
        // of Jade" row then starts the reader with that book and chapter "1".
        BookLoader.getInstance().loadChapter(app, "11000002", null, false);
        openShelf();
        assertEquals("35 min", text(main.getWindow().getDecorView(), R.id.textview_time));
        assertEquals("Signed in 4 days", text(main.getWindow().getDecorView(), R.id.tv_sign_status));

        shelfRow("Rivers of Jade").performClick();
        AkDocInfo doc = (AkDocInfo) started(ReaderActivity.class).getSerializableExtra("docInfo");
        assertEquals("11000002", doc.bookId);
        assertEquals("1", doc.chapterId);

        main.findViewById(R.id.textview_time).performClick();
        // The header links are the server URL plus a page path, so they follow whatever port the
        // stub was given.
        assertEquals(server.getUrl() + "/page/readtime", started(CenterDetailActivity.class).getStringExtra("url"));
        main.findViewById(R.id.tv_sign_status).performClick();
        assertEquals(server.getUrl() + "/page/sign", started(CenterDetailActivity.class).getStringExtra("url"));
        main.findViewById(R.id.imageView_activity).performClick();
        assertEquals("12000002", started(BookDetailActivity.class).getStringExtra("bookId"));
        main.findViewById(R.id.tv_title_cell).performClick();
        // Only the start of the recharge list is checked for the gift cell. Its extras are not
        // read.
        started(RechargeListActivity.class);
    }

    @Test
    public void recommendationsOpenAddReadAndLeaveForTheStore() throws Exception {
        openShelf();
        BookRcbActivity rcb = openRecommendations();
        // the setting's book comes first
        final ShelfRcbItemView first = page(rcb, 0);
        assertEquals("Moon over the Harbour", text(first, R.id.textview_title));

        // The save disables the button when it finishes, and the poll waits for that. Only after
        // it are the new label, the catalog row and the shelf row checked.
        first.findViewById(R.id.textView_addShelf).performClick();
        assertNotNull(await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !first.findViewById(R.id.textView_addShelf).isEnabled();
            }
        }));
        assertEquals(app.getString(R.string.str_book_detail_menu_ytj), text(first, R.id.textView_addShelf));
        // The catalog row for chapter "1" of 12000003 shows the book was written to the database,
        // not only relabelled.
        assertNotNull(BookDbUtils.findCatelog(app, "12000003", "1"));
        assertNotNull(shelfRow("Moon over the Harbour"));

        ShelfRcbItemView second = page(rcb, 1);
        second.findViewById(R.id.imageview).performClick();
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("EventTracker");
        // The last EventTracker entry must carry position 1, the index of the page whose image was
        // tapped.
        assertTrue(events.get(events.size() - 1).msg.contains("{position=1}"));
        assertEquals(second.getDetailInfoResBean().bookId, started(BookDetailActivity.class).getStringExtra("bookId"));
        // The wait keeps the second tap on this page outside the gap after the image tap.
        Thread.sleep(600);
        second.findViewById(R.id.textView_skipreader).performClick();
        AkDocInfo doc = (AkDocInfo) started(ReaderActivity.class).getSerializableExtra("docInfo");
        assertEquals(second.getDetailInfoResBean().bookId, doc.bookId);
        // The reader gets a path to a .txt file for the book, not only its id.
        assertTrue(doc.path != null && doc.path.endsWith(".txt"));

        // The store tab is the first child of the tab bar. It is captured before skipping so its
        // selection can be polled after the recommendations screen finishes.
        final View storeTab = ((ViewGroup) main.findViewById(R.id.main_tab_bar)).getChildAt(0);
        rcb.findViewById(R.id.textview_skip).performClick();
        assertTrue(rcb.isFinishing());
        assertNotNull(await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return storeTab.isSelected();
            }
        }));

        // A screen built with no intent still finishes from its close button.
        rcb = Robolectric.buildActivity(BookRcbActivity.class).setup().get();
        rcb.findViewById(R.id.imageview_closed).performClick();
        assertTrue(rcb.isFinishing());
    }

    @Test
    public void serverErrorsToastAndNothingToRecommendShowsTheEmptyView() throws Exception {
        openShelf();
        BookRcbActivity rcb = openRecommendations();
        ShelfRcbItemView first = page(rcb, 0);
        // With the server gone, adding to the shelf fails. A failure toast shows and the button
        // ends up enabled again.
        server.stop();
        first.findViewById(R.id.textView_addShelf).performClick();
        assertEquals(app.getString(R.string.str_addshelf_fail), await(new Callable<String>() {
            @Override
            public String call() {
                return ShadowToast.getTextOfLatestToast();
            }
        }));
        assertTrue(first.findViewById(R.id.textView_addShelf).isEnabled());
        // Clears the toast just asserted, so the next wait can only see the load-failure toast.
        ShadowToast.reset();
        Robolectric.buildActivity(BookRcbActivity.class).setup();
        assertEquals(app.getString(R.string.load_data_failed), await(new Callable<String>() {
            @Override
            public String call() {
                return ShadowToast.getTextOfLatestToast();
            }
        }));

        // Port 0 binds any free port. The field is replaced so that tearDown stops this new
        // server, and the stored URL points the app at it.
        server = StubServer.start(0);
        UserPrefs.getInstance(app).putString(UrlConfig.KEY_SERVER_URL, server.getUrl());
        // An empty recommend array makes the screen show its empty view and keep the pager hidden.
        server.shelfRoutes.shelf.put("recommend", new JSONArray());
        final BookRcbActivity empty = Robolectric.buildActivity(BookRcbActivity.class).setup().get();
        assertNotNull(await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return empty.findViewById(R.id.linearlayout_empty).isShown();
            }
        }));
        assertFalse(empty.findViewById(R.id.viewpager_rcb).isShown());
    }

    @Test
    public void aCountThatIsNoNumberShowsZeroAndAReusedPageDropsTheTagsOfTheBookBefore() throws Exception {
        // The third recommendation's clickNum becomes an empty string, which does not parse as a
        // number. The count view is expected to show "0" instead.
        server.shelfRoutes.shelf.getJSONArray("recommend").getJSONObject(2).put("clickNum", "");
        openShelf();
        BookRcbActivity rcb = openRecommendations();
        page(rcb, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("0", text(rcb.getWindow().getDecorView(), R.id.textview_num));

        ShelfRcbItemView item = new ShelfRcbItemView(rcb);
        // The same item is bound first to a book with three tags, then to one with none. The
        // second bind has to hide the mark view instead of keeping the earlier book's tag.
        item.bindBook(new BookDetailInfoResBean().parseJSON(new JSONObject("{'free':true,'tags':['A','B','C']}")), 0);
        item.bindBook(new BookDetailInfoResBean().parseJSON(new JSONObject("{'free':true}")), 1);
        assertFalse(item.findViewById(R.id.textview_mark2).getVisibility() == View.VISIBLE);
    }
}
