/*
 * Covers app launch from LogoActivity and the helpers the other tests in this package share. setUp
 * resets the process-wide singletons and starts a fresh StubServer via newProcess, sets the
 * package signature, then builds LogoActivity, whose start-up runs the signature check, the
 * cloud-shelf sync and routing. Tests call the presenter's routeByGoWhere with intents carrying
 * go-where codes and extras, and nextStarted waits for the screen that results. await is the
 * shared polling loop: Robolectric runs posted work only when the main looper is idled, so it
 * idles between checks while background work goes on.
 */
package com.tormedex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.Signature;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.qmmfxs.R;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.LogoActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.net.UrlConfig;
import com.tormedex.reader.model.AkDocInfo;
import com.tormedex.reader.model.ReaderConfig;
import com.tormedex.utils.BookDbUtils;
import com.tormedex.utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.Callable;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private StubServer server;
    private Application app;
    private LogoActivity logo;

    @Before
    public void setUp() throws Exception {
        server = newProcess();
        app = RuntimeEnvironment.getApplication();
        // The package's signatures are replaced before LogoActivity starts, since the launch
        // checks them; the first test relies on this value not matching.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0123456789abcdef0123456789abcdef")};
        logo = Robolectric.buildActivity(LogoActivity.class, new Intent()).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, 5 s at most. */
    static <T> T await(Callable<T> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            // The sleep gives background threads time between idles.
            Thread.sleep(10);
        }
        return null;
    }

    /**
     * Each test's app starts as a new process would: the app's database and settings singletons start
     * over, and its server setting points at a new server stand-in, which it returns.
     */
    static StubServer newProcess() throws Exception {
        // BookDbUtils keeps its open helper in a private static field; closing it first releases
        // the previous test's connection before the field is cleared.
        SQLiteOpenHelper db = ReflectionHelpers.getStaticField(BookDbUtils.class, "helper");
        if (db != null) {
            db.close();
        }
        ReflectionHelpers.setStaticField(BookDbUtils.class, "helper", null);
        // With the UserPrefs instance cleared, getInstance below builds fresh settings, into which
        // the new server URL is written.
        ReflectionHelpers.setStaticField(UserPrefs.class, "instance", null);
        ReflectionHelpers.setStaticField(ReaderConfig.class, "instance", null);
        // Port 0 lets the system pick a free port, so each test's URL differs and the setting must
        // follow it.
        StubServer server = StubServer.start(0);
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).putString(UrlConfig.KEY_SERVER_URL, server.getUrl());
        return server;
    }

    /** Taps the main screen's tab whose title is that string. */
    static void tapTab(Activity main, int title) {
        ViewGroup bar = (ViewGroup) main.findViewById(R.id.main_tab_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (main.getString(title).equals(((TextView) bar.getChildAt(i)).getText().toString())) {
                bar.getChildAt(i).performClick();
            }
        }
    }

    /** The next screen the app starts, once the looper has run; it must be of that type. */
    static Intent started(Class<?> type) throws Exception {
        Intent next = await(new Callable<Intent>() {
            @Override
            public Intent call() {
                return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        });
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Unlike started, it consumes started intents of other classes and keeps polling, so
     * launch-time screens don't hide the routed one; it returns null only after the five-second
     * limit.
     */
    private Intent nextStarted(final Class<?> type) throws Exception {
        return await(new Callable<Intent>() {
            @Override
            public Intent call() {
                Intent next = shadowOf(app).getNextStartedActivity();
                return next == null || next.getComponent().getClassName().equals(type.getName()) ? next : null;
            }
        });
    }

    /**
     * Calls the logo presenter's routing directly, outside the normal launch flow.
     */
    private void route(Intent intent) {
        logo.getPresenter().routeByGoWhere(intent);
    }

    @Test
    public void signatureNotTheMakersShowsQuitDialogAndReportsIt() throws Exception {
        // The dialog comes from setUp's launch, because the signature set there does not match.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.sign_title), shadowOf(dialog).getTitle().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNotNull(await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // logs is filled from another thread, so it is read under its own lock; the first
                // entry must name Main2Activity.
                synchronized (server.logs) {
                    return !server.logs.isEmpty() && server.logs.get(0).startsWith("21: Main2Activity");
                }
            }
        }));
        // The negative button quits, so after idling LogoActivity is finishing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logo.isFinishing());
    }

    @Test
    public void onlineLaunchSyncsTheCloudShelfIntoTheDatabase() throws Exception {
        // The launch syncs the cloud shelf in the background, so await polls the database until
        // the book row appears.
        BookInfo book = await(new Callable<BookInfo>() {
            @Override
            public BookInfo call() {
                return BookDbUtils.findBook(app, "11000002");
            }
        });
        assertEquals("Rivers of Jade", book.bookname);
        assertNotNull(BookDbUtils.findCatelog(app, "11000002", "2"));
    }

    @Test
    public void readerRouteLoadsTheChapterAndOpensTheReader() throws Exception {
        // goWhere 1 routes to the reader with the given book, chapter and position; the chapter is
        // fetched and saved to a file before the reader starts.
        route(new Intent().putExtra("goWhere", 1).putExtra("goBookId", "11000001").putExtra("goChapterId", "2").putExtra("goChapterPos", 7L));
        AkDocInfo doc = (AkDocInfo) nextStarted(ReaderActivity.class).getSerializableExtra("docInfo");
        assertEquals("2", doc.chapterId);
        assertEquals(7L, doc.currentPos);
        assertTrue(new File(doc.path).exists());
    }

    @Test
    public void shortcutOpensTheLocalBookAtItsSavedChapter() throws Exception {
        // The book and its catalog row are saved locally first, so the shortcut route opens the
        // reader at the saved chapter and position.
        BookInfo book = new BookInfo();
        book.bookid = "11000003";
        book.currentCatelogId = "1";
        BookDbUtils.saveBook(app, book);
        CatelogInfo catelog = new CatelogInfo();
        catelog.bookid = "11000003";
        catelog.catelogid = "1";
        catelog.currentPos = 42;
        BookDbUtils.saveCatelog(app, catelog);
        route(new Intent().putExtra("openFrom", "shortcut").putExtra("bookid", "11000003"));
        AkDocInfo doc = (AkDocInfo) nextStarted(ReaderActivity.class).getSerializableExtra("docInfo");
        assertEquals("1", doc.chapterId);
        assertEquals(42L, doc.currentPos);
    }

    @Test
    public void launcherShortcutPreloadsFromTheServerOrSaysItFailed() throws Exception {
        // goWhere 2 from a launcher shortcut fetches the book from the server before opening it;
        // an id the server doesn't know gives the failure toast instead.
        route(new Intent().putExtra("goWhere", 2).putExtra("goBookId", "11000003").putExtra("openFrom", "launcherShortcut"));
        AkDocInfo doc = (AkDocInfo) nextStarted(ReaderActivity.class).getSerializableExtra("docInfo");
        assertEquals("Night Shift at the Star Hotel", doc.bookName);
        assertTrue(new File(doc.path).exists());

        route(new Intent().putExtra("goWhere", 2).putExtra("goBookId", "99999999").putExtra("openFrom", "launcherShortcut"));
        assertEquals(app.getString(R.string.preload_load_fail), await(new Callable<String>() {
            @Override
            public String call() {
                return ShadowToast.getTextOfLatestToast();
            }
        }));
    }

    @Test
    public void webRouteOpensThePage() throws Exception {
        // goWhere 4 opens the URL in CenterDetailActivity; building that activity from the started
        // intent checks its WebView loads the URL.
        route(new Intent().putExtra("goWhere", 4).putExtra("goUrl", server.getUrl() + "/page"));
        Intent web = nextStarted(CenterDetailActivity.class);
        CenterDetailActivity activity = Robolectric.buildActivity(CenterDetailActivity.class, web).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        assertEquals(server.getUrl() + "/page", shadowOf(webView).getLastLoadedUrl());
    }
}
