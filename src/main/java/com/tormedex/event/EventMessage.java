package com.tormedex.event;

import android.os.Bundle;

/**
 * An app event: its request code, its type (the name of the part it is for) and its data.
 */
public class EventMessage {

    /**
     * Every subscriber receives every message, so subscribers check the request code and type to
     * pick theirs.
     */
    private final int requestCode;
    private final String type;
    /**
     * Passed through as given and may be null.
     */
    private final Bundle bundle;

    public EventMessage(int requestCode, String type, Bundle bundle) {
        this.requestCode = requestCode;
        this.type = type;
        this.bundle = bundle;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getType() {
        return type;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
