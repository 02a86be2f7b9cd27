// Stand-in for Meizu push (not served): the answer to a registration ("200" = registered, with the push id).
package com.meizu.cloud.pushsdk.platform.message;

public class RegisterStatus {
    public String code;
    private String pushId;

    public RegisterStatus(String code, String pushId) {
        this.code = code;
        this.pushId = pushId;
    }

    public String getPushId() {
        return pushId;
    }
}
