/*
 * Extends ParamEntity with a string parameter map and a RequestOptions holder, kept in the field
 * named path, for builder, caching flag, priority, key and timestamp.
 */
package com.quavatro.cyvozo.network.http.param;

import com.quavatro.cyvozo.network.builder.URLBuilder;
import com.quavatro.cyvozo.network.http.priority.Priority;

import java.util.Map;

public class ParamEntityInternal extends ParamEntity {
    public Map<String, String> paramsMap;

    public static class RequestOptions {
        public URLBuilder builder;
        public boolean cacheable;
        public Priority priority;
        public String key;
        public long timestamp;
    }

    public RequestOptions path;
}
