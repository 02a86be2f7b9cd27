// Stand-in for vivo push (not served): a pushed notification: its content and the link it opens.
package com.vivo.push.model;

public class UPSNotificationMessage {
    private String content;
    private String skipContent;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSkipContent() {
        return skipContent;
    }

    public void setSkipContent(String skipContent) {
        this.skipContent = skipContent;
    }
}
