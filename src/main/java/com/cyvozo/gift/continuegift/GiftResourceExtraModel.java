/*
 * Reads the type, webp_url and md5 fields from a gift resource's extra JSON; missing keys leave 0
 * or null, and ContinueGiftView plays the WebP only for type 2 with a URL.
 */
package com.cyvozo.gift.continuegift;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import com.google.gson.JsonObject;
import com.google.gson.JsonElement;

public class GiftResourceExtraModel extends BaseModel{

    public int type;
    public String webp_url;
    public String md5;


    /**
     * A null object gives null, while a key that holds JSON null yields Gson's JsonNull, whose
     * getAs methods throw.
     */
    public static GiftResourceExtraModel parseEffectModel(JsonObject jsonObject) {
        if (jsonObject == null) return null;

        GiftResourceExtraModel effectModel = new GiftResourceExtraModel();

        JsonElement typeValue = jsonObject.get("type");
        if (typeValue != null) {
            effectModel.type = typeValue.getAsInt();
        }

        JsonElement webp_urlValue = jsonObject.get("webp_url");
        if (webp_urlValue != null) {
            effectModel.webp_url = webp_urlValue.getAsString();
        }

        JsonElement md5Value = jsonObject.get("md5");
        if (md5Value != null) {
            effectModel.md5 = md5Value.getAsString();
        }
        return effectModel;
    }
}
