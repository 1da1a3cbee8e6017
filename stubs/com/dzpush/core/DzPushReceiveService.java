/*
 * Stand-in for the push SDK (com.dzpush, over Getui), which is not served: the app registers its
 * callback here at start; the receive methods hand it what the push service would deliver (a
 * pass-through message, a ROM message, a new client id).
 */
package com.dzpush.core;

import android.content.Context;

import com.igexin.sdk.message.GTTransmitMessage;

public class DzPushReceiveService {

    private static Context context;
    private static PushCallback callback;
    private static String clientId;

    public static void register(Context appContext, PushCallback pushCallback) {
        context = appContext;
        callback = pushCallback;
    }

    public static void receiveMessage(byte[] payload, String taskId, String messageId) {
        callback.onReceiveMessageData(context, new GTTransmitMessage(payload, taskId, messageId, context.getPackageName(), clientId));
    }

    public static void receiveRomMessage(String payload) {
        callback.onReceiveRomMessage(payload);
    }

    public static void receiveClientId(String newClientId) {
        clientId = newClientId;
        callback.onReceiveClientId(context, newClientId);
    }
}
