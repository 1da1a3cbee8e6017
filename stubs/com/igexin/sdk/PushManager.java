/*
 * Stand-in for the Getui push SDK, which is not served: records the feedback the app sends for
 * each message, as "taskId/messageId/code".
 */
package com.igexin.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public final List<String> feedbacks = new ArrayList<>();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Getui sends this feedback to its push service, but this stub only records it in feedbacks
     * and always returns true.
     */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        feedbacks.add(taskId + "/" + messageId + "/" + actionId);
        return true;
    }
}
