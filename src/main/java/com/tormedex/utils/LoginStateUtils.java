package com.tormedex.utils;

import android.content.Context;

import com.tormedex.AppContext2;
import com.tormedex.pay.Listener;

import java.util.HashMap;

/**
 * Whether and how the user may log in, what a login was asked for (type 6: a recharge) and where it
 * began, and the recharge to open once logged in.
 */
public class LoginStateUtils {

    /**
     * One shared state. The saved recharge values stay until the next save, since nothing here
     * clears them.
     */
    private static final LoginStateUtils INSTANCE = new LoginStateUtils();
    private int loginType;
    private Listener rechargeListener;
    private int rechargeAction;
    private String sourceWhere;
    private HashMap<String, String> rechargeParams;
    private String trackId;
    private String from;
    private int lotteryType;
    private String activeId;

    public static LoginStateUtils getInstance() {
        return INSTANCE;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    /**
     * Every saved value is overwritten at once, so a second recharge request replaces the first,
     * including its listener.
     */
    public void saveRechargeParams(Listener listener, int action, String sourceWhere, HashMap<String, String> params,
                                   String trackId, String from, int lotteryType, String activeId) {
        this.rechargeListener = listener;
        this.rechargeAction = action;
        this.sourceWhere = sourceWhere;
        this.rechargeParams = params;
        this.trackId = trackId;
        this.from = from;
        this.lotteryType = lotteryType;
        this.activeId = activeId;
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
        // Any pay way other than 2 gives false, whatever the setting.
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
        // Kept in the settings rather than in this object, so other screens read it through
        // UserPrefs.
        UserPrefs.getInstance(AppContext2.getContext()).putInt("dz.sp.login.start.state", state);
    }
}
