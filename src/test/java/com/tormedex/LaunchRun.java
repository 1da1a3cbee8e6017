package com.tormedex;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dzpush.core.DzPushReceiveService;
import com.tormedex.activity.LogoActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.net.UrlConfig;
import com.tormedex.reader.model.ReaderConfig;
import com.tormedex.utils.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the host's part of launching the app. Starts the server stand-in, gives the installed
 * package a signing certificate (not the maker's), launches LogoActivity (or the screen named by
 * -Dscreen=CLASS, to begin behind the launch's signature check) with the extras of
 * -Dlaunch="key=value;..." (goWhere, goFrom int; goChapterPos long; the rest text; where the
 * signature check refuses, the link is followed behind it), lets the main looper run, opens each
 * screen the app starts, prints what each shows, and saves the last window as target/launch.png.
 * -Dstyle=style1..style4 sets the UI style; -Dtab=FRAGMENT selects Main2Activity's tab by its class's simple name;
 * -Duser=ID starts logged in as that user; -Dclick=ID taps the view of that id name on the first screen, -Dtap=ID
 * on the last one.
 * -Dpush=PAYLOAD: once the app runs, the user leaves it (its screens stop), the push service hands
 * the payload over, and the user taps the notification it posted. -Dnight turns the night setting on.
 * Run: mvn test -Dtest=LaunchRun
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchRun {

    @Test
    public void run() throws Exception {
        // Port 0 takes a free port. The URL is stored before the first screen so every request
        // goes to the stub.
        StubServer server = StubServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        UserPrefs.getInstance(app).putString(UrlConfig.KEY_SERVER_URL, server.getUrl());
        UserPrefs.getInstance(app).putString("dz.sp.ui.style", System.getProperty("style", "style1"));
        // -Duser=ID: a logged-in user of that id (the server's users: recharge.json)
        UserPrefs.getInstance(app).putString("dz.sp.user.id", System.getProperty("user", ""));
        UserPrefs.getInstance(app).putBoolean("dz.sp.is.login", System.getProperty("user") != null);
        ReaderConfig.getInstance(app).setNightMode(System.getProperty("night") != null);
        // an installed app has its signing certificate: this build's is not its maker's
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0123456789abcdef0123456789abcdef")};
        Class<? extends Activity> start = Class.forName(System.getProperty("screen", LogoActivity.class.getName())).asSubclass(Activity.class);
        Intent intent = new Intent(app, start);
        // Pairs without "=" are skipped, and only the first "=" splits, so values may contain "=".
        // A goWhere, goFrom or goChapterPos that does not parse throws NumberFormatException and
        // ends the run.
        for (String pair : System.getProperty("launch", "").split(";")) {
            String[] kv = pair.split("=", 2);
            if (kv.length < 2) {
                continue;
            }
            if (kv[0].equals("goWhere") || kv[0].equals("goFrom")) {
                intent.putExtra(kv[0], Integer.parseInt(kv[1]));
            } else if (kv[0].equals("goChapterPos")) {
                intent.putExtra(kv[0], Long.parseLong(kv[1]));
            } else {
                intent.putExtra(kv[0], kv[1]);
            }
        }
        List<ActivityController<? extends Activity>> screens = new ArrayList<>();
        screens.add(Robolectric.buildActivity(start, intent).setup());
        Activity activity = screens.get(0).get();
        if (activity instanceof Main2Activity && System.getProperty("tab") != null) {
            ((Main2Activity) activity).selectTab(System.getProperty("tab"));
        }
        // window always holds the last thing shown; it is what gets saved as the PNG.
        View window = show(activity);
        if (System.getProperty("click") != null) {
            // the user taps the view of that id on the first screen
            activity.findViewById(activity.getResources().getIdentifier(System.getProperty("click"), "id", activity.getPackageName())).performClick();
        }
        if (activity instanceof LogoActivity && !activity.isFinishing() && intent.getExtras() != null) {
            // the check refused: the try of the launch link begins behind it, on the presenter the launcher made
            System.out.println("== behind the signature check: routeByGoWhere");
            ((LogoActivity) activity).getPresenter().routeByGoWhere(intent);
        }
        // Without -Dpush this runs once. With it, round 2 follows the launch's screens and then
        // delivers the push, and round 1 follows what the notification starts.
        for (int round = System.getProperty("push") == null ? 1 : 2; round > 0; round--) {
            // Builds and shows each started screen in turn, until none starts within 3 s.
            for (Intent next; (next = waitForNext(app)) != null; ) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screens.add(Robolectric.buildActivity(type, next).setup());
                activity = screens.get(screens.size() - 1).get();
                window = show(activity);
            }
            if (round == 2) {
                // Every screen is paused and stopped first, so the push arrives while the app is
                // in the background.
                for (ActivityController<? extends Activity> screen : screens) {
                    screen.pause().stop();
                }
                DzPushReceiveService.receiveMessage(System.getProperty("push").getBytes("UTF-8"), "launchrun", "launchrun");
                List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
                System.out.println("== push: " + posted.size() + " notification(s)");
                for (Notification notification : posted) {
                    System.out.println("  " + shadowOf(notification).getContentTitle() + ": " + shadowOf(notification).getContentText());
                    // send() fires the notification's PendingIntent as a tap would. The next round
                    // picks up the screen it starts.
                    notification.contentIntent.send();
                }
            }
        }
        if (System.getProperty("tap") != null) {
            // the user taps the view of that id on the last screen (menus slide in for a second)
            activity.findViewById(activity.getResources().getIdentifier(System.getProperty("tap"), "id", activity.getPackageName())).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            window = show(activity);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog replaces the window only on LogoActivity, where the signature check shows its
        // dialog.
        if (dialog != null && dialog.isShowing() && activity instanceof LogoActivity) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView(), "  ");
            window = dialog.getWindow().getDecorView();
        }
        // Math.max(…, 1) keeps both sizes at least 1, since createBitmap rejects zero and a window
        // that never laid out has zero size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(window.getWidth(), 1), Math.max(window.getHeight(), 1), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream("target/launch.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("== saved target/launch.png");
        server.stop();
    }

    /**
     * Runs the main looper until the app starts another screen, 3 s at most.
     */
    private static Intent waitForNext(Application app) throws InterruptedException {
        // 300 rounds of a 10 ms sleep make the 3 s. The sleep gives background threads time to
        // post back to the looper.
        for (int i = 0; i < 300; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
        }
        return null;
    }

    private static View show(Activity activity) throws InterruptedException {
        // Runs the looper for about a second, with no condition, so the screen settles before it
        // is printed.
        for (int i = 0; i < 100; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
        View decor = activity.getWindow().getDecorView();
        print(decor, "  ");
        return decor;
    }

    /**
     * Skips views that are not VISIBLE, together with their children. A TextView prints its text,
     * and other groups print only their children.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (!(view instanceof ViewGroup)) {
            System.out.println(indent + view.getClass().getSimpleName());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
