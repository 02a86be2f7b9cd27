package com.quavatro.cyvozo.business.room.entity;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Holds extra resource data for a gift: feed id, image url, uid, source, and the bundle, channel
 * and effect ids. It can be built empty, from three strings, or from all values, and copyFrom
 * fills it from the chat-package class of the same name.
 */
public class SubResModel implements Serializable {
    public String feed_id;
    public String gif_url;
    public String uid;
    public String from;
    @SerializedName("bundle")
    public int bundle;
    @SerializedName("channel")
    public int channel;

    @SerializedName("bundle_effect_id")
    public int bundle_effect_id;

    public SubResModel() {

    }

    /**
     * Leaves from null and bundle, channel and bundle_effect_id at 0.
     */
    public SubResModel(String feed_id, String gif_url, String uid) {
        this.feed_id = feed_id;
        this.gif_url = gif_url;
        this.uid = uid;
    }

    /**
     * The icon_id argument is stored in bundle_effect_id; no field is named icon_id.
     */
    public SubResModel(String feed_id, String gif_url, String uid, int bundle, int channel, int icon_id) {
        this.feed_id = feed_id;
        this.gif_url = gif_url;
        this.uid = uid;
        this.bundle = bundle;
        this.channel = channel;
        this.bundle_effect_id = icon_id;
    }

    /**
     * Copies all seven fields one by one; passing null throws NullPointerException at the first
     * field read, despite the NonNull annotation.
     */
    public void copyFrom(@NonNull com.quavatro.cyvozo.mechanism.servicecenter.chat.SubResModel subResModel) {
        this.feed_id = subResModel.feed_id;
        this.gif_url = subResModel.gif_url;
        this.uid = subResModel.uid;
        this.from = subResModel.from;
        this.bundle = subResModel.bundle;
        this.channel = subResModel.channel;
        this.bundle_effect_id = subResModel.bundle_effect_id;
    }

    @Override
    public String toString() {
        // Omits bundle, channel and bundle_effect_id, so two objects that differ only in those
        // print the same.
        return "SubResModel:feed_id=" + feed_id + ", gif_url=" + gif_url + ", uid=" + uid + ", from=" + from;
    }
}
