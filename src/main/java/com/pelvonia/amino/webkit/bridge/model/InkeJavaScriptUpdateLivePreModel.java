/*
 * Gson model for a live-preview update message whose data object holds a nested data string, a
 * people count, dm_error with error_msg, is_cancel and a preview_id, all keyed by the same names.
 */
package com.pelvonia.amino.webkit.bridge.model;

import com.google.gson.annotations.SerializedName;

public class InkeJavaScriptUpdateLivePreModel extends InkeJavaScriptBaseModel{
    @SerializedName("data")
    public LivepreData data;

    /**
     * Integer fields read 0 when absent, strings null.
     */
    public class LivepreData{
        //data
        @SerializedName("data")
        public String data;
        //people
        @SerializedName("people")
        public int people;
        //dm_error
        @SerializedName("dm_error")
        public int dm_error;
        //error_msg
        @SerializedName("error_msg")
        public String error_msg;
        //is_cancel
        @SerializedName("is_cancel")
        public int is_cancel;
        //preview_id
        @SerializedName("preview_id")
        public int preview_id;
    }
}
