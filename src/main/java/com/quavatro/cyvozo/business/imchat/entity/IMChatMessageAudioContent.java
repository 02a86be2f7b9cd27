package com.quavatro.cyvozo.business.imchat.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/**
 * A voice message: the uploaded url, the local recording and its length in seconds.
 */
public class IMChatMessageAudioContent implements ProguardKeep {
    public String url;
    public String localurl;
    public int duration;
}
