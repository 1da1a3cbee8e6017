package com.tormedex.database.bean;

/**
 * An answer of the server kept in the database (BookDbUtils) for offline use.
 */
public class HttpCacheInfo {

    /**
     * The stored answer text.
     */
    public String response;
}
