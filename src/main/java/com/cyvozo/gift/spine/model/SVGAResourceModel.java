/*
 * Wraps a gift resource whose extra JSON is read lazily into a SpineDynamicExtraModel and whose
 * type code is the constant 6. getExtraModel parses once under double-checked locking and keeps
 * the result in a volatile field, and toString prints the inherited fields for logging.
 */
package com.cyvozo.gift.spine.model;

import com.cyvozo.gift.resource.GiftResourceModel;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import spine.gift.extra.SpineDynamicExtraModel;

public class SVGAResourceModel extends GiftResourceModel<SpineDynamicExtraModel> {

    private volatile SpineDynamicExtraModel model = null;

    /**
     * Copies type, zip_url and md5 only when each key is present, returns null for a null object,
     * and throws from Gson if a value has the wrong kind.
     */
    private SpineDynamicExtraModel parseEffectModel(JsonObject json) {
        if (json == null) return null;
        SpineDynamicExtraModel model = new SpineDynamicExtraModel();
        JsonElement type = json.get("type");
        if (type != null) model.type = type.getAsInt();
        JsonElement zipUrl = json.get("zip_url");
        if (zipUrl != null) model.zipUrl = zipUrl.getAsString();
        JsonElement md5 = json.get("md5");
        if (md5 != null) model.md5 = md5.getAsString();
        return model;
    }

    @Override
    public String toString() {
        return "SVGAResourceModel{" +
                "animation_id=" + animation_id +
                ", extra=" + extra +
                ", pic='" + pic + '\'' +
                ", gif='" + gif + '\'' +
                ", link='" + link + '\'' +
                ", aid=" + aid +
                ", id=" + id +
                '}';
    }

    /**
     * Returns 6 for every instance, whatever aid holds.
     */
    @Override
    public int type() {
        int aid = this.aid;
        return 6;
    }

    @Override
    public SpineDynamicExtraModel getExtraModel() {
        if (model == null) {
            synchronized (this) {
                // A null extra leaves the cache empty, so each later call re-parses until extra is
                // set.
                if (model == null) {
                    model = parseEffectModel(extra);
                }
            }
        }
        return model;
    }

}
