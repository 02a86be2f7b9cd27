/*
 * Holds a server reply parsed by Gson, where every JSON key carries a v2_ prefix that
 * @SerializedName maps onto a plain field name, plus a toString that prints all five fields.
 */
package com.quavatro.cyvozo.mechanism.secret;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import com.google.gson.annotations.SerializedName;

public class SecretDataModel extends BaseModel {

    @SerializedName("v2_expiry")
    public int expiry;

    @SerializedName("v2_run_code")
    public String runCode;

    /**
     * Declared long while expiry is an int, so a v2_expiry value beyond int range fails to parse
     * rather than being widened.
     */
    @SerializedName("v2_server_time")
    public long serverTime;

    @SerializedName("v2_start_code")
    public String startCode;

    @SerializedName("v2_success")
    public boolean success;

    /**
     * A null runCode or startCode prints as the text null inside the quotes, because string
     * concatenation converts null that way.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("SecretDataModel{");
        builder.append("success=" + this.success);
        builder.append(", serverTime=" + this.serverTime);
        builder.append(", runCode='" + this.runCode + '\'');
        builder.append(", expiry=" + this.expiry);
        builder.append(", startCode='" + this.startCode + '\'');
        builder.append('}');
        return builder.toString();
    }
}
