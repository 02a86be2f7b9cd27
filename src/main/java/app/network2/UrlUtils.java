/*
 * Adds the ast=1 flag, either as a query suffix or as a parameter map. It is always added for URLs
 * containing "serviceinfo/info" and otherwise only when shouldAppend is true. Also holds an https
 * prefix check.
 */
package app.network2;

import java.util.HashMap;
import java.util.Map;

import app.util2.StringUtils;

public class UrlUtils {

    /**
     * 追加ast=1参数
     *
     * @param shouldAppend 是否追加ast=1 true代表追加，false仅在特定路径追加
     */
    public static String appendAstParam(String url, boolean shouldAppend) {
        if (StringUtils.isEmpty(url)) {
            return url;
        }
        if (url.contains("serviceinfo/info")) {
            // Appends with "&", so the url needs an existing query: "a/serviceinfo/info?x=1"
            // becomes "a/serviceinfo/info?x=1&ast=1".
            return url + "&ast=1";
        }
        if (shouldAppend) {
            return url + "&ast=1";
        }
        return url;
    }

    public static boolean isHttps(String url) {
        return !StringUtils.isEmpty(url) && (url.toLowerCase()).startsWith("https");
    }

    /**
     * 生成包含ast=1的参数map
     *
     * @param shouldAppend 是否追加ast=1 true代表追加，false仅在特定路径追加
     */
    public static Map<String, String> buildAstParams(String url, boolean shouldAppend) {
        if (StringUtils.isEmpty(url)) {
            // Returns null rather than an empty map when nothing applies, so callers must check
            // for null.
            return null;
        }
        if (url.contains("serviceinfo/info")) {
            Map<String, String> params = new HashMap<>();
            params.put("ast", "1");
            return params;
        }
        if (shouldAppend) {
            Map<String, String> params = new HashMap<>();
            params.put("ast", "1");
            return params;
        }
        return null;
    }
}
