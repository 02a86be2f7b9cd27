/*
 * Medal entry whose field names, url_3x included, serve directly as the JSON keys, since no
 * SerializedName is used.
 */
package com.quavatro.cyvozo.business.user.account.model.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

public class UserMedalBean implements ProguardKeep {
    public int id;
    public int imageid;
    public String name;
    public int pos;
    public String reason;
    public String type;
    public String url;
    public String url_3x;
}
