// Stand-in for Meizu push (not served): a pushed notification and its self-defined content.
package com.meizu.cloud.pushsdk.handler;

public class MzPushMessage {
    private String selfDefineContentString;

    public String getSelfDefineContentString() {
        return selfDefineContentString;
    }

    public void setSelfDefineContentString(String content) {
        selfDefineContentString = content;
    }
}
