/*
 * Serializable user summary filled by Gson, with getters that derive display values from the raw
 * fields: a thumbnail URL, a sanitized nickname and a shown id.
 */
package com.quavatro.cyvozo.business.user.entity;

import android.text.TextUtils;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

import com.google.gson.annotations.SerializedName;
import app.fresco.util.ImageUrlUtils;
import app.util2.UnicodeEscaper;

import java.io.Serializable;

public class SimpleUserInfo implements ProguardKeep, Serializable {
    public String portrait; //头像
    public String nick; //昵称
    public int gender;
    /**
     * The JSON key "id" fills uid.
     */
    @SerializedName("id")
    public int uid; //用户uid
    @SerializedName("dy_head_frame_url")
    public String dyHeadFrameUrl; //动态头像框
    @SerializedName("head_frame_url")
    public String headFrameUrl; //静态头像框
    @SerializedName("good_id")
    public String goodId;
    @SerializedName("dy_head_widget_url")
    public String headFramePluginUrl;//头像框

    public SimpleUserInfo() {
    }

    public String getPortrait() {
        // Returns the thumbnail URL that ImageUrlUtils builds from portrait, not portrait itself.
        return ImageUrlUtils.buildThumbUrl(portrait);
    }

    public String getUnicodeNick() {
        return UnicodeEscaper.sanitizeText(nick);
    }

    public String getUserId() {
        // goodId wins unless it is empty or "0". With goodId "888" the result is "888", and with
        // goodId "0" and uid 42 the result is "42".
        String id = !TextUtils.isEmpty(goodId) && !goodId.contentEquals("0") ? goodId : String.valueOf(uid);
        return id;
    }
}
