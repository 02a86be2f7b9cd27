/*
 * Turns the inherited extra JSON object into a SpineStaticExtraModel on first request and reports
 * the fixed resource type 7. getExtraModel caches the parsed result in a volatile field under
 * double-checked locking, so concurrent callers share one parsed object.
 */
package com.cyvozo.gift.spine.model;

import com.cyvozo.gift.resource.GiftResourceModel;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import spine.gift.extra.SpineStaticExtraModel;

public class MP4ResourceModel extends GiftResourceModel<SpineStaticExtraModel> {
    private volatile SpineStaticExtraModel model = null;

    /**
     * Missing keys keep SpineStaticExtraModel's defaults, and a value of the wrong kind makes
     * getAsInt or getAsString throw.
     */
    private SpineStaticExtraModel parseModel(JsonObject jsonObject) {
        if (jsonObject == null) return null;
        SpineStaticExtraModel extraModel = new SpineStaticExtraModel();
        JsonElement type = jsonObject.get("type");
        if (type != null) extraModel.type = type.getAsInt();
        JsonElement zipUrl = jsonObject.get("zip_url");
        if (zipUrl != null) extraModel.zipUrl = zipUrl.getAsString();
        JsonElement md5 = jsonObject.get("md5");
        if (md5 != null) extraModel.md5 = md5.getAsString();
        return extraModel;
    }
    @Override
    public SpineStaticExtraModel getExtraModel() {
        if (model == null) {
            synchronized (this) {
                // If extra is null the parse yields null, nothing is cached, and the next call
                // parses again.
                if (model == null) {
                    model = parseModel(extra);
                }
            }
        }
        return model;
    }

    @Override
    public int type() {
        return 7;
    }
}
