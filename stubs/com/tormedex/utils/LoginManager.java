package com.tormedex.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tormedex.lib.utils.ThreadUtils;
import com.tormedex.net.ApiClient;
import com.tormedex.pay.Listener;

import java.util.HashMap;

/**
 * Login stand-in (the account service is outside): a user id comes from the server stand-in's
 * register call, and the carrier's one-key login answers the same way.
 */
public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Registers this device with the server (its register call) and keeps the new user id; answers
     * on the main thread with {user_id}, or fails with the error.
     */
    public void requestUserId(final Context context, final Listener listener) {
        ThreadUtils.submit(new Runnable() {
            @Override
            public void run() {
                final HashMap<String, String> map = new HashMap<>();
                try {
                    String userId = ApiClient.getInstance(context).register();
                    UserPrefs.getInstance(context).putString("dz.sp.user.id", userId);
                    map.put("user_id", userId);
                } catch (Exception e) {
                    map.put("error", String.valueOf(e.getMessage()));
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (map.containsKey("user_id")) {
                            listener.onSuccess(0, map);
                        } else {
                            listener.onFail(map);
                        }
                    }
                });
            }
        });
    }

    /**
     * The phone carrier's one-key login: there is no carrier here, so it answers as the register
     * call does.
     */
    public void oneKeyLogin(Context context, Listener listener) {
        requestUserId(context, listener);
    }
}
