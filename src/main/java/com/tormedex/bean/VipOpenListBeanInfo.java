package com.tormedex.bean;

import java.io.Serializable;

/**
 * The VIP packages on offer.
 */
public class VipOpenListBeanInfo implements Serializable {

    /**
     * A VIP package.
     */
    public static class VipOpenListBean implements Serializable {
    }
}
