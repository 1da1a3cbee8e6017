/*
 * Robolectric tests drive the VIP purchase, super-VIP, coupon and special-list screens against a
 * local server, and each test edits that server's data (server.vipRoutes.data) before building an
 * activity. setUp takes a server from LaunchTest.newProcess and marks the user as logged in
 * through UserPrefs, and tearDown stops whichever server the field holds at the end. Helpers use
 * await to wait for pager pages, list rows and coupon rows to appear. Tests then click views and
 * check texts, toasts, started intents and saved prefs. Tests that stop the server first call
 * startServer, which stores the new server's URL where the app looks for it, before clicking
 * retry.
 */
package com.tormedex;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dzpay.recharge.api.UtilRecharge;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.qmmfxs.R;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.SpecialListActivity;
import com.tormedex.activity.person.CouponActivity;
import com.tormedex.activity.person.PersonOpenVIpActivity;
import com.tormedex.activity.store.CommonStorePageActivity;
import com.tormedex.bean.VipOpenListBeanInfo;
import com.tormedex.fragment.OpenSuperVipFragment;
import com.tormedex.net.UrlConfig;
import com.tormedex.recharge.ui.RechargeListActivity;
import com.tormedex.utils.UserPrefs;
import com.tormedex.view.SaleProgressView;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Locale;

import presenter.RechargeListPresenterImpl;
import server.StubServer;

import static com.tormedex.LaunchTest.await;
import static com.tormedex.LaunchTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VipTest {

    /**
     * startServer replaces this field, so tearDown stops the server that is running at the end,
     * not the one made in setUp.
     */
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = LaunchTest.newProcess();
        app = RuntimeEnvironment.getApplication();
        // Every screen here starts as a logged-in user; the last case of
        // vipScreenStatesLinksAndRetry has the server's account answer login false instead.
        UserPrefs.getInstance(app).putBoolean("dz.sp.is.login", true);
    }

    private void startServer() throws Exception {
        // Starts a fresh server and saves its URL under UrlConfig.KEY_SERVER_URL, so the retry
        // clicks that follow reach it rather than the stopped one.
        server = StubServer.start(0);
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).putString(UrlConfig.KEY_SERVER_URL, server.getUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String toast() throws Exception {
        // Resetting after the read keeps a later call from returning this same toast text.
        String text = await(ShadowToast::getTextOfLatestToast);
        ShadowToast.reset();
        return text;
    }

    /** The view of the pager's page, once it is made. */
    private static View page(android.app.Activity activity, int pagerId, int index) throws Exception {
        // Yields null until the pager has its adapter and the page fragment has a view, so await
        // keeps polling through fragment creation.
        return await(() -> {
            ViewPager pager = (ViewPager) activity.findViewById(pagerId);
            Fragment page = pager.getAdapter() == null ? null : ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(index);
            return page == null ? null : page.getView();
        });
    }

    private static View row(View page, int listId, int index) throws Exception {
        // getChildAt counts only rows that are laid out, so index 2 waits until at least three
        // rows are on screen.
        return await(() -> ((ViewGroup) page.findViewById(listId)).getChildAt(index));
    }

    private static RecyclerView coupons(View page) {
        // Descends pullLoadMoreRecyclerView: its first child is a container whose last child is
        // taken as the RecyclerView; its second child is the footer text read in
        // couponsRetryAfterAFailedLoad's sibling test.
        ViewGroup swipe = (ViewGroup) ((ViewGroup) page.findViewById(R.id.pullLoadMoreRecyclerView)).getChildAt(0);
        return (RecyclerView) swipe.getChildAt(swipe.getChildCount() - 1);
    }

    private static View coupon(View page, int index) throws Exception {
        return await(() -> coupons(page).getChildAt(index));
    }

    @Test
    public void vipOpensWithTheBalanceOrGoesToTheRechargeListAndReloadsAfter() throws Exception {
        // setup() runs the activity through create, start and resume, which starts the VIP list
        // load.
        PersonOpenVIpActivity vip = Robolectric.buildActivity(PersonOpenVIpActivity.class).setup().get();
        View page = page(vip, R.id.viewpager_vip, 0);
        // An empty pay sum means the list has not loaded yet, so the asserts below wait for that
        // text first.
        await(() -> text(page, R.id.tv_pay_sum).length() > 0);
        assertEquals("看点余额：300 看点", text(page, R.id.tv_remian_sum));
        assertEquals("代金券：50 看点", text(page, R.id.tv_vouchers));
        assertEquals("总价：150看点", text(page, R.id.tv_pay_sum));
        assertEquals("确定", text(page, R.id.bt_order));
        // The 300 balance plus 50 vouchers cover the 150 price, so the order pays at once; the
        // toast and the saved expiry both read 30 days from today.
        page.findViewById(R.id.bt_order).performClick();
        String expiry = LocalDate.now().plusDays(30).toString();
        assertEquals("VIP opened until " + expiry, toast());
        assertTrue(vip.isFinishing());
        assertEquals(1, UserPrefs.getInstance(app).getInt("dz.sp.is.vip"));
        assertEquals(expiry, UserPrefs.getInstance(app).getString("dz.sp.vip.expired.time"));

        // the vouchers went first: 200 left, and 12 months need 1000 more
        PersonOpenVIpActivity again = Robolectric.buildActivity(PersonOpenVIpActivity.class).setup().get();
        View second = page(again, R.id.viewpager_vip, 0);
        // Row 2 is the 12-month price, whose id vip365 is checked in the recharge intent below.
        row(second, R.id.listview_vip_price_list, 2).performClick();
        assertNotNull(await(() -> text(second, R.id.bt_order).equals("还需支付1000看点")));
        Thread.sleep(1300);
        second.findViewById(R.id.bt_order).performClick();
        // The button no longer says 确定, so the click sends the chosen price to the recharge list
        // as the serializable orderSelect extra instead of paying.
        Intent recharge = started(RechargeListActivity.class);
        assertEquals("vip365", ((VipOpenListBeanInfo.VipOpenListBean) recharge.getSerializableExtra("orderSelect")).id);
        // the recharge paid: the list reloads with the new balance
        server.vipRoutes.data.getJSONObject("account").put("remain", 1200);
        RechargeListPresenterImpl.callback.onSuccess(200, new HashMap<String, String>());
        assertNotNull(await(() -> text(second, R.id.tv_remian_sum).equals("看点余额：1200 看点") && text(second, R.id.bt_order).equals("确定")));
    }

    @Test
    public void vipScreenStatesLinksAndRetry() throws Exception {
        // Stopping the server before the activity is built makes the first load fail, so the
        // no-network state shows and no loading dialog is left open.
        server.stop();
        PersonOpenVIpActivity vip = Robolectric.buildActivity(PersonOpenVIpActivity.class).setup().get();
        View state = vip.findViewById(R.id.defaultview_nonet);
        await(state::isShown);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        startServer();
        // The state view's operation button retries the load against the restarted server.
        state.findViewById(R.id.textview_oper).performClick();
        View page = page(vip, R.id.viewpager_vip, 0);
        page.findViewById(R.id.tv_auto_deadline_auto_pay).performClick();
        assertTrue(started(CenterDetailActivity.class).getStringExtra("url").startsWith("http://bookstore.example/protocol/vip_deadline_auto_pay.html?appname="));
        page.findViewById(R.id.tv_go_vip_store).performClick();
        assertEquals("6", started(CommonStorePageActivity.class).getStringExtra("type"));

        // no super-VIP offer: its page leads to the store
        server.vipRoutes.data.getJSONObject("superVip").put("payWays", new JSONArray());
        // A new activity is needed so the emptied super-VIP pay ways are read; page 1 is the
        // super-VIP page.
        vip = Robolectric.buildActivity(PersonOpenVIpActivity.class).setup().get();
        View empty = page(vip, R.id.viewpager_vip, 1);
        assertEquals(app.getString(R.string.string_vip_empty), text(empty, R.id.textview_title));
        // a page with no offer at all: its rule link shows nothing
        OpenSuperVipFragment bare = new OpenSuperVipFragment();
        // commitNow attaches a fragment built with no arguments at once, so its view exists for
        // the click on the next line.
        vip.getSupportFragmentManager().beginTransaction().add(android.R.id.content, bare).commitNow();
        bare.getView().findViewById(R.id.tv_go_vip_store).performClick();
        assertEquals(app.getString(R.string.string_vip_empty), text(bare.getView(), R.id.textview_title));
        // On the empty super-VIP page the operation button finishes the whole activity.
        empty.findViewById(R.id.textview_oper).performClick();
        assertTrue(vip.isFinishing());

        // With no VIP prices at all, the screen-level state view shows str_vip_list_empty rather
        // than a pager.
        server.vipRoutes.data.put("vipList", new JSONArray());
        PersonOpenVIpActivity none = Robolectric.buildActivity(PersonOpenVIpActivity.class).setup().get();
        assertNotNull(await(() -> text(none.findViewById(R.id.defaultview_nonet), R.id.textview_title).equals(app.getString(R.string.str_vip_list_empty))));

        // An account answer with login false sends the user to LoginActivity and closes the VIP
        // screen.
        server.vipRoutes.data.getJSONObject("account").put("login", false);
        vip = Robolectric.buildActivity(PersonOpenVIpActivity.class).setup().get();
        started(LoginActivity.class);
        assertTrue(vip.isFinishing());
    }

    @Test
    public void superVipPaysThroughThePayStandIn() throws Exception {
        // Pay way 1 loses its prices, which the click on the second pay-way row checks.
        server.vipRoutes.data.getJSONObject("superVip").getJSONArray("payWays").getJSONObject(1).put("prices", new JSONArray());
        PersonOpenVIpActivity vip = Robolectric.buildActivity(PersonOpenVIpActivity.class).setup().get();
        View page = page(vip, R.id.viewpager_vip, 1);
        page.findViewById(R.id.tv_go_vip_store).performClick();
        AlertDialog rule = (AlertDialog) ShadowDialog.getLatestDialog();
        // The store link on the super-VIP page opens a dialog whose message is the server's rule
        // text unchanged.
        assertEquals(server.vipRoutes.data.getJSONObject("superVip").getString("rule"), shadowOf(rule).getMessage().toString());
        rule.dismiss();

        RecyclerView ways = page.findViewById(R.id.rcy_pay_way);
        await(() -> ways.getChildCount() == 3);
        // a pay way with no prices empties the price list
        ways.getChildAt(1).performClick();
        assertEquals(0, ((ListView) page.findViewById(R.id.listview_vip_price_list)).getCount());
        ways.getChildAt(2).performClick();
        assertNotNull(await(() -> ((TextView) row(page, R.id.listview_vip_price_list, 1).findViewById(R.id.textview_vip_name)).getText().equals("12 months")));
        // Way 0, price row 1: with no paid result set, UtilRecharge answers what 400 with errdes
        // 订单未支付, so the super-VIP flag stays 0.
        ways.getChildAt(0).performClick();
        row(page, R.id.listview_vip_price_list, 1).performClick();
        page.findViewById(R.id.bt_order).performClick();
        assertEquals("订单未支付", toast());
        assertEquals(0, UserPrefs.getInstance(app).getInt("dz.is.super.vip"));

        // An empty map is enough for UtilRecharge to answer what 200; it is static, so finally
        // clears it to keep later tests unpaid.
        UtilRecharge.setPaid(new HashMap<String, String>());
        try {
            Thread.sleep(500);
            page.findViewById(R.id.bt_order).performClick();
            assertEquals(app.getString(R.string.str_svip_open_success), toast());
        } finally {
            UtilRecharge.setPaid(null);
        }
        assertEquals(1, UserPrefs.getInstance(app).getInt("dz.is.super.vip"));
        assertTrue(vip.isFinishing());
    }

    @Test
    public void couponsByStatusPagedRefreshedAndUsed() throws Exception {
        // The coupon screen's right-hand text button opens this URL, checked at the end of the
        // test.
        UserPrefs.getInstance(app).putString("dz.coupon.url", "http://bookstore.example/coupon_rules.html");
        ActivityController<CouponActivity> controller = Robolectric.buildActivity(CouponActivity.class).setup();
        CouponActivity coupons = controller.get();
        View usable = page(coupons, R.id.viewpager_red, 0);
        // 7 usable in pages of 5: scrolling to the end of the first page loads the second
        RecyclerView list = coupons(usable);
        assertNotNull(await(() -> list.getChildCount() > 0));
        assertEquals(5, list.getAdapter().getItemCount());
        // Scrolling 2000 pixels reaches the end of the first five rows, which fires the load of
        // the next page.
        list.scrollBy(0, 2000);
        assertNotNull(await(() -> list.getAdapter().getItemCount() == 7));
        View used = page(coupons, R.id.viewpager_red, 1);
        assertEquals("c08", text(coupon(used, 0), R.id.view_left_coupon));
        ((ViewPager) coupons.findViewById(R.id.viewpager_red)).setCurrentItem(2);
        View expired = page(coupons, R.id.viewpager_red, 2);
        // Returning null until the count is 2 keeps await polling; the 2 it then returns is
        // unboxed for the assert.
        assertEquals(2, await(() -> coupons(expired).getAdapter().getItemCount() == 2 ? 2 : null).intValue());
        // Two expired coupons fill less than one page, so the footer shows str_no_more.
        assertEquals(app.getString(R.string.str_no_more), ((TextView) ((ViewGroup) expired.findViewById(R.id.pullLoadMoreRecyclerView)).getChildAt(1)).getText().toString());

        // a coupon used elsewhere: coming back refreshes the lists
        server.vipRoutes.data.getJSONArray("coupons").getJSONObject(0).put("used", true);
        // Pausing and resuming the activity reloads each list, so c01 moves to the used list and
        // c02 becomes the first usable coupon.
        controller.pause().resume();
        assertNotNull(await(() -> text(coupon(used, 0), R.id.view_left_coupon).equals("c01")));
        // The usable list was scrolled to its end, so it goes back to the top before row 0 is
        // read.
        list.scrollToPosition(0);
        assertNotNull(await(() -> text(coupon(usable, 0), R.id.view_left_coupon).equals("c02")));

        // Tapping a usable coupon opens the recharge list with that coupon's id as
        // selectedCouponId.
        list.getChildAt(0).findViewById(R.id.linearlayout_coupon).performClick();
        assertEquals("c02", started(RechargeListActivity.class).getStringExtra("selectedCouponId"));
        coupons.findViewById(R.id.textview_right).performClick();
        assertEquals("http://bookstore.example/coupon_rules.html", started(CenterDetailActivity.class).getStringExtra("url"));
    }

    @Test
    public void couponsRetryAfterAFailedLoad() throws Exception {
        server.stop();
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class).setup().get();
        View usable = page(coupons, R.id.viewpager_red, 0);
        View error = usable.findViewById(R.id.defaultview_nonet);
        // The error view sits inside the usable page, so this retry reloads only that page's list.
        await(error::isShown);
        startServer();
        error.findViewById(R.id.textview_oper).performClick();
        assertEquals("c01", text(coupon(usable, 0), R.id.view_left_coupon));
    }

    /** Opens the special list and waits until its books are in. */
    private ListView special(String type, String id) throws Exception {
        // The type extra picks the kind of list ("block" or "pay") and the id picks which one the
        // server returns.
        Intent intent = new Intent(app, SpecialListActivity.class).putExtra("type", type).putExtra("id", id).putExtra("title", "Offer");
        SpecialListActivity activity = Robolectric.buildActivity(SpecialListActivity.class, intent).setup().get();
        return await(() -> {
            ListView list = (ListView) activity.findViewById(R.id.listview_special_books);
            // Returning null until a row is laid out keeps await waiting for the books to load.
            return list.getChildCount() > 0 ? list : null;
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
        // Only the "pay" list is checked for the sale progress view, found beside the list in the
        // list's parent.
        View sale = ((View) pay.getParent()).findViewById(R.id.sale_progress);
        assertTrue(sale.isShown());
        // drawn under a locale with a decimal comma; and made in code, with no title
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // Draws onto a bitmap the view's size so its text is formatted under the German
            // default; finally restores the JVM-wide default for the other tests.
            sale.draw(new Canvas(Bitmap.createBitmap(sale.getWidth(), sale.getHeight(), Bitmap.Config.ARGB_8888)));
        } finally {
            Locale.setDefault(locale);
        }
        // Building the view from a context alone, with no attributes, must not throw when there is
        // no title.
        new SaleProgressView(app);
    }
}
