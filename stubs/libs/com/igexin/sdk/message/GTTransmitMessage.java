// Stand-in for the Getui push SDK (com.igexin.sdk, served only from Getui's own repository): a
// transparent (pass-through) message; its payload is the app's own bytes.
package com.igexin.sdk.message;

import java.io.Serializable;

public class GTTransmitMessage implements Serializable {
    private final String taskId;
    private final String messageId;
    private final String payloadId;
    private final String appid;
    private final String clientId;
    private final String pkgName;
    private final byte[] payload;

    public GTTransmitMessage(String taskId, String messageId, String payloadId, String appid,
                             String clientId, String pkgName, byte[] payload) {
        this.taskId = taskId;
        this.messageId = messageId;
        this.payloadId = payloadId;
        this.appid = appid;
        this.clientId = clientId;
        this.pkgName = pkgName;
        // Null becomes an empty payload, and copies are made here and in getPayload; Getui's SDK
        // stores and returns arrays as given.
        this.payload = payload == null ? new byte[0] : payload.clone();
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getPayloadId() {
        return payloadId;
    }

    public String getAppid() {
        return appid;
    }

    public String getClientId() {
        return clientId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public byte[] getPayload() {
        return payload.clone();
    }
}
