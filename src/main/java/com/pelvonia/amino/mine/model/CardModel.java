package com.pelvonia.amino.mine.model;

import com.pelvonia.amino.base.utils.ProguardKeep;

/**
 * A user's expand card (/api/v2/card/get): the declaration text with an optional voice clip, and
 * the viewer's like.
 */
public class CardModel implements ProguardKeep {

    private int id;
    private String declaration;
    private String audio_url;
    private int audio_duration;
    /**
     * 审核状态; 2 = passed, only then it can be liked.
     */
    private int check;
    private boolean like;

    public int getId() {
        return id;
    }

    public String getDeclaration() {
        return declaration;
    }

    public void setDeclaration(String declaration) {
        this.declaration = declaration;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public int getAudio_duration() {
        return audio_duration;
    }

    public void setAudio_duration(int audio_duration) {
        this.audio_duration = audio_duration;
    }

    public int getCheck() {
        return check;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }
}
