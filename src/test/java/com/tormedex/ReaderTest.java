/*
 * Robolectric tests of the reading screen: opening chapters from launch intents, the title bar and
 * its popup, the menu panel's states, the recommendation strip and the catalogue. setUp starts a
 * StubServer, gives the package a fixed signature, builds LogoActivity and waits through synced()
 * until the launch's shelf sync has stored book 11000002 and its current chapter. route() hands an
 * intent to that logo screen's presenter, waits for the ReaderActivity start, builds it and waits
 * until its text shows; open() is route() with goWhere 1. Much of the work finishes later, so
 * helpers poll via LaunchTest.await on the shadow application, toasts, server records or list
 * rows, and menus animate, so tap() runs the main looper for a second after each click.
 */
package com.tormedex;

import android.app.Application;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import com.qmmfxs.R;
import com.tormedex.activity.LogoActivity;
import com.tormedex.activity.comment.BookCommentMoreActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.activity.reader.ReaderCatelogActivity;
import com.tormedex.database.bean.BookNote;
import com.tormedex.reader.model.AkDocInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.net.UrlConfig;
import com.tormedex.recharge.ui.RechargeListActivity;
import com.tormedex.reader.model.ReaderConfig;
import com.tormedex.utils.BookDbUtils;
import com.tormedex.utils.ScreenUtils;
import com.tormedex.utils.UserPrefs;
import com.tormedex.view.reader.ReaderNewPanel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import server.StubServer;

import static com.tormedex.LaunchTest.await;
import static com.tormedex.LaunchTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    private StubServer server;
    private Application app;
    /**
     * The one launch screen of the test; route() reuses its presenter for every routed intent.
     */
    private LogoActivity logo;

    @Before
    public void setUp() throws Exception {
        server = LaunchTest.newProcess();
        app = RuntimeEnvironment.getApplication();
        // The package info gets a single fixed signature before the launch screen is built.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0123456789abcdef0123456789abcdef")};
        // Built with an empty intent; routing happens later, through route().
        logo = Robolectric.buildActivity(LogoActivity.class, new Intent()).setup().get();
        // a test opens a shelf book once the sync has stored it, so the sync keeps no chapter of its own
        synced();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Routes the launch intent and opens the reader it starts, once its chapter shows. */
    private ReaderActivity route(Intent intent) throws Exception {
        logo.getPresenter().routeByGoWhere(intent);
        // Routing may start the reader later, so the shadow application is polled until it has
        // recorded a start.
        Intent next = await(new Callable<Intent>() {
            @Override
            public Intent call() {
                return shadowOf(app).getNextStartedActivity();
            }
        });
        assertEquals(ReaderActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric only records the start, so the reader is built from that intent; its text
        // loads later and is polled.
        final ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class, next).setup().get();
        assertNotNull(await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(reader, R.id.readerView).length() > 0;
            }
        }));
        return reader;
    }

    private ReaderActivity open(String bookId, String chapterId) throws Exception {
        // goWhere 1 routes to the reader at the given book and chapter.
        return route(new Intent().putExtra("goWhere", 1).putExtra("goBookId", bookId).putExtra("goChapterId", chapterId));
    }

    private static String text(android.app.Activity activity, int id) {
        // Throws ClassCastException when the view is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The start's shelf sync, once it has stored its last book: its current chapter. */
    private CatelogInfo synced() throws Exception {
        return await(new Callable<CatelogInfo>() {
            @Override
            public CatelogInfo call() {
                // The book is checked first and its current chapter second; null from either step
                // makes await poll again.
                BookInfo book = BookDbUtils.findBook(app, "11000002");
                return book == null ? null : BookDbUtils.findCatelog(app, "11000002", book.currentCatelogId);
            }
        });
    }

    @Test
    public void shortcutToASyncedBookFetchesItsChapterFirst() throws Exception {
        // The synced chapter is only a record at this point; its text has not been fetched.
        assertTrue(!synced().isAvailable());
        // A shortcut intent carries the book id but no chapter, so routing must find the chapter
        // and fetch it before the reader shows it.
        ReaderActivity reader = route(new Intent().putExtra("openFrom", "shortcut").putExtra("bookid", "11000002"));
        assertTrue(text(reader, R.id.readerView).startsWith("That summer the river ran so low"));
        assertTrue(BookDbUtils.findCatelog(app, "11000002", "1").isAvailable());
    }

    private void awaitToast(final String text) throws Exception {
        // The toast text is the assertion message, so a failure names the toast that never showed.
        assertNotNull(text, await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        }));
    }

    /** Taps the title bar's "more" and then the entry of its popup. */
    private void more(ReaderActivity reader, int id) {
        reader.findViewById(R.id.imageView_more).performClick();
        // The popup is the latest the shadow application has seen, the one the click on more just
        // opened.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        // Runs work posted by the click, so popup actions take effect before the caller's checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void titleBarBackDownloadCommentsBookmarkDetailAndErrorReport() throws Exception {
        // A crash log is left in filesDir before the readers open; the server's exceptionLogs are
        // later expected to hold its text.
        java.io.FileWriter crash = new java.io.FileWriter(new java.io.File(app.getFilesDir(), "crash.log"));
        crash.write("NullPointerException at X");
        crash.close();
        // a book with no stored record downloads
        AkDocInfo doc = new AkDocInfo();
        doc.bookId = "11000003";
        doc.chapterId = "1";
        doc.path = new java.io.File(app.getFilesDir(), "local.txt").getPath();
        crash = new java.io.FileWriter(doc.path);
        crash.write("A chapter kept on the device");
        crash.close();
        ReaderActivity unsaved = Robolectric.buildActivity(ReaderActivity.class, new Intent().putExtra("docInfo", doc)).setup().get();
        unsaved.findViewById(R.id.imageView_download).performClick();
        awaitToast(app.getString(R.string.reader_download_start));
        final ReaderActivity reader = open("11000001", "1");
        reader.findViewById(R.id.readerView).performClick();
        // The tap's show step is posted to the main looper, so the title bar is visible only after
        // idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reader.findViewById(R.id.readerNewTitle).isShown());

        // download: the store book's chapters come to the device, its current chapter stays
        reader.findViewById(R.id.imageView_download).performClick();
        // The done message carries the count, 3 here, the store book's chapter total.
        awaitToast(app.getString(R.string.reader_download_done, 3));
        assertTrue(BookDbUtils.findCatelog(app, "11000001", "3").isAvailable());
        assertEquals("1", BookDbUtils.findBook(app, "11000001").currentCatelogId);
        // refused in super mode, and for a local book
        UserPrefs.getInstance(app).putBoolean("dz.sp.super.mode", true);
        reader.findViewById(R.id.imageView_download).performClick();
        awaitToast(app.getString(R.string.reader_download_super));
        BookInfo book = BookDbUtils.findBook(app, "11000001");
        // bookfrom 2 makes the stored book the local case.
        book.bookfrom = 2;
        BookDbUtils.saveBook(app, book);
        reader.findViewById(R.id.imageView_download).performClick();
        awaitToast(app.getString(R.string.reader_download_local));

        reader.findViewById(R.id.imageView_comment).performClick();
        // started comes from LaunchTest; the intent it returns carries the book id to the comment
        // screen.
        assertEquals("11000001", started(BookCommentMoreActivity.class).getStringExtra("bookId"));

        // more: bookmark on, then off; the crash log goes to the server
        more(reader, R.id.toggleButton_mark);
        assertEquals(1, BookDbUtils.getBookMarks(app, "11000001").size());
        // The bookmark's text is taken from the chapter's opening words.
        assertTrue(BookDbUtils.getBookMarks(app, "11000001").get(0).showText.startsWith("The key was heavier"));
        more(reader, R.id.toggleButton_mark);
        assertEquals(0, BookDbUtils.getBookMarks(app, "11000001").size());
        assertNotNull(await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Read under the list's own lock, since the stub server fills it from another
                // thread.
                synchronized (server.readerRoutes.exceptionLogs) {
                    return !server.readerRoutes.exceptionLogs.isEmpty() && server.readerRoutes.exceptionLogs.get(0).contains("NullPointerException at X");
                }
            }
        }));
        more(reader, R.id.textView_bookDetail);
        assertEquals("11000001", started(BookDetailActivity.class).getStringExtra("bookId"));

        more(reader, R.id.textView_feedback);
        // The feedback dialog holds one EditText as its view; its text goes to the server with the
        // positive button.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("typo in line 2");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast(app.getString(R.string.reader_feedback_sent));
        // The report is stored as book id, slash, chapter id, colon, then the typed text.
        assertEquals("11000001/1: typo in line 2", server.readerRoutes.errorReports.get(0));

        // back keeps the place and closes the reader
        ((TextView) reader.findViewById(R.id.readerView)).scrollTo(0, 0);
        reader.findViewById(R.id.imageView_back).performClick();
        assertTrue(reader.isFinishing());
    }

    /** Runs the main looper for a second: menus slide in and out. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    private static void tap(ReaderActivity reader, int id) {
        // Every tap is followed by settle(), so menu slide animations finish before the next
        // check.
        reader.findViewById(id).performClick();
        settle();
    }

    @Test
    public void eachMenuStateOpensAndAppliesItsSetting() throws Exception {
        ReaderActivity reader = open("11000001", "1");
        ReaderConfig config = ReaderConfig.getInstance(app);
        TextView body = (TextView) reader.findViewById(R.id.readerView);
        ReaderNewPanel panel = (ReaderNewPanel) reader.findViewById(R.id.readerNewPanel);
        tap(reader, R.id.readerView);
        // State 1 is the main menu; each submenu below has its own number.
        assertEquals(1, panel.getState());
        assertTrue(reader.findViewById(R.id.textView_menuSetting).isShown());

        // settings: font size, layout, colour
        tap(reader, R.id.textView_menuSetting);
        assertEquals(4, panel.getState());
        // The stored font size equals the body's text size in pixels, so one step up adds exactly
        // one to both.
        int size = config.getFontSize(app);
        tap(reader, R.id.textView_textSizeUp);
        assertEquals(size + 1, config.getFontSize(app));
        assertEquals(size + 1, body.getTextSize(), 0.01);
        tap(reader, R.id.imageView_layoutStyle3);
        // Layout style 3 sets a line spacing multiplier of 1.8.
        assertEquals(1.8f, body.getLineSpacingMultiplier(), 0.01);
        tap(reader, R.id.textView_colorStyle3);
        assertEquals(app.getResources().getColor(R.color.reader_text_3), body.getCurrentTextColor());
        // animation style menu
        tap(reader, R.id.menu_animStyle);
        assertEquals(5, panel.getState());
        tap(reader, R.id.textView_anim2);
        assertEquals(2, config.getAnimStyle());
        // The chosen animation entry is disabled so it cannot be picked again.
        assertFalse(reader.findViewById(R.id.textView_anim2).isEnabled());

        // auto read: started from the settings, its menu on a tap, then stopped
        reader.onBackPressed();
        settle();
        tap(reader, R.id.readerView);
        tap(reader, R.id.textView_menuSetting);
        // No settle here: the toast and auto reading are expected straight after the click.
        reader.findViewById(R.id.menu_autoRead).performClick();
        assertTrue(ShadowToast.showedToast(app.getString(R.string.reader_auto_read_start)));
        assertTrue(reader.isAutoReading());
        // While auto reading, a tap on the page opens the auto-read menu, state 6, instead of the
        // main menu.
        reader.findViewById(R.id.readerView).performClick();
        assertEquals(6, panel.getState());
        reader.findViewById(R.id.textView_anim4).performClick();
        assertEquals(4, config.getAutoReadMode());
        assertTrue(reader.isAutoReading());
        reader.findViewById(R.id.layout_finishAuto).performClick();
        assertFalse(reader.isAutoReading());
        // the short chapter's end stops it by itself
        reader.startAutoRead(3, 5, true);
        settle();
        assertFalse(reader.isAutoReading());

        // brightness: +5 from the saved 50, off the system's; eye mode on
        tap(reader, R.id.readerView);
        tap(reader, R.id.textView_menuBrightness);
        assertEquals(2, panel.getState());
        tap(reader, R.id.imageView_brightnessUp);
        assertEquals(55, config.getBrightness());
        assertFalse(config.isUseSystemBrightness());
        // Brightness 55 becomes 55 * 255 / 100 = 140 in integer division, and 140 / 255f is about
        // 0.549 as the window's screenBrightness.
        assertEquals(55 * 255 / 100 / 255f, reader.getWindow().getAttributes().screenBrightness, 0.01);
        tap(reader, R.id.switchButton_eyeMode);
        assertTrue(config.isEyeMode());
        assertTrue(reader.findViewById(R.id.view_eyeMode).isShown());

        // voice: reads the chapter aloud, timer, stop
        reader.onBackPressed();
        settle();
        tap(reader, R.id.readerView);
        tap(reader, R.id.textView_menuVoice);
        assertEquals(3, panel.getState());
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Robolectric does not initialise the engine itself, so onInit is called by hand; only
        // then does the reader speak.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertTrue(shadowOf(tts).getLastSpokenText().startsWith("The key was heavier"));
        tap(reader, R.id.layout_voiceTime);
        assertEquals(7, panel.getState());
        // Choosing a time stores it and returns the panel to the voice menu, state 3.
        tap(reader, R.id.textView_time2);
        assertEquals(2, config.getVoiceTime());
        assertEquals(3, panel.getState());
        // a tap beside the timer closes it; the next tap on the page shows the voice menu
        ((ViewGroup) reader.findViewById(R.id.layout_menuContainer)).getChildAt(0).performClick();
        settle();
        assertFalse(panel.isShown());
        tap(reader, R.id.readerView);
        tap(reader, R.id.layout_finishVoice);
        // Finishing voice shuts the engine down and hides the panel.
        assertTrue(shadowOf(tts).isShutdown());
        assertFalse(panel.isShown());

        // orientation: landscape, kept
        tap(reader, R.id.readerView);
        tap(reader, R.id.textView_menuSetting);
        tap(reader, R.id.menu_orientation);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, reader.getRequestedOrientation());
        // The orientation is saved in the config as well as applied to the window.
        assertTrue(config.isLandscape());
        // the row's label turns it as well
        reader.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        tap(reader, R.id.readerView);
        tap(reader, R.id.textView_menuSetting);
        tap(reader, R.id.textView_orientation);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, reader.getRequestedOrientation());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeMenuKeepsClearOfTheNavigationBar() throws Exception {
        ReaderActivity reader = open("11000001", "1");
        tap(reader, R.id.readerView);
        // A landscape screen should have a navigation bar; the right padding view takes its width
        // so menus stay clear of it.
        int bar = ScreenUtils.getNavigationBarHeight(app);
        assertTrue(bar > 0);
        assertEquals(bar, reader.findViewById(R.id.rightPaddingView).getLayoutParams().width);
    }

    private static String awaitCell(final ReaderActivity reader) throws Exception {
        assertNotNull(await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The strip appears after its content loads, so visibility is polled before the
                // text is read.
                return reader.findViewById(R.id.readerCellView).isShown();
            }
        }));
        return text(reader, R.id.textView_cell);
    }

    @Test
    public void stripOpensRechargeOrClaimsTheRewardOnceAndCardOpensTheBook() throws Exception {
        ReaderActivity reader = open("11000002", "1");
        // Book 11000002 shows the recharge prompt rather than the reward.
        assertEquals("Top up now, get 20% more >", awaitCell(reader));
        assertEquals("The Salt Road", text(reader, R.id.textView_name));
        assertEquals("Travel", text(reader, R.id.textView_tag01));
        reader.findViewById(R.id.textView_cell).performClick();
        started(RechargeListActivity.class);
        reader.findViewById(R.id.layout_recommend).performClick();
        // The recommendation card opens book 11000004, not the book being read.
        assertEquals("11000004", started(BookDetailActivity.class).getStringExtra("bookId"));

        // the activity's reward: granted once, then refused for the same user
        final ReaderActivity first = open("11000001", "1");
        // Both readers load the offer before either claims it, so both show the reward strip.
        ReaderActivity second = open("11000001", "1");
        assertEquals("Read 10 minutes today: 50 bonus coins", awaitCell(first));
        awaitCell(second);
        first.findViewById(R.id.textView_get).performClick();
        awaitToast("50 bonus coins added");
        assertFalse(first.findViewById(R.id.readerCellView).isShown());
        ShadowToast.reset();
        second.findViewById(R.id.textView_get).performClick();
        // Waiting on a condition that never holds gives the second claim's reply time to arrive
        // before the toast count is checked.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return false;
            }
        });
        assertEquals(0, ShadowToast.shownToastCount());
        // The server recorded only one claim for the user.
        assertEquals(1, server.readerRoutes.claims.size());
        // once claimed, the strip offers the recharge prompt
        assertEquals("Top up now, get 20% more >", awaitCell(open("11000001", "1")));
    }

    /** The list's rows once it shows n of them. */
    private static ListView rows(final ReaderCatelogActivity catelog, final int listId, final int n) throws Exception {
        return await(new Callable<ListView>() {
            @Override
            public ListView call() {
                // Each poll measures and lays out the list at 480 by 800, since a ListView creates
                // its row views only during layout.
                ListView list = (ListView) catelog.findViewById(listId);
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 480, 800);
                return list.getChildCount() == n ? list : null;
            }
        });
    }

    @Test
    public void catalogueListsChaptersBookmarksAndNotesThatOpenTheReader() throws Exception {
        // Opened at chapter 2, so the bookmark below lands on chapter 2 and chapter 2 is the
        // current one in the list.
        ReaderActivity reader = open("11000001", "2");
        more(reader, R.id.toggleButton_mark);
        BookNote note = new BookNote();
        note.bookId = "11000001";
        note.chapterId = "1";
        note.chapterName = "Chapter 1 The Key";
        note.showText = "The key was heavier";
        note.noteText = "why heavy?";
        // The note is stored straight to the database on chapter 1, beside the chapter 2 bookmark
        // made through the reader.
        BookDbUtils.addBookNote(app, note);
        tap(reader, R.id.readerView);
        tap(reader, R.id.textView_menuCatalog);
        // The catalogue is built from the intent the menu's catalogue entry started.
        ReaderCatelogActivity catelog = Robolectric.buildActivity(ReaderCatelogActivity.class, started(ReaderCatelogActivity.class)).setup().get();

        // chapters: a page of the server's two, the next at the end, reversed; the current one marked
        ListView chapters = rows(catelog, R.id.listView_chapter, 2);
        ((AbsListView.OnScrollListener) ReflectionHelpers.getField(chapters, "mOnScrollListener"))
                .onScrollStateChanged(chapters, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Reaching the end at idle loads the next page, chapter 3, so the list grows from two rows
        // to three.
        chapters = rows(catelog, R.id.listView_chapter, 3);
        // In ascending order row 1 is chapter 2, the current chapter, drawn in the checked colour.
        assertEquals(app.getResources().getColor(R.color.catelog_text_checked), ((TextView) chapters.getChildAt(1).findViewById(R.id.textView_name)).getCurrentTextColor());
        assertTrue(chapters.getChildAt(0).findViewById(R.id.textView_isFree).isShown());
        catelog.findViewById(R.id.toggleButton_order).performClick();
        chapters = rows(catelog, R.id.listView_chapter, 3);
        // The order toggle reverses the list, so chapter 3 comes first.
        assertEquals("Chapter 3 The Log Book", ((TextView) chapters.getChildAt(0).findViewById(R.id.textView_name)).getText().toString());

        // the purchased chapter 3 downloads
        catelog.findViewById(R.id.layout_purchasedChapters).performClick();
        assertNotNull(await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                CatelogInfo third = BookDbUtils.findCatelog(app, "11000001", "3");
                return third != null && third.isAvailable();
            }
        }));
        // Row 0 is chapter 3 after the reversal; its click starts the reader there and closes the
        // catalogue.
        chapters.getChildAt(0).performClick();
        assertEquals("3", ((AkDocInfo) started(ReaderActivity.class).getSerializableExtra("docInfo")).chapterId);
        assertTrue(catelog.isFinishing());

        // bookmarks and notes: listed, opened, deleted on a long press
        catelog = Robolectric.buildActivity(ReaderCatelogActivity.class, new Intent().putExtra("docInfo", reader.getDocument())).setup().get();
        catelog.findViewById(R.id.textView_tabMark).performClick();
        rows(catelog, R.id.listView_mark, 1).getChildAt(0).performClick();
        // The only bookmark was made on chapter 2, so its row reopens chapter 2.
        assertEquals("2", ((AkDocInfo) started(ReaderActivity.class).getSerializableExtra("docInfo")).chapterId);
        catelog = Robolectric.buildActivity(ReaderCatelogActivity.class, new Intent().putExtra("docInfo", reader.getDocument())).setup().get();
        catelog.findViewById(R.id.textView_tabNote).performClick();
        View noteRow = rows(catelog, R.id.listView_note, 1).getChildAt(0);
        assertEquals("why heavy?", ((TextView) noteRow.findViewById(R.id.textView_noteText)).getText().toString());
        noteRow.performLongClick();
        assertEquals(0, BookDbUtils.getBookNotes(app, "11000001").size());
        // With its only note deleted, the tab shows its empty message.
        assertTrue(catelog.findViewById(R.id.textView_noteMessage).isShown());
        // The bookmark list of this same catalogue is still laid out; a long press on its one row
        // deletes the bookmark.
        rows(catelog, R.id.listView_mark, 1).getChildAt(0).performLongClick();
        assertEquals(0, BookDbUtils.getBookMarks(app, "11000001").size());
    }
}
