package com.dzpay.recharge.netbean;

/**
 * Pay SDK stand-in (com.dzpay is not served): a single-order pay answer (a type only).
 */
public class PaySingleOrderBeanInfo {
}
