package com.tormedex.pay;

import java.util.Map;

/**
 * Told the result of a pay or login call: success with its code, failure, and the steps between.
 */
public abstract class Listener {

    public abstract void onSuccess(int what, Map<String, String> params);

    public abstract void onFail(Map<String, String> params);

    /**
     * Both status callbacks do nothing by default, so a subclass overrides only the ones it needs.
     */
    public void onStatusChange(int what, Map<String, String> params) {
    }

    public void onRechargeStatus(int status, Map<String, String> params) {
    }
}
