/*
 * Drives the recharge screens under Robolectric against a stub server, with a user id and a
 * logged-in flag stored before every test. Each test reaches the list screen from the intent the
 * app last started, then finds and taps views by their shown text. It moves both the wall clock
 * and the main looper so that spaced-out taps and delayed loads go through. The payment outcome is
 * steered with UtilRecharge.setPaid. With no map set, the order is answered unpaid; once a map is
 * set, the next recharge comes back paid with those values. tearDown clears the map before
 * stopping the server.
 */
package com.tormedex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dzpay.recharge.api.UtilRecharge;
import com.dzpay.recharge.bean.RechargeAction;
import com.qmmfxs.R;
import com.tormedex.activity.LoginActivity;
import com.tormedex.bean.CouponBean;
import com.tormedex.bean.recharge.RechargeListBean;
import com.tormedex.bean.recharge.RechargeMoneyBean;
import com.tormedex.net.UrlConfig;
import com.tormedex.pay.Listener;
import com.tormedex.recharge.ui.AliWapPayActivity;
import com.tormedex.recharge.ui.RechargeCouponActivity;
import com.tormedex.recharge.ui.RechargeGiveRedEnvelopes;
import com.tormedex.recharge.ui.RechargeListActivity;
import com.tormedex.recharge.ui.RechargeResultDialog;
import com.tormedex.recharge.ui.RechargeTwoPageActivity;
import com.tormedex.utils.UserPrefs;
import com.tormedex.view.CommonCouponView;
import com.tormedex.view.recharge.RechargeCouponItemView;
import com.tormedex.view.recharge.RechargeMoneyAdapter;
import com.tormedex.view.recharge.RechargeSelectMoneyView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import app.adapter.CouponAdapter;
import presenter.RechargeListPresenterImpl;
import server.StubServer;

import static com.tormedex.LaunchTest.await;
import static com.tormedex.LaunchTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    /**
     * Stub server of the current test. Its rechargeRoutes hold the data the list loads, the time
     * the limited amount is counted from, and the gifts handed out.
     */
    private StubServer server;
    private Application app;
    /**
     * The what value a test's Listener got in onSuccess. The paid tests expect 200 here once the
     * page closes.
     */
    private int paidWhat;

    @Before
    public void setUp() throws Exception {
        server = LaunchTest.newProcess();
        app = RuntimeEnvironment.getApplication();
        // These two values make the user count as logged in.
        // aGuestWhoseListNeedsLoginIsSentToLogin overwrites both with an empty id and false.
        UserPrefs.getInstance(app).putString("dz.sp.user.id", "u1001");
        UserPrefs.getInstance(app).putBoolean("dz.sp.is.login", true);
    }

    @After
    public void tearDown() {
        // The paid map is set through a static method, so it is not tied to this test instance.
        // Clearing it keeps a paid answer from reaching the next test.
        UtilRecharge.setPaid(null);
        server.stop();
    }

    /** Opens the recharge list the app started, once its amounts show. */
    private RechargeListActivity openList() throws Exception {
        // The activity is built from the intent the app started, so it gets the extras the
        // caller's action passed. Waiting for "10元" means the amounts have arrived from the server
        // before any test taps them.
        final RechargeListActivity list = Robolectric.buildActivity(RechargeListActivity.class, started(RechargeListActivity.class)).setup().get();
        assertNotNull(find(list, "10元"));
        return list;
    }

    private void startList(Listener listener) {
        // Starts the list with the recharge action. The listener passed in is the one whose
        // onSuccess later gets the what value, and null means no callback.
        RechargeListPresenterImpl.startRechargeList(app, listener, "", "", RechargeAction.RECHARGE.ordinal(), null, null, null, null, 0);
    }

    /** The shown view with that text, after the looper ran until it shows. */
    private View find(final Activity activity, final String text) throws Exception {
        // The search runs inside await, so a view that appears only after a load or a tap can
        // still be found.
        return await(new Callable<View>() {
            @Override
            public View call() {
                return find(activity.getWindow().getDecorView(), text);
            }
        });
    }

    /**
     * Depth-first search that returns the first match. A view matches only if it is a TextView, is
     * shown, and its whole text equals the given text. Children are searched in order. The method
     * returns null when nothing matches, and tests use that to assert that an amount is absent.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The instanceof test sits in the loop condition, so the body never runs for a view that
        // is not a group and no bad cast happens.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the row or cell that shows the text. */
    private void tap(Activity activity, String text) throws Exception {
        View view = find(activity, text);
        // Climbs from the text to the nearest ancestor with a click listener. It stops at a direct
        // child of a RecyclerView instead, which is the cell the adapter bound.
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        // 600 ms is more than the 500 ms the views need between taps, so the next tap is not
        // dropped.
        idle(600);
    }

    /** Lets the time pass (the views' taps are 500 ms apart at least) and the looper run. */
    private void idle(long millis) throws InterruptedException {
        // Both clocks move by the same span. The sleep advances the system time, and idleFor
        // advances the paused looper and runs what was posted within that span.
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String couponRow(Activity list) {
        // Reads the coupon row's text. In the first test this is "暂无可用优惠券", "已使用5元优惠券" or "1张可用",
        // depending on the amount and the picker's answer.
        return ((TextView) list.findViewById(R.id.textview_coupon)).getText().toString();
    }

    private void awaitToast(final String text) throws Exception {
        assertEquals(text, await(new Callable<String>() {
            @Override
            public String call() {
                // Only the latest toast is compared. Returning null until it matches keeps await
                // polling.
                return text.equals(ShadowToast.getTextOfLatestToast()) ? text : null;
            }
        }));
    }

    @Test
    public void aCouponCardOpensTheListWherePayWaysAmountsAndCouponsArePicked() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A card bound to a coupon with price "5". Clicking its layout is expected to start the
        // recharge list, which openList then builds. The coupon is the one that fits "30元" later.
        CommonCouponView card = new CommonCouponView(host);
        CouponBean coupon = new CouponBean();
        coupon.id = "c5";
        coupon.price = "5";
        card.bindCoupon(coupon, 1);
        card.findViewById(R.id.linearlayout_coupon).performClick();
        RechargeListActivity list = openList();
        // a picker row tapped twice at once is picked once
        final int[] picked = {0};
        RechargeCouponItemView row = new RechargeCouponItemView(host, item -> picked[0]++);
        row.bindCoupon(new CouponAdapter(host, new HashMap<String, List<CouponBean>>(), "", null).new CouponItem());
        // The two clicks come back to back, with no idle between them, so the second falls inside
        // the tap gap.
        row.performClick();
        row.performClick();
        assertEquals(1, picked[0]);
        assertNotNull(find(list, "支付宝"));
        // The raw search checks once, right away, instead of polling through await for a view that
        // should not be there.
        assertNull(find(list.getWindow().getDecorView(), "6元"));

        // another way: its amounts (a limited-time one) and the coupon row of its first amount
        tap(list, "微信支付");
        assertNotNull(find(list, "6元"));
        assertEquals("暂无可用优惠券", couponRow(list));
        // an amount the coupon of the card fits: it is used; tapping it again only tells so
        tap(list, "30元");
        assertEquals("已使用5元优惠券", couponRow(list));
        // The second tap on the already chosen amount leaves the coupon row unchanged and only
        // toasts.
        tap(list, "30元");
        awaitToast("已选择该金额");

        // the picker: "no coupon" gives back the tip of the usable ones
        list.findViewById(R.id.rechargecoupon).performClick();
        // The picker is built from the intent the list started, so it sees the coupons the list
        // passed.
        Intent pick = started(RechargeCouponActivity.class);
        RechargeCouponActivity picker = Robolectric.buildActivity(RechargeCouponActivity.class, pick).setup().get();
        tap(picker, "不使用优惠券");
        assertTrue(picker.isFinishing());
        // Separately built activities do not pass results to each other, so the picker's result
        // code and intent are handed to the list by hand.
        shadowOf(list).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("1张可用", couponRow(list));

        // the way reloaded with a null amount first, then with no amount list: the chosen amount stays
        RechargeSelectMoneyView amounts = list.findViewById(R.id.rechargeselectmoney);
        RechargeMoneyAdapter adapter = (RechargeMoneyAdapter) ((RecyclerView) amounts.findViewById(R.id.recyclerView)).getAdapter();
        // This is the amount selected by the taps above ("30元"). get() throws if nothing is
        // selected, which would also fail the test.
        RechargeMoneyBean chosen = adapter.getMoneyBeans().stream().filter(m -> m.isSelected).findFirst().get();
        RechargeListBean way = new RechargeListBean();
        // A null entry comes before the real amounts. setRechargeData has to skip it and keep the
        // earlier selection.
        way.getRechargeMoneyList().add(null);
        way.getRechargeMoneyList().addAll(adapter.getMoneyBeans());
        amounts.setRechargeData(way);
        idle(100);
        assertTrue(chosen.isSelected);
        assertNotNull(find(list, "30元"));
        // The bean's amount list is null. No assertion follows, so the test only needs this call
        // not to throw.
        amounts.setRechargeData(new RechargeListBean() {
            @Override
            public List<RechargeMoneyBean> getRechargeMoneyList() {
                return null;
            }
        });
    }

    @Test
    public void aRechargeIsAnsweredUnpaidUntilATestPaysItThenTheResultClosesThePage() throws Exception {
        startList(new Listener() {
            @Override
            public void onSuccess(int what, Map<String, String> params) {
                paidWhat = what;
            }

            @Override
            public void onFail(Map<String, String> params) {
            }
        });
        RechargeListActivity list = openList();
        // Opening the other pay ways first makes "银行卡支付" shown, which find requires before it will
        // return it.
        list.findViewById(R.id.relative_payway_other).performClick();
        tap(list, "银行卡支付");
        tap(list, "10元");
        list.findViewById(R.id.button_recharge).performClick();
        // No paid map is set yet, so the order is answered unpaid and the page stays open.
        awaitToast("订单未支付");
        assertFalse(list.isFinishing());

        HashMap<String, String> paid = new HashMap<>();
        // The values in this map come back with the paid answer of the next recharge.
        paid.put("recharge_this_time_sum", "1000");
        UtilRecharge.setPaid(paid);
        // The pause clears the tap gap since the first recharge click, so the second click on the
        // same button counts.
        idle(600);
        list.findViewById(R.id.button_recharge).performClick();
        RechargeResultDialog dialog = await(new Callable<RechargeResultDialog>() {
            @Override
            public RechargeResultDialog call() {
                // The latest dialog is cast only after its type check passes. Any other dialog
                // gives null, so the poll goes on.
                return ShadowDialog.getLatestDialog() instanceof RechargeResultDialog ? (RechargeResultDialog) ShadowDialog.getLatestDialog() : null;
            }
        });
        // The negative button of the result dialog is what reports success to the listener and
        // finishes the list, as the next two asserts check.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertEquals(200, paidWhat);
        assertTrue(list.isFinishing());
    }

    @Test
    public void theSecondLevelPageAndAlipaysWapPageEndUnpaid() throws Exception {
        // No listener is given, because this test only follows the pages to an unpaid end.
        startList(null);
        RechargeListActivity list = openList();
        list.findViewById(R.id.relative_payway_other).performClick();
        tap(list, "话费支付");
        // Choosing "话费支付" starts a second page with its own amounts. Tapping "30元" there places an
        // order, which is answered unpaid.
        RechargeTwoPageActivity twoPage = Robolectric.buildActivity(RechargeTwoPageActivity.class, started(RechargeTwoPageActivity.class)).setup().get();
        tap(twoPage, "30元");
        awaitToast("订单未支付");

        // Alipay, the first way: its WAP page opens; back asks the order notify, which says unpaid
        tap(list, "10元");
        list.findViewById(R.id.button_recharge).performClick();
        AliWapPayActivity wap = Robolectric.buildActivity(AliWapPayActivity.class, started(AliWapPayActivity.class)).setup().get();
        wap.onBackPressed();
        // The page shows this exact failure text and finishes itself after the unpaid notify.
        awaitToast("充值失败（118）");
        assertTrue(wap.isFinishing());
        // the page made again with no pay call behind it (a new process) and no order: it closes
        AliWapPayActivity.observer = null;
        // Built with no intent, the page also has no order, so it must already be finishing right
        // after setup.
        assertTrue(Robolectric.buildActivity(AliWapPayActivity.class).setup().get().isFinishing());
    }

    @Test
    public void aGuestWhoseListNeedsLoginIsSentToLogin() throws Exception {
        // An empty id and a false flag make the user a guest. startRechargeListForVip is then
        // expected to start LoginActivity with is_force_login set to true.
        UserPrefs.getInstance(app).putString("dz.sp.user.id", "");
        UserPrefs.getInstance(app).putBoolean("dz.sp.is.login", false);
        RechargeListPresenterImpl.startRechargeListForVip(app, null, "", "", RechargeAction.RECHARGE.ordinal(), null, null, null, null, "");
        assertTrue(started(LoginActivity.class).getBooleanExtra("is_force_login", false));
    }

    @Test
    public void tipsExpandAndCollapseAndALimitedTimeAmountGoesWhenItsTimeIsUp() throws Exception {
        startList(null);
        final RechargeListActivity list = openList();
        // reloaded with 4 s left for the limited-time amount
        long elapsed = System.currentTimeMillis() / 1000 - server.rechargeRoutes.startSeconds;
        server.rechargeRoutes.data.getJSONObject("moneys").getJSONObject("mlimit").put("limit_seconds", elapsed + 4);
        // Clicking the error text reloads the list, so the changed limit is fetched.
        list.findViewById(R.id.textview_error).performClick();
        idle(600);
        tap(list, "微信支付");
        assertNotNull(find(list, "6元"));

        View prompt = list.findViewById(R.id.linearlayout_prompt);
        // The info row toggles the tip panel. The 600 ms idle between the two clicks clears the
        // tap gap, so the second click collapses it.
        list.findViewById(R.id.relative_rechargeinfo).performClick();
        assertEquals(View.VISIBLE, prompt.getVisibility());
        idle(600);
        list.findViewById(R.id.relative_rechargeinfo).performClick();
        assertEquals(View.GONE, prompt.getVisibility());

        // Each poll moves both clocks 100 ms on. Once the 4 s run out, the limited "6元" amount
        // must drop from the list. The raw search is used because it can return null.
        assertTrue(await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws InterruptedException {
                idle(100);
                return find(list.getWindow().getDecorView(), "6元") == null;
            }
        }));
    }

    @Test
    public void aPaidRechargeWithARedEnvelopeSharesItGetsTheGiftAndCloses() throws Exception {
        startList(new Listener() {
            @Override
            public void onSuccess(int what, Map<String, String> params) {
                paidWhat = what;
            }

            @Override
            public void onFail(Map<String, String> params) {
            }
        });
        final RechargeListActivity list = openList();
        list.findViewById(R.id.relative_payway_other).performClick();
        tap(list, "银行卡支付");
        tap(list, "10元");
        HashMap<String, String> paid = new HashMap<>();
        // A give_red_envelopes_json value in the paid answer makes the page show the red-envelope
        // dialog before it closes.
        paid.put("give_red_envelopes_json", "{\"cashAccount\":\"2\",\"shareUrl\":\"http://localhost/s\",\"shareTitle\":\"t\"}");
        UtilRecharge.setPaid(paid);
        list.findViewById(R.id.button_recharge).performClick();
        final Dialog envelopes = await(new Callable<Dialog>() {
            @Override
            public Dialog call() {
                // The dialog has to be both of this type and showing, so a dialog left from an
                // earlier step does not end the wait.
                return ShadowDialog.getLatestDialog() instanceof RechargeGiveRedEnvelopes && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null;
            }
        });
        envelopes.findViewById(R.id.button_share).performClick();
        // The gift entry must start with the user id "u1001" stored in setUp. The whole text
        // "u1001/3" is matched.
        assertTrue(await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // shared: the dialog closes, the gift task is done, and the page ends paid
                return !envelopes.isShowing() && server.rechargeRoutes.gifts.contains("u1001/3") && paidWhat == 200 && list.isFinishing();
            }
        }));
    }
}
