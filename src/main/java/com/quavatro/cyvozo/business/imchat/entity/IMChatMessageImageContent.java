package com.quavatro.cyvozo.business.imchat.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/**
 * A picture message: the uploaded url, the local file it was sent from and its size in pixels.
 */
public class IMChatMessageImageContent implements ProguardKeep {
    public String url;
    public String localUrl;
    public int width;
    public int height;
}
