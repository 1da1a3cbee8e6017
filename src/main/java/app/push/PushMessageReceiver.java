/*
 * Turns push messages into screens or notifications. Both message callbacks hand a payload to
 * dispatchPayload: pass-through messages only when the app is in the background, and ROM messages
 * always. dispatchPayload unwraps strings, JSON arrays and JSON objects into CloudyNotication
 * objects. buildNotificationIntent maps each object's lowercased type to a target Intent and
 * title, carried in a PushNotice. ROM messages then start that activity directly, while
 * pass-through messages post a notification through showNotification. The client-id callback keeps
 * the id in UserPrefs and starts DzIntentService, and the remaining callbacks only log.
 */
package app.push;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.tormedex.AppContext2;
import com.tormedex.activity.CenterDetailActivity;
import com.tormedex.activity.HandlePushActivity;
import com.tormedex.activity.Main2Activity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.person.CouponActivity;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.bean.CloudyNotication;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.lib.utils.ALog;
import com.tormedex.reader.model.AkDocInfo;
import com.tormedex.service.DzIntentService;
import com.tormedex.service.LocalPushService;
import com.tormedex.utils.AnalyticsUtils;
import com.tormedex.utils.BookDbUtils;
import com.tormedex.utils.NetworkUtils;
import com.tormedex.utils.PushUtils;
import com.tormedex.utils.UserPrefs;
import com.dzpush.core.DzPushReceiveService;
import com.dzpush.core.PushCallback;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.qmmfxs.R;
import logging.LogUtils;
import statistics.EventTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PushMessageReceiver
 * 个推消息接收类
 */
public class PushMessageReceiver implements PushCallback {
  /**
   * 个推接收下发消息
   */
  @Override
  public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
    // Reports msg_type "1" for pass-through messages, so they can be told apart from ROM messages,
    // which report "2".
    reportPushEvent("1");
    gtTransmitMessage.getAppid();
    String taskid = gtTransmitMessage.getTaskId();
    String messageid = gtTransmitMessage.getMessageId();
    byte[] payload = gtTransmitMessage.getPayload();
    gtTransmitMessage.getPkgName();
    gtTransmitMessage.getClientId();
    // The feedback goes out before the foreground check, so every delivered message is
    // acknowledged, including the ones that are then dropped.
    PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
    // While the app is in the foreground the payload is discarded and nothing is shown or opened.
    if (!PushUtils.isAppForeground(context)) {
      if (payload != null) {
        // Decodes with the platform default charset, which is UTF-8 on Android.
        String data = new String(payload);
        this.dispatchPayload(context, data, false);
      }
    }
  }

  @Override
  public void onReceiveRomMessage(String path) {
    reportPushEvent("2");
    // The received string is itself the payload. isRom true makes dispatchPayload start the target
    // activity instead of posting a notification. That start uses the application context, which
    // works only because buildNotificationIntent sets FLAG_ACTIVITY_NEW_TASK.
    this.dispatchPayload(AppContext2.getContext(), path, true);
  }


  @Override
  public void onReceiveClientId(Context context, String clientid) {
    ALog.i("PushLog- GexinSdkDemo: Got ClientID:" + clientid);
    if (TextUtils.isEmpty(clientid)) {
      return;
    }

    // The service of type 4 is started only when the client id differs from the stored one. An
    // unchanged id is just logged, so the service runs once per new id; when the start fails the
    // stored id goes back, so the id's next delivery starts it again.
    String storedId = UserPrefs.getInstance(context).getString("gexin.client.id");
    // TextUtils.equals counts a null stored id as different, so the first id ever received always
    // starts the service.
    if (!TextUtils.equals(clientid, storedId)) {
      try {
        UserPrefs.getInstance(context).putString("gexin.client.id", clientid);
        Intent i = new Intent(context, DzIntentService.class);
        i.putExtra("service_type", 4);//type 代表开启服务的类型
        context.startService(i);
      } catch (Exception e) {
        UserPrefs.getInstance(context).putString("gexin.client.id", storedId);
      }
    } else {
      ALog.i("PushLog- GexinSdkDemo: Got ClientID:" + clientid + " HasUpLoad!");
    }

  }

  @Override
  public void onReceiveServicePid(Context context, int i) {
    ALog.debug("PushLog- onReceiveServicePid  --> pid = " + i);
  }

  @Override
  public void onReceiveOnlineState(Context context, boolean tag) {
    ALog.debug("PushLog- onReceiveOnlineState  --> online = " + tag);
  }

  @Override
  public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
    ALog.debug("PushLog- onNotificationMessageArrived  --> msgContent = " + gtNotificationMessage.getContent()
        + " msgTitle = " + gtNotificationMessage.getTitle());
  }

  @Override
  public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
    ALog.debug("PushLog- onNotificationMessageClicked  --> msgContent = " + gtNotificationMessage.getContent()
        + " msgTitle = " + gtNotificationMessage.getTitle());
  }

  /**
   * Recursive dispatcher over three payload shapes. A bracket- or brace-wrapped string is parsed
   * as a JSONArray or JSONObject and re-dispatched. If that parse fails, the string falls through
   * to the '$'-separated format. Each array element is dispatched on its own. Element types other
   * than String, JSONArray and JSONObject match no branch and are ignored. Every call catches its
   * own exceptions and only logs them, so a bad array element does not stop the elements after it.
   */
  @SuppressLint("DefaultLocale")
  private void dispatchPayload(Context context, Object payloadObj, boolean isRom) {

    try {
      if (payloadObj != null) {
        if (payloadObj instanceof String) {
          String payloadStr = (String) payloadObj;
          if (payloadStr.length() != 0) {
            // Both ends must match, e.g. "[{...},{...}]". A string such as "[abc" skips JSON
            // parsing and goes straight to the split.
            if (payloadStr.startsWith("[") && payloadStr.endsWith("]")) {
              try {
                JSONArray jsonArray = new JSONArray(payloadStr);
                dispatchPayload(context, jsonArray, isRom);
                return;
              } catch (JSONException e) {
                ALog.printStackTrace(e);
              }
            } else if (payloadStr.startsWith("{") && payloadStr.endsWith("}")) {
              try {
                JSONObject jsonObject = new JSONObject(payloadStr);
                dispatchPayload(context, jsonObject, isRom);
                return;
              } catch (JSONException e) {
                ALog.printStackTrace(e);
              }
            }

            // The '$' is escaped because split takes a regex. "a$123$Title" gives three parts and
            // is handled. "a$123" gives two and is dropped silently. "a$123$" also gives two,
            // because split discards trailing empty strings.
            String[] payloadArr = payloadStr.split("\\$");
            if (payloadArr.length >= 3) {
              CloudyNotication cloudyNotication = new CloudyNotication(payloadArr);
              PushNotice pushNotice = buildNotificationIntent(context, cloudyNotication, isRom);
              if (pushNotice != null && pushNotice.intent != null) {
                // The JSON-object branch below repeats this ROM/notification choice.
                // showNotification always gets the application context, whatever context arrived
                // here.
                if (isRom) {
                  context.startActivity(pushNotice.intent);
                } else {
                  showNotification(AppContext2.getContext(), cloudyNotication, pushNotice.title, pushNotice.intent);
                }
              }
            }
          }
        } else if (payloadObj instanceof JSONArray) {
          JSONArray jsonArray = (JSONArray) payloadObj;
          int length = jsonArray.length();
          for (int i = 0; i < length; i++) {
            try {
              // Nested arrays and JSON-encoded strings inside an array are unwrapped by the same
              // recursion.
              dispatchPayload(context, jsonArray.get(i), isRom);
            } catch (JSONException e) {
              ALog.printStackTrace(e);
            }
          }
        } else if (payloadObj instanceof JSONObject) {
          JSONObject jsonObject = (JSONObject) payloadObj;
          String action = jsonObject.optString("action");
          if (!TextUtils.isEmpty(action)) {
            // Lowercasing uses the default locale, which is what the DefaultLocale lint
            // suppression on this method covers. "A" and "a" are treated alike.
            action = action.toLowerCase();
            // Only these action letters pass. Any other value, including a missing action, is
            // ignored without a log. The '$' string path has no such filter and relies on
            // buildNotificationIntent returning null.
            if ("a".equals(action) || "b".equals(action) || "c".equals(action)
                || "d".equals(action) || "e".equals(action) || "f".equals(action) || "h".equals(action)) {

              CloudyNotication cloudyNotication = new CloudyNotication();
              cloudyNotication.parse(jsonObject);

              PushNotice pushNotice = buildNotificationIntent(context, cloudyNotication, isRom);
              if (pushNotice != null && pushNotice.intent != null) {
                if (isRom) {
                  context.startActivity(pushNotice.intent);
                } else {
                  showNotification(AppContext2.getContext(), cloudyNotication, pushNotice.title, pushNotice.intent);
                }
              }
            }
          }
        }
      }

    } catch (Exception e) {
      LogUtils.error("PushLog-", Log.getStackTraceString(e));
    }
  }



  /**
   * Chooses the screen and notification title for one message. Returns null for an unknown type,
   * for type "f" with an empty book id, and for type "e" when the upgrade package is already
   * downloaded. In those cases the caller shows nothing. In every other branch the title falls
   * back to a fixed default when the payload brings none.
   */
  private PushNotice buildNotificationIntent(Context context, CloudyNotication noti, boolean isRom) {
    PushNotice pushNotice = new PushNotice();
    String action = noti.getType().toLowerCase();
    Intent intent;

    ALog.e("PushLog- 推送bean：" + noti.toString());
    // Type "a" opens the detail page of the given book id.
    if ("a".equals(action)) {
      pushNotice.intent = new Intent(context, BookDetailActivity.class);
      pushNotice.intent.putExtra("bookId", noti.getIdentity());
      pushNotice.intent.putExtra("from_msg", DzPushReceiveService.class.getName());
      pushNotice.intent.putExtra("is_from_rom", isRom);

      if (!TextUtils.isEmpty(noti.getNotiTitle())) {
        pushNotice.title = noti.getNotiTitle();
      } else {
        pushNotice.title = "新书推荐消息";
      }
    } else if ("b".equals(action)) {
      // Type "b" treats the identity as a URL for the web detail screen.
      pushNotice.intent = new Intent(context, CenterDetailActivity.class);
      pushNotice.intent.putExtra("url", noti.getIdentity());
      pushNotice.intent.putExtra("web", "1011");
      pushNotice.intent.putExtra("from_msg", DzPushReceiveService.class.getName());
      pushNotice.intent.putExtra("is_from_rom", isRom);

      if (!TextUtils.isEmpty(noti.getNotiTitle())) {
        pushNotice.title = noti.getNotiTitle();
      } else {
        pushNotice.title = context.getString(R.string.string_active_center);
      }
      // The resolved title, default included, is passed on so the web screen can show it.
      pushNotice.intent.putExtra("notiTitle", pushNotice.title);
    } else if ("c".equals(action)) {
      String book_id = noti.getIdentity();

      boolean isInBookShelf = false;
      // Linear scan of the local book list. Entries with a null id are skipped, and an empty or
      // null list means the book is not on the shelf.
      List<BookInfo> bookInfos = BookDbUtils.getBookList(context);
      if (bookInfos != null && !bookInfos.isEmpty()) {
        for (BookInfo b : bookInfos) {
          if (b.bookid != null && b.bookid.equals(book_id)) {
            isInBookShelf = true;
            break;
          }
        }
      }

      // A book already on the shelf opens the main screen. Otherwise its detail page opens, so the
      // user can add it.
      if (isInBookShelf) {
        pushNotice.intent = new Intent(context, Main2Activity.class);
        pushNotice.intent.putExtra("from_msg", DzPushReceiveService.class.getName());
      } else {
        pushNotice.intent = new Intent(context, BookDetailActivity.class);
        pushNotice.intent.putExtra("from_msg", DzPushReceiveService.class.getName());
        pushNotice.intent.putExtra("is_from_rom", isRom);
        pushNotice.intent.putExtra("bookId", book_id);
      }

      if (!TextUtils.isEmpty(noti.getNotiTitle())) {
        pushNotice.title = noti.getNotiTitle();
      } else {
        pushNotice.title = "书籍章节更新消息";
      }
    } else if ("d".equals(action)) {
    } else if ("e".equals(action)) {
      // When the upgrade is already downloaded, LocalPushService is started with type 3 and the
      // install title. Returning null then keeps the caller from also showing a notification or an
      // activity.
      if (NetworkUtils.isUpgradeApkDownloaded(context)) {
        intent = new Intent(context, LocalPushService.class);
        intent.putExtra("type", 3);
        pushNotice.title = context.getResources().getString(R.string.upgrade_apk_downloaded_is_install);
        intent.putExtra("notiTitle", pushNotice.title);
        context.startService(intent);
        return null;
      }

      pushNotice.intent = new Intent(context, HandlePushActivity.class);
      pushNotice.intent.putExtra("from_msg", DzPushReceiveService.class.getName());
      pushNotice.title = context.getResources().getString(R.string.app_name);
      pushNotice.intent.putExtra("showDownloadProgress", true);
      pushNotice.intent.putExtra("notiTitle", pushNotice.title);
      // Replaces the payload's content, because showNotification uses getContent() for both the
      // text and the ticker.
      noti.setContent(context.getResources().getString(R.string.upgrade_exist_apk_is_now_download));
    } else if ("f".equals(action)) {
      String book_id = noti.getIdentity();
      if (TextUtils.isEmpty(book_id)) {
        return null;
      }

      BookInfo book = BookDbUtils.findBook(context, book_id);
      if (book != null) {
        // Looks up the chapter the user last read. A missing or unavailable chapter falls back to
        // the book detail page.
        CatelogInfo catelog = BookDbUtils.findCatelog(context, book_id, book.currentCatelogId);
        if (catelog == null || !catelog.isAvailable()) {
          pushNotice.intent = new Intent(context, BookDetailActivity.class);
          pushNotice.intent.putExtra("from_msg", DzPushReceiveService.class.getName());
          pushNotice.intent.putExtra("bookId", book_id);
        } else {
          pushNotice.intent = new Intent(context, ReaderActivity.class);
          AkDocInfo docInfo = ReaderUtils.generateDoc(context, book, catelog);
          // Copies the stored position into the document so the reader resumes where the user
          // stopped, not at the chapter start.
          docInfo.currentPos = catelog.currentPos;
          pushNotice.intent.putExtra("docInfo", docInfo);
          pushNotice.intent.putExtra("openFrom", DzPushReceiveService.class.getName());
        }
      } else {
        pushNotice.intent = new Intent(context, BookDetailActivity.class);
        pushNotice.intent.putExtra("from_msg", DzPushReceiveService.class.getName());
        pushNotice.intent.putExtra("is_from_rom", isRom);
        pushNotice.intent.putExtra("bookId", book_id);
      }
      // These tracking extras are added on all three "f" targets: reader, detail page for a shelf
      // book, and detail page for an unknown book.
      pushNotice.intent.putExtra("pushType", "zhuigeng");
      pushNotice.intent.putExtra("messageid", noti.getMessageId());
      pushNotice.intent.putExtra("issystempush", noti.getIsSystemPush());
      pushNotice.intent.putExtra("bno", noti.getBno());

      HashMap<String, String> map = new HashMap<>();
      map.put("messageid", noti.getMessageId());
      map.put("bookid", noti.getIdentity());
      map.put("issystempush", noti.getIsSystemPush());
      map.put("bno", noti.getBno());
      // isopenapp is "1" when the app is open and "2" otherwise. gtcid is the stored client id, or
      // "" if none was saved yet.
      map.put("isopenapp", AppContext2.isAppOpen() ? "1" : "2");
      String gtcid = UserPrefs.getInstance(AppContext2.getContext()).getString("gexin.client.id", "");
      map.put("gtcid", gtcid);
      EventTracker.getInstance().track("zgtsdd", map, "");

      if (!TextUtils.isEmpty(noti.getNotiTitle())) {
        pushNotice.title = noti.getNotiTitle();
      } else {
        pushNotice.title = "书籍章节更新消息";
      }
    } else if ("h".equals(action)) {
      pushNotice.intent = new Intent(context, CouponActivity.class);
      // This flag has no lasting effect, because setFlags below replaces all flags; NEW_TASK is
      // set again there.
      pushNotice.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

      if (!TextUtils.isEmpty(noti.getNotiTitle())) {
        pushNotice.title = noti.getNotiTitle();
      } else {
        pushNotice.title = "亲，您有一张现金红包即将过期，尽快使用！";
      }
    } else {
      return null;
    }

    // NEW_TASK is needed because the ROM path starts the activity from the application context,
    // not an Activity. CLEAR_TOP brings an existing instance of the target to the top instead of
    // stacking a second one.
    pushNotice.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    // The whole message object travels with the intent, so each target screen can read its fields.
    pushNotice.intent.putExtra("noti", noti);

    return pushNotice;
  }

  /**
   * 显示通知栏消息
   */
  private void showNotification(Context context, CloudyNotication noti, String title, Intent intent) {

    // Each call gets its own PendingIntent request code. With FLAG_UPDATE_CURRENT, a shared code
    // would overwrite the extras of an earlier, still-visible notification. The code is the low 32
    // bits of the millisecond clock plus 0 to 99999, and int overflow simply wraps.
    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    int uniqueId = 0;
    try {
      uniqueId = (int) System.currentTimeMillis();
      uniqueId += new java.util.Random().nextInt(100000);

    } catch (Exception ex) {
      ex.printStackTrace();
    }
    PendingIntent pendingIntent = PendingIntent.getActivity(context, uniqueId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(AppContext2.getContext());

    notificationBuilder.setContentTitle(title);
    notificationBuilder.setContentText(noti.getContent());
    notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
    notificationBuilder.setSmallIcon(R.drawable.push);
    notificationBuilder.setTicker(noti.getContent());
    notificationBuilder.setWhen(System.currentTimeMillis());
    // Tapping the notification removes it as well as firing the PendingIntent.
    notificationBuilder.setAutoCancel(true);
    notificationBuilder.setContentIntent(pendingIntent);
    AnalyticsUtils.onEvent(context, "gt001");

    // 通知
    notificationManager.notify(new Random().nextInt(100000), notificationBuilder.build());
  }


  /**
   * Records one receive event per incoming message. msgtype tells which entry point received it.
   */
  private void reportPushEvent(String msgtype) {
    HashMap<String, String> map = new HashMap<>();
    map.put("msg_type", msgtype);
    EventTracker.getInstance().track("event_push_receive", map, null);

  }


  /**
   * Result holder for buildNotificationIntent. The intent stays null until a branch sets it, and
   * callers skip any PushNotice whose intent is null.
   */
  public static class PushNotice {

    public String title = "";
    public int flag = -1;
    public Intent intent = null;

  }

}
