/*
 * Stand-in for the Getui push SDK, which is not served: a pass-through message as the SDK hands
 * it over.
 */
package com.igexin.sdk.message;

public class GTTransmitMessage {

    private final byte[] payload;
    private final String taskId;
    private final String messageId;
    private final String pkgName;
    private final String clientId;

    public GTTransmitMessage(byte[] payload, String taskId, String messageId, String pkgName, String clientId) {
        this.payload = payload;
        this.taskId = taskId;
        this.messageId = messageId;
        this.pkgName = pkgName;
        this.clientId = clientId;
    }

    public String getAppid() {
        return pkgName;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public byte[] getPayload() {
        return payload;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getClientId() {
        return clientId;
    }
}
