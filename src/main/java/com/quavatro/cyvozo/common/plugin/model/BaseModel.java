/*
 * Base for Gson-parsed server responses: dm_error holds the server's error code and isSuccess
 * treats only 0 as success; two client-side error codes sit alongside.
 */
package com.quavatro.cyvozo.common.plugin.model;

import com.google.gson.annotations.SerializedName;
import com.quavatro.cyvozo.base.utils.ProguardKeep;

public class BaseModel implements ProguardKeep {

    public final static int CLIENT_THROWABLE_ERR_CODE = 10001;
    public final static int RSP_ENTITY_NULL_ERR_CODE = 10002;

    @SerializedName("dm_error")
    public int dm_error; //接口返回的错误码

    @SerializedName("error_msg")
    public String error_msg; //接口返回的错误消息

    public boolean isSuccess() {
        return (this.dm_error == 0);
    }
}
