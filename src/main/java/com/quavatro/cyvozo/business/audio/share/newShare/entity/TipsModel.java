package com.quavatro.cyvozo.business.audio.share.newShare.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/**
 * One share tip of the template response: its type (e.g. "title_block"), title and content.
 */
public class TipsModel implements ProguardKeep {
    private String type;
    private String title;
    private String content;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
