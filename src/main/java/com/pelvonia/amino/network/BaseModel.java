/*
 * Gson-mapped base response holding the server's dm_error code and error_msg; isSuccess treats
 * only code 0 as success.
 */
package com.pelvonia.amino.network;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.google.gson.annotations.SerializedName;

/**
 * to json base element
 */
public class BaseModel implements ProguardKeep {

    @SerializedName(value = "dm_error")
    public int dm_error;
    @SerializedName(value = "error_msg")
    public String error_msg;

    public boolean isSuccess() {
        return dm_error == 0;
    }
}
