/*
 * Exercises the main screen's person tab: its header under four UI styles, the counters and badges
 * a refresh fills in, and the screens each header control and menu row opens. Each test resets the
 * app with LaunchTest.newProcess. login writes the user id and login flag straight into UserPrefs.
 * openPerson saves a style, builds Main2Activity, taps the person tab and, for a logged-in user,
 * waits until the server's level text reaches the header. tap clears style3's click timer, taps,
 * then idles the looper, and the shared started helper checks which screen opened.
 */
package com.tormedex;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.qmmfxs.R;
import com.tormedex.activity.AcountSafeActivity;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.LoginActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.SelectPhotoActivity;
import com.tormedex.activity.comment.BookCommentPersonCenterActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.person.CloudBookShelfActivity;
import com.tormedex.activity.person.PersonAccountActivity;
import com.tormedex.activity.person.PersonOpenVIpActivity;
import com.tormedex.activity.person.PersonSetActivity;
import com.tormedex.activity.person.ReadRecordActivity;
import com.tormedex.cropphoto.CropPhotoActivity;
import com.tormedex.dialog.ServiceDialog;
import com.tormedex.loader.BookLoader;
import com.tormedex.net.UrlConfig;
import com.tormedex.recharge.ui.RechargeListActivity;
import com.tormedex.utils.AvatarLoader;
import com.tormedex.utils.BookDbUtils;
import com.tormedex.utils.UserPrefs;
import com.tormedex.view.person.PersonTop4View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import server.StubServer;

import static com.tormedex.LaunchTest.await;
import static com.tormedex.LaunchTest.started;
import static com.tormedex.LaunchTest.tapTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonTest {

    private StubServer server;
    private Application app;
    private UserPrefs prefs;
    /**
     * Each openPerson call replaces controller; earlier screens are left alive.
     */
    private ActivityController<Main2Activity> controller;

    @Before
    public void setUp() throws Exception {
        server = LaunchTest.newProcess();
        app = RuntimeEnvironment.getApplication();
        prefs = UserPrefs.getInstance(app);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * Logs a user in without the login flow; it must come before openPerson, which reads the user
     * id to decide whether to wait for the header.
     */
    private void login(String userId) {
        prefs.putString("dz.sp.user.id", userId);
        prefs.putBoolean("dz.sp.is.login", true);
    }

    /** Opens the person tab under the style; with a user, waits for the server's level in the header. */
    private View openPerson(String style) throws Exception {
        prefs.putString("dz.sp.ui.style", style);
        controller = Robolectric.buildActivity(Main2Activity.class).setup();
        tapTab(controller.get(), R.string.main_tab_person);
        shadowOf(Looper.getMainLooper()).idle();
        // An empty user id means nobody is logged in and there is no server level to wait for;
        // otherwise the wait ends once the level text starts with "Lv".
        if (!prefs.getUserId().isEmpty()) {
            await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return text(R.id.tv_level_no).startsWith("Lv");
                }
            });
        }
        return controller.get().getWindow().getDecorView();
    }

    private String text(int id) {
        return ((TextView) controller.get().findViewById(id)).getText().toString();
    }

    /**
     * findViewById gives null for ids the current style lacks, so callers only ask for ids present
     * in that style.
     */
    private boolean shown(int id) {
        return controller.get().findViewById(id).isShown();
    }

    /** Taps the view; style3's header drops taps within a second of its last, as a user waits that long. */
    private void tap(int id) {
        // Clearing lastClickTime keeps consecutive taps in a test from being dropped by the
        // header's one-second guard; styles without person_top4 skip this.
        View top4 = controller.get().findViewById(R.id.person_top4);
        if (top4 != null) {
            ((PersonTop4View) top4).lastClickTime = 0;
        }
        controller.get().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void headerShowsTheLoginPromptOrTheUserUnderEachStyle() throws Exception {
        openPerson("style1");
        assertEquals(app.getString(R.string.str_onelogin), text(R.id.tv_login));
        // Logged out, style1 shows the login prompt and hides the name and VIP logo.
        assertTrue(!shown(R.id.textview_name) && !shown(R.id.iv_vip_logo));
        openPerson("style4");
        assertEquals(app.getString(R.string.str_click_login), text(R.id.tv_user_nickname_or_id));

        login("u1001");
        // Styles 1 to 3 use the same ids for name, id, level and level name; style4 joins level
        // and level name in one text, so it is checked on its own.
        for (String style : new String[]{"style1", "style2", "style3"}) {
            openPerson(style);
            assertEquals("Lin Wei", text(R.id.textview_name));
            assertEquals("ID:u1001", text(R.id.tv_userid));
            assertEquals("Lv3", text(R.id.tv_level_no));
            assertEquals("Bookworm", text(R.id.tv_user_level_name));
            assertTrue(shown(R.id.iv_vip_logo) && !shown(R.id.tv_login));
        }
        openPerson("style4");
        assertEquals("Lin Wei", text(R.id.tv_user_nickname_or_id));
        assertEquals("Lv3 Bookworm", text(R.id.tv_level_no));
        assertEquals("42 min", text(R.id.tv_user_time_record));
    }

    @Test
    public void refreshFillsCountersCellAndBadgesAndAServerErrorClearsTheBadges() throws Exception {
        // A chapter of a book is loaded before opening, which changes the local book list whose
        // size the cloud-shelf row must show.
        BookLoader.getInstance().loadChapter(app, "11000002", null, false);
        login("u1001");
        openPerson("style2");
        assertEquals("3", text(R.id.textview_singlelook));
        // the cloud shelf's row counts the shelf's books
        assertEquals(String.valueOf(BookDbUtils.getBookList(app).size()),
                ((TextView) controller.get().findViewById(R.id.person_cloud_shelf).findViewById(R.id.textview_content)).getText());
        assertTrue(shown(R.id.person_message) && controller.get().findViewById(R.id.person_message).findViewById(R.id.tv_red_dit_tips).isShown());
        assertTrue(controller.get().findViewById(R.id.person_coupon).findViewById(R.id.tv_red_dit_tips).isShown());
        // The refresh also saves the VIP page URL, built from the server URL and the user id.
        assertEquals(server.getUrl() + "/user/vip?userId=u1001", prefs.getMyVipUrl());
        assertEquals("Read Rivers of Jade free today", text(R.id.tv_title_cell));
        ((View) controller.get().findViewById(R.id.tv_title_cell).getParent()).performClick();
        assertEquals("12000002", started(BookDetailActivity.class).getStringExtra("bookId"));

        // Switching to a user id the server answers with an error and then pausing and resuming
        // refreshes again; the wait ends once both red-dot badges are hidden.
        prefs.putString("dz.sp.user.id", "u9999");
        controller.pause().resume();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !controller.get().findViewById(R.id.person_message).findViewById(R.id.tv_red_dit_tips).isShown()
                        && !controller.get().findViewById(R.id.person_coupon).findViewById(R.id.tv_red_dit_tips).isShown();
            }
        });
    }

    @Test
    public void headerTapsOpenTheirTargets() throws Exception {
        // style3 is used because its header holds the person_top4 view whose click guard tap
        // clears.
        openPerson("style3");
        // Logged out in the default login mode, the tap tries one-tap login; the wait needs that
        // entry in the server's log and a saved user id.
        tap(R.id.tv_login);
        assertNotNull(await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.logs.contains("fail0: 一键登录") && !prefs.getUserId().isEmpty();
            }
        }));
        // Login mode 2 makes the same tap open LoginActivity instead.
        prefs.putInt("dz.sp.login.mode", 2);
        tap(R.id.tv_login);

        started(LoginActivity.class);

        tap(R.id.tv_level_no);
        assertEquals(UrlConfig.getLevelUrl(), started(CenterDetailActivity.class).getStringExtra("url"));
        tap(R.id.rl_user_commend_record);
        started(BookCommentPersonCenterActivity.class);
        tap(R.id.rl_user_read_record);
        started(ReadRecordActivity.class);
        tap(R.id.rl_user_time_record);
        assertEquals(server.getUrl() + "/page/readtime", started(CenterDetailActivity.class).getStringExtra("url"));

        // photo: gallery result -> cropper, which saves the avatar; a cancelled pick toasts
        tap(R.id.circleview_photo);
        // The activity is built from the intent the tap started; the test starts the pick itself
        // with request code 10002 so receiveResult can match the gallery result to it.
        SelectPhotoActivity select = Robolectric.buildActivity(SelectPhotoActivity.class, started(SelectPhotoActivity.class)).setup().get();
        Intent pick = new Intent(Intent.ACTION_PICK);
        select.startActivityForResult(pick, 10002);
        // The path is relative to the test's working directory.
        File photo = new File("stubs/server/data/img/topic.png").getAbsoluteFile();
        shadowOf(select).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = started(CropPhotoActivity.class);
        assertEquals(photo.getPath(), crop.getStringExtra("path"));
        Activity cropper = Robolectric.buildActivity(CropPhotoActivity.class, crop).setup().get();
        // Saving the crop writes the avatar file and closes the cropper.
        cropper.findViewById(R.id.crop_save).performClick();
        assertTrue(AvatarLoader.getAvatarFile(app).length() > 0 && cropper.isFinishing());

        // A cancelled pick returns no data, so the activity shows the cancel toast and finishes.
        select = Robolectric.buildActivity(SelectPhotoActivity.class).setup().get();
        select.startActivityForResult(pick, 10002);
        shadowOf(select).receiveResult(pick, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("取消设置头像", ShadowToast.getTextOfLatestToast());
        assertTrue(select.isFinishing());
    }

    @Test
    public void menuRowsOpenTheirTargets() throws Exception {
        openPerson("style1");
        // Logged out, the account row still opens PersonAccountActivity, and a user id is saved
        // afterwards.
        tap(R.id.person_account);
        started(PersonAccountActivity.class);
        assertTrue(!prefs.getUserId().isEmpty());
        // Logged out, the safe-center row goes to LoginActivity and records login start state 2.
        tap(R.id.person_safe_center);
        started(LoginActivity.class);
        assertEquals(2, prefs.getInt("dz.sp.login.start.state"));
        tap(R.id.person_open_vip);
        started(LoginActivity.class);
        tap(R.id.person_cloud_shelf);
        started(CloudBookShelfActivity.class);
        tap(R.id.person_settings);
        started(PersonSetActivity.class);
        tap(R.id.person_call_service);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ServiceDialog);

        // After logging in and reopening, these rows open their own screens instead of login.
        login("u1001");
        openPerson("style1");
        tap(R.id.person_safe_center);
        started(AcountSafeActivity.class);
        tap(R.id.person_open_vip);
        started(PersonOpenVIpActivity.class);
        tap(R.id.person_my_vip);
        assertEquals(server.getUrl() + "/user/vip?userId=u1001", started(CenterDetailActivity.class).getStringExtra("url"));
        tap(R.id.person_recharge);
        started(RechargeListActivity.class);
    }
}
