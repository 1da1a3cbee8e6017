package com.tormedex;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.qmmfxs.R;
import com.tormedex.activity.SpecialListActivity;
import com.tormedex.net.UrlConfig;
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

@RunWith(RobolectricTestRunner.class)
public class VipTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        app = RuntimeEnvironment.getApplication();
        UserPrefs.getInstance(app).putString(UrlConfig.KEY_SERVER_URL, server.getUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String text(android.view.View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Opens the special list and waits until its books are in. */
    private ListView special(String type, String id) throws Exception {
        Intent intent = new Intent(app, SpecialListActivity.class).putExtra("type", type).putExtra("id", id).putExtra("title", "Offer");
        final SpecialListActivity activity = Robolectric.buildActivity(SpecialListActivity.class, intent).setup().get();
        return await(new Callable<ListView>() {
            @Override
            public ListView call() {
                ListView list = (ListView) activity.findViewById(R.id.listview_special_books);
                return list.getAdapter() != null && list.getChildCount() > 0 ? list : null;
            }
        });
    }

    @Test
    public void specialListsShowTheirBooksAndTheOffersSoldShare() throws Exception {
        ListView block = special("block", "sb1");
        assertEquals(3, block.getAdapter().getCount());
        assertEquals("The Lantern Keeper", text(block.getChildAt(0), R.id.textview_book_name));
        assertEquals("Mei Lin", text(block.getChildAt(0), R.id.textview_book_author));

        ListView pay = special("pay", "sp1");
        assertEquals(2, pay.getAdapter().getCount());
        assertEquals("Rivers of Jade", text(pay.getChildAt(0), R.id.textview_book_name));
        assertNotNull(((android.view.View) pay.getParent()).findViewById(R.id.sale_progress).isShown() ? "" : null);
    }
}
