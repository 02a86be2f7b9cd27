/*
 * Wraps a response body with the current time into a small JSON object for caching, and parses
 * such an object back into a cache-origin NetWorkResultEntity.
 */
package com.pelvonia.amino.network.http;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * response内容解析
 */
public class NetWorkResultHelper {


    private static final String RESULT_KEY = "resultJsonStr";
    private static final String TIME_KEY = "time";

    /**
     * Empty, non-JSON or keyless input gives an empty body stamped with the current time. For
     * example, {"time":1000,"resultJsonStr":"x"} gives body x at time 1000.
     */
    public static NetWorkResultEntity parse(String result){
        long time = System.currentTimeMillis();
        String resultJsonStr = "";
        if(!TextUtils.isEmpty(result)){
            try {
                JSONObject jsonObject = new JSONObject(result);
                time = jsonObject.optLong(TIME_KEY, System.currentTimeMillis());
                resultJsonStr = jsonObject.optString(RESULT_KEY, "");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return new NetWorkResultEntity(resultJsonStr, time);
    }

    /**
     * With a null result, org.json drops the key, so parse later reads an empty body.
     */
    public static String wrap(String result){
        JSONObject resultJsonObj = new JSONObject();
        try {
            resultJsonObj.put(TIME_KEY, System.currentTimeMillis());
            resultJsonObj.put(RESULT_KEY, result);
        }catch (Exception e){
            e.printStackTrace();
        }

        return resultJsonObj.toString();
    }


}
