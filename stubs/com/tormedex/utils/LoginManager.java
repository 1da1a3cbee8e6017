package com.tormedex.utils;

import android.content.Context;

import com.tormedex.pay.Listener;

import java.util.HashMap;

/**
 * Login stand-in (the account service is outside): it has no account to give, so a request for a
 * user id fails.
 */
public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void requestUserId(Context context, Listener listener) {
        listener.onFail(new HashMap<String, String>());
    }
}
