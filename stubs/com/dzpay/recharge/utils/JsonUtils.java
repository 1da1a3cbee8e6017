package com.dzpay.recharge.utils;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Pay SDK stand-in (com.dzpay is not served): a map as JSON text.
 */
public class JsonUtils {

    public static String fromHashMap(HashMap<String, Object> map) {
        return new JSONObject(map).toString();
    }
}
