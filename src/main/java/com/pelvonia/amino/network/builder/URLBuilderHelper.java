/*
 * String helpers for assembling request URLs. They read an existing query into a map, fill '$'
 * placeholders from a parameter map, concatenate selected parameter values, and append maps of
 * parameters as URL-encoded key=value pairs. Instances keep no state, so create only returns a new
 * one.
 */
package com.pelvonia.amino.network.builder;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

public class URLBuilderHelper {

    public static synchronized URLBuilderHelper create() {
        return new URLBuilderHelper();
    }

    /** The query parameters of url, in their order; empty when it has none. */
    public static Map<String, String> getParamsMap(String url) {
        Map<String, String> params = new java.util.LinkedHashMap<>();
        if (TextUtils.isEmpty(url)) {
            return params;
        }
        Uri uri = Uri.parse(url);
        for (String key : uri.getQueryParameterNames()) {
            // A key repeated in the query yields one entry holding its first value, because
            // getQueryParameter returns the first match.
            params.put(key, uri.getQueryParameter(key));
        }
        return params;
    }

    //before:ast=1&hcimei=$&head_id=23
    public String replacePlaceholders(String url, Map<String, Object> params) {
        // For each query piece whose key is in params, fills the leftmost remaining '$', so
        // placeholders are matched by position, not by key. With ?ast=1&hcimei=$&head_id=23 and
        // params hcimei=X, the '$' becomes X. Matched keys are removed from the caller's map.
        if (url.contains("$")) {
            int index = url.indexOf('?');
            if (index < url.length() - 1) {
                String pattern = url.substring(index + 1);
                String[] p = pattern.split("&");
                for (String s : p) {
                    String key = s.split("=")[0];
                    if (params.containsKey(key)) {
                        // quoteReplacement stops a '$' or backslash inside the value from being
                        // read as a group reference by replaceFirst.
                        url = url.replaceFirst("\\$", Matcher.quoteReplacement(String.valueOf(params.get(key))));
                        params.remove(key);//用于url作为变量不重复拼装
                    }
                }
            }
        }
        return url;
    }

    public String joinValues(String[] params, Map<String, Object> paramValues) {
        // Concatenates with no separator the values of the named params in array order, skipping
        // absent or null ones: names {a,b} with a=1 and b=2 give "12". Null or empty inputs give
        // "".
        String value = "";
        if (params != null && params.length > 0 && paramValues != null && paramValues.size() > 0) {
            for (String param : params) {
                Object object = paramValues.get(param);
                if (object != null) {
                    value = value + object;
                }
            }
        }
        return value;
    }

    /**
     * 本函数在提供url的基础上，参数需要按照key=value格式循环的拼接到url后面
     */
    public String buildUrl(String url, Map<String, Object>... commParams) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalAccessError("URL为空");
        }
        StringBuffer buffer = new StringBuffer();
        Uri uri = Uri.parse(url);
        Set<String> paramKeys = uri.getQueryParameterNames();
        if (paramKeys.size() != 0) {
            buffer.append(url + "&");
        } else {
            if (url.charAt(url.length() - 1) != '?') {
                buffer.append(url + "?");
            } else {
                buffer.append(url);
            }
        }
        if (commParams != null && commParams.length > 0) {
            for (Map<String, Object> commParamsItem : commParams) {
                if (commParamsItem != null && commParamsItem.size() > 0) {
                    Iterator iterator = commParamsItem.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        if (null == entry.getValue()) {
                            continue;
                        }
                        String key = (String) entry.getKey();
                        String value = entry.getValue().toString();
                        // Adds '&' only when the buffer does not already end in '?' or '&'. The
                        // first pair therefore follows the joiner directly, and later pairs are
                        // separated.
                        if (buffer.lastIndexOf("?") != buffer.length() - 1
                                && buffer.lastIndexOf("&") != buffer.length() - 1) {
                            buffer.append("&");
                        }
                        try {
                            // Only the value is encoded; keys go in as they are. URLEncoder turns
                            // spaces into '+', so q=a b becomes q=a+b.
                            value = URLEncoder.encode(value, "UTF-8");
                            buffer.append(key + "=" + value);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return buffer.toString();
    }
}
