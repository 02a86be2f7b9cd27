/*
 * Treats a room password as correct only when data is the exact string "true"; null or other text
 * means wrong.
 */
package com.quavatro.cyvozo.business.audio.lock.pojo;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import com.google.gson.annotations.SerializedName;

public class JudgeRoomPsw extends BaseModel {
    @SerializedName("data")
    public String data;

    public boolean isCorrect() {
        return "true".equals(data);
    }
}
