/*
 * Sub-resource data attached to a gift: a feed id, GIF URL, uid, bundle, channel, bundle effect id
 * and a source string. It can be built empty, from three strings or from six values, or
 * overwritten from another instance.
 */
package com.quavatro.cyvozo.business.audio.room.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 消息模型
 *
 */
public class SubResModel implements Serializable {

    public String feed_id;
    public String gif_url;
    public String uid;
    @SerializedName("bundle")
    public int bundle;
    @SerializedName("channel")
    public int channel;
    @SerializedName("bundle_effect_id")
    public int bundle_effect_id;
    public String from;

    public SubResModel() {
    }

    /**
     * Overwrites all seven fields with those of local; a null local throws NullPointerException.
     * The strings are shared references.
     */
    public void copyFrom(SubResModel local) {
        feed_id = local.feed_id;
        gif_url = local.gif_url;
        uid = local.uid;
        from = local.from;
        bundle = local.bundle;
        channel = local.channel;
        bundle_effect_id = local.bundle_effect_id;
    }


    /**
     * bundle, channel and bundle_effect_id stay 0 and from stays null.
     */
    public SubResModel(String feed_id, String gif_url, String uid) {
        this.feed_id = feed_id;
        this.gif_url = gif_url;
        this.uid = uid;
    }

    /**
     * from is not set here and stays null.
     */
    public SubResModel(String feed_id, String gif_url, String uid, int bundle, int channel,
                       int bundle_effect_id
    ) {
        this.feed_id = feed_id;
        this.gif_url = gif_url;
        this.uid = uid;
        this.bundle = bundle;
        this.channel = channel;
        this.bundle_effect_id = bundle_effect_id;
    }


    /**
     * bundle, channel and bundle_effect_id are not printed.
     */
    @Override
    public String toString() {
        return "SubResModel:"
                + "feed_id=" + feed_id
                + ", gif_url=" + gif_url
                + ", uid=" + uid
                + ", from=" + from;
    }
}
