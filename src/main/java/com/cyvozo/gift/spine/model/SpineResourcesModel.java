/*
 * Represents a gift resource whose extra JSON is parsed on demand into a BaseGiftExtraModel, and
 * whose type code is the constant 1. getExtraModel guards a volatile cache with double-checked
 * locking so the parse runs once after extra is available, and toString lists the inherited
 * fields.
 */
package com.cyvozo.gift.spine.model;

import com.cyvozo.gift.resource.GiftResourceModel;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import spine.gift.extra.BaseGiftExtraModel;

public class SpineResourcesModel extends GiftResourceModel<BaseGiftExtraModel> {

    private volatile BaseGiftExtraModel model = null;

    /**
     * Reads type, zip_url and md5 when present, keeps defaults for missing keys, and returns null
     * when given null.
     */
    private BaseGiftExtraModel parseEffectModel(JsonObject json) {
        if (json == null) return null;
        BaseGiftExtraModel model = new BaseGiftExtraModel();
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
        return "SpineResourcesModel{" +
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
     * Always returns 1, independent of aid or any other field.
     */
    @Override
    public int type() {
        int aid = this.aid;
        return 1;
    }

    @Override
    public BaseGiftExtraModel getExtraModel() {
        if (model == null) {
            synchronized (this) {
                if (model == null) {
                    // Because a null extra parses to null, the check above repeats the parse on
                    // every call until extra is non-null.
                    model = parseEffectModel(extra);
                }
            }
        }
        return model;
    }
}
