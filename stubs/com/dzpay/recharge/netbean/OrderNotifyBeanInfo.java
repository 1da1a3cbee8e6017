package com.dzpay.recharge.netbean;

/**
 * Pay SDK stand-in (com.dzpay is not served): the answer to an order notify (pubStatus "0" the
 * notify went through, result "1" paid) with the balances after it.
 */
public class OrderNotifyBeanInfo {
    public String pubStatus;
    public String result;
    public String vUnit;
    public String rUnit;
    public String accounTips;
    public String cashAccount;
    public String marketTips;
    public String shareUrl;
    public String shareTitle;
    public String shareDes;
    public String shareTips;
    public String mapsString;
    public String payWayType;
    public String errorDesc;
    public int vouchers;
    public int remain;
    public int thisSum;
    public int thisVouchers;
}
