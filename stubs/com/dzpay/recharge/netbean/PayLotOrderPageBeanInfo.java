package com.dzpay.recharge.netbean;

import java.io.Serializable;

/**
 * Pay SDK stand-in (com.dzpay is not served): the chapter order a recharge is for.
 */
public class PayLotOrderPageBeanInfo {

    public static class LotOrderBean implements Serializable {
        public int afterNum;
        public String tips;
        public String discountTips;
        public String discountPrice;
    }
}
