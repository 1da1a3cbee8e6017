package com.tormedex.bean;

import org.json.JSONObject;

/**
 * The user's info from the server: name, level, VIP state, counts, badges and the person centre's
 * cell banner.
 */
public class UserInfoBean {

    public String userId;
    public String userName;
    /**
     * Today's read time in minutes; -1 when the server sent none.
     */
    public int readTime;
    public String readNum;
    public String level_name;
    public String level_no;
    public String commentSum;
    public String myVipUrl;
    public String vipExpiredTime;
    public String superVipExpiredTime;
    public String couponRuleUrl;
    public int isVip;
    public int isSuperVip;
    /**
     * Unread messages.
     */
    public int h_wdmsg;
    /**
     * 1 when the user has a coupon to use.
     */
    public int has_coupon;
    public CellRechargeBean mCellRechargeBean;

    public UserInfoBean parseJSON(JSONObject json) {
        userId = json.optString("userId");
        userName = json.optString("userName");
        // The -1 default lets callers tell a missing read time from zero minutes read.
        readTime = json.optInt("readTime", -1);
        readNum = json.optString("readNum");
        level_name = json.optString("level_name");
        level_no = json.optString("level_no");
        commentSum = json.optString("commentSum");
        myVipUrl = json.optString("myVipUrl");
        vipExpiredTime = json.optString("vipExpiredTime");
        superVipExpiredTime = json.optString("superVipExpiredTime");
        couponRuleUrl = json.optString("couponRuleUrl");
        // isVip, isSuperVip, h_wdmsg and has_coupon are 0 when absent.
        isVip = json.optInt("isVip");
        isSuperVip = json.optInt("isSuperVip");
        h_wdmsg = json.optInt("h_wdmsg");
        has_coupon = json.optInt("has_coupon");
        JSONObject cell = json.optJSONObject("cell");
        // mCellRechargeBean is null when the answer has no cell object.
        mCellRechargeBean = cell == null ? null : new CellRechargeBean().parseJSON(cell);
        return this;
    }

    /**
     * True when the answer names the user.
     */
    public boolean isSuccess() {
        // A missing userId parses to an empty string, so the empty check catches it. The null
        // check covers a bean that was never parsed.
        return userId != null && !userId.isEmpty();
    }
}
