/*
 * Robolectric tests of the app's push handling: each test feeds a payload, a ROM message or a
 * client id into DzPushReceiveService's static entry points and checks the outcome, which is a
 * posted notification, a started activity or service, a stored preference or a request recorded by
 * the stub server. push() returns whatever notification the delivery added, tap() fires that
 * notification's content intent and returns the activity start it produced, and assertOpens checks
 * the target class, so the tests chain the three. setUp gets a new StubServer from
 * LaunchTest.newProcess for every test, and tearDown stops it.
 */
package com.tormedex;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.dzpush.core.DzPushReceiveService;
import com.igexin.sdk.PushManager;
import com.qmmfxs.R;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.HandlePushActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.person.CouponActivity;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.net.UrlConfig;
import com.tormedex.reader.model.AkDocInfo;
import com.tormedex.reader.model.ReaderConfig;
import com.tormedex.service.DzIntentService;
import com.tormedex.service.LocalPushService;
import com.tormedex.utils.BookDbUtils;
import com.tormedex.utils.NetworkUtils;
import com.tormedex.utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.push.PushMessageReceiver;
import server.StubServer;

import static com.tormedex.LaunchTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Stub backend for the current test; its pushRoutes record what the app uploads, such as
     * client ids.
     */
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = LaunchTest.newProcess();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The push service hands the payload over; the notification it posted, or null. */
    private Notification push(String payload) throws Exception {
        // Copied into a new list before delivery, so the loop below finds only notifications that
        // this payload added.
        List<Notification> all = new ArrayList<>(notifications());
        // Every call uses the same task and message ids; the feedback check in
        // passedOverInFrontAndBadPayloadsDropped expects them back as task1/msg1.
        DzPushReceiveService.receiveMessage(payload.getBytes("UTF-8"), "task1", "msg1");
        for (Notification notification : notifications()) {
            if (!all.contains(notification)) {
                return notification;
            }
        }
        // Null means the payload posted nothing new: it was dropped, handed on while a screen was
        // in front, or was an e action whose download already exists.
        return null;
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Taps the notification: the screen it opens. */
    private Intent tap(Notification notification) throws Exception {
        // getNextStartedActivity removes the start it returns from the shadow application's queue,
        // so each tap consumes one recorded start.
        notification.contentIntent.send();
        return shadowOf(app).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        // Throws a NullPointerException rather than failing the assertion when tap found no
        // started activity or the intent has no explicit component.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void eachActionPostsTheNotificationThatOpensItsScreen() throws Exception {
        // Action a in JSON form; its content field becomes the notification text.
        Notification detail = push("{\"action\":\"a\",\"identity\":\"11000003\",\"content\":\"A new book\"}");
        assertEquals("A new book", shadowOf(detail).getContentText());
        Intent intent = tap(detail);
        assertOpens(BookDetailActivity.class, intent);
        // The detail screen is built from the tapped intent itself, so the identity 11000003 must
        // survive the notification's round trip to show as the title.
        ActivityController<BookDetailActivity> screen = Robolectric.buildActivity(BookDetailActivity.class, intent).setup();
        assertEquals("11000003", ((TextView) screen.get().findViewById(R.id.textview_title)).getText().toString());
        // Paused and stopped so no screen stays in front; the third test shows that a push
        // arriving while a screen is in front posts nothing.
        screen.pause().stop();

        // Dollar-separated form instead of JSON: the action, then the URL, then the title, which
        // becomes the notification title and, on tap, the url extra.
        Notification web = push("b$" + server.getUrl() + "/h5/MainFreeFragment$Free week");
        assertEquals("Free week", shadowOf(web).getContentTitle());
        assertEquals(server.getUrl() + "/h5/MainFreeFragment", tap(web).getStringExtra("url"));

        // c: a book on the shelf opens the main screen, another its detail
        BookInfo book = new BookInfo();
        book.bookid = "11000001";
        // Chapter 2 as the current chapter; the f checks below store chapter 2 on the device to
        // match it.
        book.currentCatelogId = "2";
        BookDbUtils.saveBook(app, book);
        // The payload arrives as a one-element JSON array, which the receiver accepts like a bare
        // object.
        assertOpens(Main2Activity.class, tap(push("[{\"action\":\"c\",\"identity\":\"11000001\"}]")));
        // Upper-case C is routed like c; book 11000002 was never saved, so its detail screen
        // opens.
        assertOpens(BookDetailActivity.class, tap(push("{\"action\":\"C\",\"identity\":\"11000002\"}")));

        // f: the reader at the saved place when the chapter is on the device, else the detail
        assertEquals("11000001", tap(push("{\"action\":\"f\",\"identity\":\"11000001\"}")).getStringExtra("bookId"));
        CatelogInfo chapter = new CatelogInfo();
        chapter.bookid = "11000001";
        chapter.catelogid = "2";
        // The chapter text file is written under filesDir so the chapter counts as present on the
        // device.
        chapter.path = new File(app.getFilesDir(), "11000001_2.txt").getPath();
        // This position reappears as the currentPos of the AkDocInfo that the reader intent
        // carries.
        chapter.currentPos = 120;
        FileWriter text = new FileWriter(chapter.path);
        text.write("Chapter two");
        text.close();
        BookDbUtils.saveCatelog(app, chapter);
        // The messageid field is passed through to the reader intent as an extra of the same name.
        intent = tap(push("{\"action\":\"f\",\"identity\":\"11000001\",\"messageid\":\"m7\"}"));
        assertOpens(ReaderActivity.class, intent);
        assertEquals(120, ((AkDocInfo) intent.getSerializableExtra("docInfo")).currentPos);
        assertEquals("m7", intent.getStringExtra("messageid"));

        // Action h needs no identity; its title is fixed text rather than a payload field.
        Notification coupons = push("{\"action\":\"h\"}");
        assertEquals("亲，您有一张现金红包即将过期，尽快使用！", shadowOf(coupons).getContentTitle());
        assertOpens(CouponActivity.class, tap(coupons));

        // e: the upgrade screen with its progress, or, once downloaded, the install notice's service
        assertTrue(tap(push("{\"action\":\"e\"}")).getBooleanExtra("showDownloadProgress", false));
        // getUpgradeApk gives the path of a finished download; its parent directories are made
        // first so that createNewFile can succeed.
        NetworkUtils.getUpgradeApk(app).getParentFile().mkdirs();
        assertTrue(NetworkUtils.getUpgradeApk(app).createNewFile());
        // With the file present, action e posts nothing itself and starts LocalPushService
        // instead.
        assertNull(push("{\"action\":\"e\"}"));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(LocalPushService.class.getName(), service.getComponent().getClassName());
        assertEquals(3, service.getIntExtra("type", 0));
        // Robolectric only records the start, so the service is created and run by hand to make it
        // post the install notice.
        Robolectric.buildService(LocalPushService.class, service).create().startCommand(0, 1);
        // Looked up under id 3, the same number as the type extra the service was started with.
        Notification install = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(3);
        assertEquals(app.getString(R.string.upgrade_apk_downloaded_is_install), shadowOf(install).getContentTitle());
        // The install intent reaches the APK through the app's file provider as a content URI, not
        // a file path.
        assertEquals("content://com.qmmfxs.fileProvider/upgrade/upgrade.apk", shadowOf(install.contentIntent).getSavedIntent().getData().toString());
    }

    @Test
    public void romMessageOpensItsScreenAtOnce() {
        // A ROM message starts its screen directly; no notification is posted.
        DzPushReceiveService.receiveRomMessage("{\"action\":\"b\",\"identity\":\"http://localhost/h5/x\"}");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertOpens(CenterDetailActivity.class, intent);
        assertTrue(intent.getBooleanExtra("is_from_rom", false));
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void passedOverInFrontAndBadPayloadsDropped() throws Exception {
        // A resumed Main2Activity puts the app in front for the push below.
        ActivityController<Main2Activity> main = Robolectric.buildActivity(Main2Activity.class).setup();
        // PushManager is a shared instance, so the count is read first instead of expecting an
        // empty list.
        int feedbacks = PushManager.getInstance().feedbacks.size();
        assertNull(push("{\"action\":\"a\",\"identity\":\"11000003\"}"));
        assertEquals(feedbacks + 1, PushManager.getInstance().feedbacks.size());
        // The new entry joins the task and message ids that push() passes with a code.
        assertEquals("task1/msg1/90001", PushManager.getInstance().feedbacks.get(feedbacks));
        main.pause().stop();
        // Each must post nothing: cut-off JSON, a short dollar form, the actions d and x, f
        // without an identity, an array whose elements have no action, and an empty payload; the
        // payload is the assertion message so a failure names it.
        for (String bad : new String[]{"{\"action\":\"a\"", "a$1", "{\"action\":\"d\",\"identity\":\"1\"}", "{\"action\":\"x\"}",
                "{\"action\":\"f\"}", "[1,{\"title\":\"no action\"}]", ""}) {
            assertNull(bad, push(bad));
        }
    }

    @Test
    public void newClientIdIsStoredAndSentOnce() throws Exception {
        DzPushReceiveService.receiveClientId("cid-1");
        // The same id twice: the checks below expect one service start and one upload.
        DzPushReceiveService.receiveClientId("cid-1");
        assertEquals("cid-1", UserPrefs.getInstance(app).getString("gexin.client.id"));
        Intent intent = shadowOf(app).getNextStartedService();
        assertOpens(DzIntentService.class, intent);
        assertNull(shadowOf(app).getNextStartedService());
        // The service is run by hand, and its upload finishes later, so the server's list is
        // polled.
        Robolectric.buildService(DzIntentService.class, intent).create().startCommand(0, 1);
        assertEquals("cid-1", await(new Callable<String>() {
            @Override
            public String call() {
                return server.pushRoutes.clientIds.isEmpty() ? null : server.pushRoutes.clientIds.get(0);
            }
        }));
        assertEquals(1, server.pushRoutes.clientIds.size());

        // a start the system refuses: the id's next delivery starts the service
        new PushMessageReceiver().onReceiveClientId(new ContextWrapper(app) {
            @Override
            public ComponentName startService(Intent service) {
                // Stands in for the platform refusing a service start; the receiver must absorb
                // the exception or the test fails here.
                throw new IllegalStateException("not allowed to start service");
            }
        }, "cid-2");
        // The refused start did not count cid-2 as sent, so its next delivery starts
        // DzIntentService.
        DzPushReceiveService.receiveClientId("cid-2");
        assertOpens(DzIntentService.class, shadowOf(app).getNextStartedService());
    }

    @Test
    public void skinnedViewsShowTheDayAndTheNightSkin() throws Exception {
        // Night mode is set before the screen is built, so the view first draws in the night skin.
        ReaderConfig.getInstance(app).setNightMode(true);
        // HandlePushActivity is the screen the tapped e notification opens while the APK is not
        // yet downloaded.
        ActivityController<HandlePushActivity> screen = Robolectric.buildActivity(HandlePushActivity.class,
                tap(push("{\"action\":\"e\"}"))).setup();
        TextView title = screen.get().findViewById(R.id.textview_title);
        assertEquals(app.getString(R.string.app_name), title.getText().toString());
        assertEquals(app.getResources().getColor(R.color.skin_night_bk), ((ColorDrawable) title.getBackground()).getColor());
        assertEquals(app.getResources().getColor(R.color.night_text), title.getCurrentTextColor());
        // Switched after setup: the checks below expect the same view to recolour without the
        // screen being rebuilt.
        ReaderConfig.getInstance(app).setNightMode(false);
        assertEquals(app.getResources().getColor(R.color.skin_day_bk), ((ColorDrawable) title.getBackground()).getColor());
        assertEquals(app.getResources().getColor(R.color.day_text), title.getCurrentTextColor());
        // 17 density-independent units in pixels, within a tenth of a pixel.
        assertEquals(17 * app.getResources().getDisplayMetrics().density, title.getTextSize(), 0.1);
    }
}
