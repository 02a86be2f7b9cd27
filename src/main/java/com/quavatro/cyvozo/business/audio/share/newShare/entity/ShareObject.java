/*
 * Plain holder for one share: its title, description, bitmap or image URL, target URL, id and
 * kind. shareType is meant to hold one of the SHARE_TYPE constants, whose values are 5 to 8.
 */
package com.quavatro.cyvozo.business.audio.share.newShare.entity;

import android.graphics.Bitmap;

/**
 * 分享对象
 */
public class ShareObject {
    public String title;

    public String des;

    public Bitmap image;

    public String picurl;

    public String shareUrl;

    public String id;

    public int shareType;

    public final static int SHARE_TYPE_APP = 5;
    //图片分享
    public final static int SHARE_TYPE_IMAGE  = 6;
    //链接分享
    public final static int SHARE_TYPE_LINK = 7;
    //分享房间
    public final static int SHARE_TYPE_ROOM = 8;
}
