package com.cyvozo.gift.resource;

import com.google.gson.JsonObject;

import java.io.Serializable;

/**
 * One gift's animation resource from the gift resource list (resources, spine_resource,
 * svga_resource, threed_resource). The plain model has type 0 and no parsed extra; the spine,
 * SVGA and MP4 models override type() and getExtraModel() to parse extra into their own model.
 */
public class GiftResourceModel<T> implements Serializable {

    /** The resource id that gifts and messages name (res_id); the maps are keyed by it. */
    public int id;
    public int aid;
    public int animation_id;
    public String pic;
    public String gif;
    public String link;
    /** 1 = downloaded ahead of time, others when first played. */
    public int necessary;
    /** The animation's own JSON (type, zip_url, md5). */
    public JsonObject extra;

    public int type() {
        return 0;
    }

    public T getExtraModel() {
        return null;
    }

    @Override
    public String toString() {
        return "GiftResourceModel{" +
                "animation_id=" + animation_id +
                ", extra=" + extra +
                ", pic='" + pic + '\'' +
                ", gif='" + gif + '\'' +
                ", link='" + link + '\'' +
                ", aid=" + aid +
                ", id=" + id +
                '}';
    }
}
