/*
 * Stand-in for the push SDK (com.dzpush, over Getui), which is not served: the callback the app
 * registers with DzPushReceiveService to be handed messages, client ids and states.
 */
package com.dzpush.core;

import android.content.Context;

import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public interface PushCallback {

    void onReceiveMessageData(Context context, GTTransmitMessage message);

    void onReceiveRomMessage(String path);

    void onReceiveClientId(Context context, String clientid);

    void onReceiveServicePid(Context context, int pid);

    void onReceiveOnlineState(Context context, boolean online);

    void onNotificationMessageArrived(Context context, GTNotificationMessage message);

    void onNotificationMessageClicked(Context context, GTNotificationMessage message);
}
