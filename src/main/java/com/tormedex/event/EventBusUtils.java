/*
 * Keeps a static list of subscribers. sendMessage can be called from any thread; it posts delivery
 * to the main looper, where each subscriber's onEventMainThread is found by reflection and
 * invoked.
 */
package com.tormedex.event;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tormedex.lib.utils.ALog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's event bus: each registered subscriber gets every message on the main thread, through
 * its public onEventMainThread(EventMessage).
 */
public class EventBusUtils {

    private static final List<Object> SUBSCRIBERS = new ArrayList<>();

    public static synchronized void register(Object subscriber) {
        // A duplicate registration is ignored, so a subscriber registered twice still gets each
        // message once.
        if (!SUBSCRIBERS.contains(subscriber)) {
            SUBSCRIBERS.add(subscriber);
        }
    }

    public static synchronized void unregister(Object subscriber) {
        SUBSCRIBERS.remove(subscriber);
    }

    public static void sendMessage(int requestCode, String type, Bundle bundle) {
        final EventMessage message = new EventMessage(requestCode, type, bundle);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<Object> subscribers;
                synchronized (EventBusUtils.class) {
                    // The list is copied under the class lock when the post runs. A subscriber
                    // that registers or unregisters during delivery therefore changes only later
                    // rounds, and the loop can't hit a concurrent change.
                    subscribers = new ArrayList<>(SUBSCRIBERS);
                }
                for (Object subscriber : subscribers) {
                    try {
                        // getMethod finds only public methods. A subscriber without this method,
                        // or whose handler throws, is logged and skipped, and the others still get
                        // the message.
                        Method method = subscriber.getClass().getMethod("onEventMainThread", EventMessage.class);
                        method.invoke(subscriber, message);
                    } catch (Exception e) {
                        ALog.printStackTrace(e);
                    }
                }
            }
        });
    }
}
