/*
 * Checks the main screen's free tab under Robolectric. Each test resets the app through
 * LaunchTest.newProcess. openFreeTab then rebuilds Main2Activity under a chosen UI style, taps the
 * tab and returns the WebView inside its DzCacheLayout. The tests read what the shadow WebView
 * last loaded, drive its WebViewClient directly with links scraped from the server's page, and use
 * the shared started helper to see which screen a link or tap opened.
 */
package com.tormedex;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qmmfxs.R;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.activity.search.SearchActivity;
import com.tormedex.event.EventBusUtils;
import com.tormedex.net.UrlConfig;
import com.tormedex.reader.model.AkDocInfo;
import com.tormedex.sonic.DzCacheLayout;
import com.tormedex.utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.StubServer;

import static com.tormedex.LaunchTest.await;
import static com.tormedex.LaunchTest.started;
import static com.tormedex.LaunchTest.tapTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The free tab of the main screen: its web page from the server, the page's links, search in each
 * title style, and the page's reloads.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeTabTest {

    private StubServer server;
    private Application app;
    /**
     * Holds the current main screen; tearDown destroys it, so every test must call openFreeTab at
     * least once.
     */
    private ActivityController<Main2Activity> controller;

    @Before
    public void setUp() throws Exception {
        server = LaunchTest.newProcess();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        controller.destroy();
        server.stop();
    }

    /** Opens the main screen in the UI style and taps its free tab; the tab's WebView. */
    private WebView openFreeTab(String style) {
        // Destroying the previous screen before building another keeps only one free tab alive at
        // a time.
        if (controller != null) {
            controller.destroy();
        }
        // The style is saved before setup because it chooses the title layout, and with it which
        // search control exists.
        UserPrefs.getInstance(app).putString("dz.sp.ui.style", style);
        controller = Robolectric.buildActivity(Main2Activity.class).setup();
        tapTab(controller.get(), R.string.main_tab_free);
        // Idling lets the tab's fragment attach and start its page load before the WebView is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((DzCacheLayout) controller.get().findViewById(R.id.dzCacheLayout)).getWebView();
    }

    @Test
    public void theTabLoadsTheServersPageWhoseLinksOpenTheirScreens() throws Exception {
        WebView web = openFreeTab("style1");
        String url = server.getUrl() + "/h5/MainFreeFragment";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        InputStream in = new URL(url).openStream();
        // Fetches the same page over HTTP; the \A delimiter makes Scanner return the whole stream
        // as one token.
        String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        List<String> links = new ArrayList<>();
        for (Matcher m = Pattern.compile("href=\"([^\"]+)\">([^<]*)").matcher(page); m.find(); ) {
            links.add(m.group(1) + " " + m.group(2));
        }
        // the free area's eight books, each with its detail and its reader
        assertEquals(16, links.size());
        assertEquals("dz://bookdetail?bookId=11000002 Rivers of Jade", links.get(2));
        assertEquals("dz://reader?bookId=11000002 Read", links.get(3));

        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, links.get(2).split(" ")[0]));
        assertEquals("11000002", started(BookDetailActivity.class).getStringExtra("bookId"));
        assertTrue(client.shouldOverrideUrlLoading(web, links.get(3).split(" ")[0]));
        assertEquals("11000002", ((AkDocInfo) started(ReaderActivity.class).getSerializableExtra("docInfo")).bookId);
        // a web link stays in the page
        assertTrue(client.shouldOverrideUrlLoading(web, server.getUrl() + "/img/topic.png"));
        assertEquals(server.getUrl() + "/img/topic.png", shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void searchInEachTitleStyleOpensSearchOncePerSecond() throws Exception {
        String[] styles = {"style1", "style2", "style3"};
        // The search control's id differs by style, so the two arrays are paired by index.
        int[] searchIds = {R.id.textview_right, R.id.imageviewopr1, R.id.linearlayout_oper1};
        for (int i = 0; i < styles.length; i++) {
            openFreeTab(styles[i]);
            View search = controller.get().findViewById(searchIds[i]);
            // The second tap right after the first is dropped, so only one SearchActivity start is
            // recorded; after waiting past one second a tap starts it again.
            search.performClick();
            search.performClick();
            started(SearchActivity.class);
            assertNull(shadowOf(app).getNextStartedActivity());
            // the fragment reads the wall clock
            Thread.sleep(1001);
            search.performClick();
            started(SearchActivity.class);
        }
    }

    @Test
    public void offlineThePageLoadsAgainOnResumeWhenTheNetworkIsBackAndTheRechargeEventReloadsIt() throws Exception {
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // The connected NetworkInfo is kept before it is cleared, so it can be restored later as
        // the network coming back.
        NetworkInfo connected = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        WebView web = openFreeTab("style1");
        // Loading about:blank marks the WebView, so the next assertion shows whether resume
        // reloaded the page.
        web.loadUrl("about:blank");
        // Resuming while offline leaves the page alone; resuming once online loads the server page
        // again.
        controller.pause().resume();
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        network.setActiveNetworkInfo(connected);
        controller.pause().resume();
        assertEquals(server.getUrl() + "/h5/MainFreeFragment", shadowOf(web).getLastLoadedUrl());

        // Two recharge messages with different codes go out, and together they must cause exactly
        // one reload.
        EventBusUtils.sendMessage(30125, "type_turndzrecharge", null);
        EventBusUtils.sendMessage(30126, "type_turndzrecharge", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }
}
