package com.tormedex;

import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.widget.TextView;

import com.qmmfxs.R;
import com.tormedex.activity.LogoActivity;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.net.UrlConfig;
import com.tormedex.utils.BookDbUtils;
import com.tormedex.utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import server.StubServer;

import static com.tormedex.LaunchTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    private StubServer server;
    private Application app;
    private LogoActivity logo;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        app = RuntimeEnvironment.getApplication();
        UserPrefs.getInstance(app).putString(UrlConfig.KEY_SERVER_URL, server.getUrl());
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0123456789abcdef0123456789abcdef")};
        logo = Robolectric.buildActivity(LogoActivity.class, new Intent()).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Routes the launch intent and opens the reader it starts, once its chapter shows. */
    private ReaderActivity route(Intent intent) throws Exception {
        logo.getPresenter().routeByGoWhere(intent);
        Intent next = await(new Callable<Intent>() {
            @Override
            public Intent call() {
                return shadowOf(app).getNextStartedActivity();
            }
        });
        assertEquals(ReaderActivity.class.getName(), next.getComponent().getClassName());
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
        return route(new Intent().putExtra("goWhere", 1).putExtra("goBookId", bookId).putExtra("goChapterId", chapterId));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void shortcutToASyncedBookFetchesItsChapterFirst() throws Exception {
        CatelogInfo synced = await(new Callable<CatelogInfo>() {
            @Override
            public CatelogInfo call() {
                return BookDbUtils.findCatelog(app, "11000002", "1");
            }
        });
        assertTrue(!synced.isAvailable());
        ReaderActivity reader = route(new Intent().putExtra("openFrom", "shortcut").putExtra("bookid", "11000002"));
        assertTrue(text(reader, R.id.readerView).startsWith("That summer the river ran so low"));
        assertTrue(BookDbUtils.findCatelog(app, "11000002", "1").isAvailable());
    }
}
