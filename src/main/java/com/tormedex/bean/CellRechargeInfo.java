package com.tormedex.bean;

import org.json.JSONObject;

/**
 * What the reader's strip shows: an activity with a reward to claim, or a recharge prompt (or
 * neither).
 */
public class CellRechargeInfo {

    public CellActivityBean cellActivity;
    public CellRechargeBean cellRecharge;

    /**
     * Each part is null when its key is absent or not an object; both null means the strip shows
     * neither.
     */
    public CellRechargeInfo parseJSON(JSONObject json) {
        JSONObject activity = json.optJSONObject("cellActivity");
        cellActivity = activity == null ? null : new CellActivityBean().parseJSON(activity);
        JSONObject recharge = json.optJSONObject("cellRecharge");
        cellRecharge = recharge == null ? null : new CellRechargeBean().parseJSON(recharge);
        return this;
    }
}
