package com.iss.bean;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A bean that can be read from the server's JSON and kept in, or read from, the database.
 */
public abstract class BaseBean<T> implements Serializable {

    public abstract T parseJSON(JSONObject jsonObject);

    public abstract JSONObject toJSON();

    public abstract T cursorToBean(Cursor cursor);

    /**
     * beanToValues writes the bean for the database, and cursorToBean reads it back.
     */
    public abstract ContentValues beanToValues();
}
