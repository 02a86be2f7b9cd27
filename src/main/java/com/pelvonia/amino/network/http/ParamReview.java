/*
 * Checks a request's parameter map against the URLBuilder.NotNull annotations on the fields that
 * define it, and throws IllegalArgumentException naming the api and parameter at the first
 * violation. A null fields or map skips the check.
 */
package com.pelvonia.amino.network.http;

import com.pelvonia.amino.network.builder.URLBuilder;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Map;

public class ParamReview {
    public static void validateParams(String api, Map<String, Field> fields, Map<String, Object> map) {
        if (fields == null || map == null)
            return;
        Iterator<Map.Entry<String, Field>> iterator = fields.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Field> entry = iterator.next();
            URLBuilder.NotNull notNull = entry.getValue().getAnnotation(URLBuilder.NotNull.class);
            if (notNull != null) {
                // BIND, or any paramNames given, makes the field required only when a bound
                // parameter is set. Example: field a binds b; map {b: 1} throws, while {} passes.
                // Non-empty paramNames take this branch even when when() is ALWAYS.
                if (notNull.when() == When.BIND || notNull.paramNames().length > 0) {
                    if (map.get(entry.getKey()) == null) {
                        for (String bindParam : notNull.paramNames()) {
                            if (map.get(bindParam) != null) {
                                throw new IllegalArgumentException(
                                        "接口" + api + "的参数" + entry.getKey() + "与" + bindParam + "绑定," + entry.getKey() + "不能为Null");
                            }

                        }
                    }
                } else if (notNull.when() == When.ALWAYS) {
                    // A missing key and a null value both fail, since map.get returns null for
                    // either.
                    if (map.get(entry.getKey()) == null) {
                        throw new IllegalArgumentException(
                                "接口" + api + "的参数" + entry.getKey() + "不能为Null");
                    }
                }
            }
        }
    }
}
