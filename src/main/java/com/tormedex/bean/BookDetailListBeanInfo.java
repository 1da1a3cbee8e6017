/*
 * Parses a server answer into a status code and a list of book beans, one for each element of the
 * data array, each read by BookInfoResBean.
 */
package com.tormedex.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's answer with books' details and chapters; publicBean holds the answer's code.
 */
public class BookDetailListBeanInfo {

    public PublicBean publicBean;
    public List<BookInfoResBeanInfo.BookInfoResBean> listBookDetailBean = new ArrayList<>();

    public BookDetailListBeanInfo parseJSON(JSONObject answer) {
        publicBean = new PublicBean();
        // optString gives an empty string when the code key is absent.
        publicBean.status = answer.optString("code");
        JSONArray array = answer.optJSONArray("data");
        // A missing data array leaves the list as it was; repeated calls append to the list rather
        // than replace it, while publicBean is replaced each time.
        for (int i = 0; array != null && i < array.length(); i++) {
            listBookDetailBean.add(new BookInfoResBeanInfo.BookInfoResBean().parseJSON(array.optJSONObject(i)));
        }
        return this;
    }

    /**
     * The answer's status: "0" on success.
     */
    public static class PublicBean {
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
