package com.dzpay.recharge.bean;

/**
 * Pay SDK stand-in (com.dzpay is not served): what a pay call is for.
 */
public enum RechargeAction {
    NONE, RECHARGE;

    public static RechargeAction getByOrdinal(int ordinal) {
        return ordinal >= 0 && ordinal < values().length ? values()[ordinal] : NONE;
    }

    public int actionCode() {
        return ordinal();
    }
}
