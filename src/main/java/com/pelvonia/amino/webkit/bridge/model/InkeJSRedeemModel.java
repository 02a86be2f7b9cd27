/*
 * Gson model for a redeem reply with an integer result.
 */
package com.pelvonia.amino.webkit.bridge.model;

import com.google.gson.annotations.SerializedName;

/**
 * 领取
 */

public class InkeJSRedeemModel extends InkeJavaScriptBaseModel {
    @SerializedName("data")
    public InkeJSRedeemData data;

    public static class InkeJSRedeemData{
        //领取结果，1为成功
        @SerializedName("result")
        public int result;

        /**
         * Only 1 counts as success; any other value, including 0 when the field is absent, gives
         * false.
         */
        public boolean isRedeemSuccess(){
            if(result == 1){
                return true;
            }else{
                return false;
            }
        }
    }
}
