// Stand-in for GeeTest OnePass (not served): told whether the carrier confirmed the phone number.
package com.geetest.onepassv2.listener;

import org.json.JSONObject;

public interface OnePassListener {
    void onTokenSuccess(JSONObject jsonObject);

    void onTokenFail(JSONObject jsonObject);
}
