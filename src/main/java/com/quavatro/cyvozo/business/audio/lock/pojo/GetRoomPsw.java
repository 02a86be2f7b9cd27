/*
 * Keeps the server's lock status as a JSON string in data and parses it lazily into GetRoomPswData
 * for the two lock checks.
 */
package com.quavatro.cyvozo.business.audio.lock.pojo;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetRoomPsw extends BaseModel {
    @SerializedName("data")
    public String data;

    /**
     * Parsed once, on the first fromObj call; a later change to data is not reparsed.
     */
    private GetRoomPswData obj = null;

    private GetRoomPswData fromObj() {
        if (null == obj) {
            Gson gson = new Gson();
            obj = gson.fromJson(data, GetRoomPswData.class);
        }

        return obj;
    }

    public boolean hasPsw() {
        // A null data gives false without parsing.
        return null != data && fromObj().isLock();
    }

    public boolean needPsw() {
        return null != data && fromObj().isLock() && fromObj().needPsw();
    }

    public static class GetRoomPswData implements Serializable {
        @SerializedName("lock")
        public String lock;
        @SerializedName("need_pwd")
        public String need_pwd;


        /**
         * True only for the exact string "lock", so case matters.
         */
        public boolean isLock() {
            return "lock".equals(lock);
        }

        /**
         * need_pwd must be the string "true"; null or any other text means no password is needed.
         */
        public boolean needPsw() {
            return "true".equals(need_pwd);
        }
    }
}
