/*
 * Holds the settings that AutoTrackManager.initAutoTrack and refreshAutoTrackConfig read as plain
 * public fields. toString renders them as a JSON string for logging, with both tokens masked.
 */
package com.quavatro.cyvozo.autotrack;

import java.util.HashMap;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoTrackConfig {

    public String appid     = "";
    public String biz       = "";       //app_biz
    public String cv        = "";       //当前客户端版本
    public String lc        = "";       //当前本地versionCode
    public String uid       = "";       //当前用户
    public String cc        = "";     //当前客户端渠道代码
    public String devi      = "";
    public String smid      = "";       //当前设备唯一标识码
    /**
     * Must be non-empty, or initAutoTrack stops before any tracking starts.
     */
    public String uploadUrl   = "";
    public String configUrl   = "";
    public String appToken    = "";
    public String userToken   = "";

    public boolean debuggable = false;

    /**
     * Seconds between resends of failed data. A negative value aborts initialization, and zero or
     * less selects the default interval and also changes the flag passed when clicks are sent.
     */
    public int retryInterval = 0;
    /**
     * When null, the network layer is initialized from the context instead of this client.
     */
    public OkHttpClient httpClient;
    public HashMap<String, String> extras;

    @Override public String toString() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appid", appid);
            jsonObject.put("cv", cv);
            jsonObject.put("lc", lc);
            jsonObject.put("uid", uid);
            jsonObject.put("cc", cc);
            jsonObject.put("devi", devi);
            jsonObject.put("smid", smid);
            jsonObject.put("retryInterval", retryInterval);
            jsonObject.put("uploadUrl", uploadUrl);
            jsonObject.put("configUrl", configUrl);
            jsonObject.put("appToken", maskToken(appToken));
            jsonObject.put("userToken", maskToken(userToken));
            jsonObject.put("biz", biz);

            if (extras != null) {
                jsonObject.put("extras", extras.toString());
            }

            if (httpClient != null) {
                jsonObject.put("httpClient", httpClient.toString());
            }
        } catch (JSONException e) {
            // On a JSONException, the fields added so far are still returned.
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    // 令牌不以明文输出到日志
    private static String maskToken(String token) {
        // Non-empty tokens become "***", while null or empty ones are written unchanged.
        return token == null || token.isEmpty() ? token : "***";
    }
}
