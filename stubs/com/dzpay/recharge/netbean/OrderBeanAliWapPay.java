package com.dzpay.recharge.netbean;

import java.io.Serializable;

/**
 * Pay SDK stand-in (com.dzpay is not served): an order paid on Alipay's WAP page: its number, pay
 * way and the page's form.
 */
public class OrderBeanAliWapPay implements Serializable {
    public String orderNum;
    public String type;
    public String link;
}
