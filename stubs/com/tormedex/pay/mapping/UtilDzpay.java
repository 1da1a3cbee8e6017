package com.tormedex.pay.mapping;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Pay SDK stand-in (com.dzpay is not served): the SDK's settings and the app markets it knows.
 * Setting 256 (check the WeChat install before a WeChat pay) is on.
 */
public class UtilDzpay {

    private static final UtilDzpay INSTANCE = new UtilDzpay();

    public static UtilDzpay getDefault() {
        return INSTANCE;
    }

    public int getSetting(Context context, int key) {
        return key == 256 ? 1 : 0;
    }

    /**
     * The app markets installed: the stand-in knows none.
     */
    public List<String> getMarketApps(Context context) {
        return new ArrayList<>();
    }

    /**
     * True when the user logged in through the phone carrier's one-key login: the stand-in has no
     * carrier, so never.
     */
    public boolean getHasLoginCm(Context context) {
        return false;
    }
}
