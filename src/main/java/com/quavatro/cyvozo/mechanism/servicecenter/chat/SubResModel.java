/*
 * Holds the nested resource of a chat item, filled either by Gson through the empty constructor or
 * directly through the six-argument constructor, and printed by FavorChatModel.toString.
 */
package com.quavatro.cyvozo.mechanism.servicecenter.chat;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubResModel implements Serializable {

    public String feed_id;
    public String from;
    public String gif_url;

    @SerializedName("bundle")
    public int bundle;
    @SerializedName("bundle_effect_id")
    public int bundle_effect_id;
    @SerializedName("channel")
    public int channel;

    public String uid;

    /**
     * Lets Gson create instances and lets FavorChatModel build its default value before any JSON
     * is read.
     */
    public SubResModel() {

    }

    /**
     * Sets every field except from, which stays null until Gson or a caller assigns it.
     */
    public SubResModel(String feed_id, String gif_url, String uid, int bundle, int channel, int bundle_effect_id) {
        this.feed_id = feed_id;
        this.gif_url = gif_url;
        this.uid = uid;
        this.bundle = bundle;
        this.channel = channel;
        this.bundle_effect_id = bundle_effect_id;
    }

    /**
     * Prints only the four string fields; bundle, bundle_effect_id and channel never appear in the
     * output.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SubResModel:")
                .append("feed_id=").append(this.feed_id)
                .append(", gif_url=").append(this.gif_url)
                .append(", uid=").append(this.uid)
                .append(", from=").append(this.from);
        return sb.toString();
    }
}
