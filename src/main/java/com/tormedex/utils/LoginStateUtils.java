package com.tormedex.utils;

import com.tormedex.pay.Listener;

import java.util.HashMap;

/**
 * What a login was asked for (type 6: a recharge), and the recharge to open once logged in.
 */
public class LoginStateUtils {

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
}
