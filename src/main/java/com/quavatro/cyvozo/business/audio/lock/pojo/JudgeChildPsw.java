/*
 * Reports a child-lock password check as correct only when the server's equal field is exactly 1.
 */
package com.quavatro.cyvozo.business.audio.lock.pojo;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import com.google.gson.annotations.SerializedName;

public class JudgeChildPsw extends BaseModel {
    @SerializedName("equal")
    public int equal;

    public boolean isCorrect() {
        return equal == 1;
    }
}
