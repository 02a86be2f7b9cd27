/*
 * Helpers that add an ast=1 flag only to URLs starting with https, in any letter case.
 */
package com.pelvonia.amino.network.builder;

import app.util2.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class HttpsUtils {

    private final static String serviceInfoPath = "serviceinfo/info";

    static Map<String, String> getAstParams(String url) {
         if(StringUtils.isEmpty(url)){

             // An empty or null URL gives null here, not an empty map, and so does a non-https
             // URL.
             return null;
         }
        if (isHttps(url)) {
            Map<String, String> map = new HashMap<>();
            map.put("ast", "1");
            return map;
        }
        return null;
    }


    public static String appendAstParam(String url) {
        if(StringUtils.isEmpty(url)){
            return url;
        }
        if (isHttps(url)) {
            return url + "&ast=1";
        }
        return url;
    }

    /**
     * 判定是否Https
     */
    static boolean isHttps(String url) {
        return !StringUtils.isEmpty(url) && url.toLowerCase().startsWith("https");
    }
}
