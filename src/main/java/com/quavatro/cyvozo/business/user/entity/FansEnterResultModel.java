/*
 * Gson result for fan-club rights. Rights keeps fans_manager_entry as a raw JsonObject, and
 * getFansEnterUrl reads its "url" member as a string, returning null when there is no entry.
 */
package com.quavatro.cyvozo.business.user.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import com.google.gson.JsonObject;

/**
 * 粉丝团rights 结果
 */

public class FansEnterResultModel extends BaseModel {
    public Rights rights;

    public class Rights extends BaseModel {
        public JsonObject fans_manager_entry;

        public String getFansEnterUrl() {
            if (fans_manager_entry == null) {
                return null;
            }
            return fans_manager_entry.get("url").getAsString();
        }
    }
}
