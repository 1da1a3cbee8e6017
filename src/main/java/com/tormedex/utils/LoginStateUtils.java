package com.tormedex.utils;

import android.content.Context;

import com.tormedex.AppContext2;

/**
 * Whether and how the user may log in, and where a login began.
 */
public class LoginStateUtils {

    private static final LoginStateUtils INSTANCE = new LoginStateUtils();

    public static LoginStateUtils getInstance() {
        return INSTANCE;
    }

    /**
     * The account login is on unless the setting "dz.sp.login.closed" turned it off.
     */
    public static boolean isLoginEnabled(Context context) {
        return !UserPrefs.getInstance(context).getBoolean("dz.sp.login.closed");
    }

    /**
     * The account login is offered to users who pay by account (pay way 2) while it is on.
     */
    public static boolean isPayWayLoginEnabled(Context context, int payWay) {
        return payWay == 2 && isLoginEnabled(context);
    }

    /**
     * True when a login earns an award (setting "dz.sp.login.award").
     */
    public boolean hasLoginAward() {
        return UserPrefs.getInstance(AppContext2.getContext()).getBoolean("dz.sp.login.award");
    }

    /**
     * Records where the login now starting began (2 safety centre, 3 person centre, 8 open VIP).
     */
    public void setStartState(int state) {
        UserPrefs.getInstance(AppContext2.getContext()).putInt("dz.sp.login.start.state", state);
    }
}
