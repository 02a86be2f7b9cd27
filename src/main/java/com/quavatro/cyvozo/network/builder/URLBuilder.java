/*
 * Describes the object that turns one request description into what HttpWorker sends: the URL,
 * query and body params, headers, body encoding, retry, priority and cache settings. HttpWorker
 * first checks isParseSuccess and drops the request when it returns false, then reads these
 * getters to build the call. The Path annotation, placed on types, carries per-request settings
 * with defaults.
 */
package com.quavatro.cyvozo.network.builder;

import com.pelvonia.amino.network.http.When;
import com.quavatro.cyvozo.network.http.param.IParamEntity;
import com.quavatro.cyvozo.network.http.param.ParamEntityInternal;
import com.quavatro.cyvozo.network.http.priority.Priority;
import com.quavatro.cyvozo.network.http.retry.RetryStrategy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

public interface URLBuilder {

    /**
     * Body encodings returned by getReqType(). For POST and PUT, HttpWorker picks the RequestBody
     * converter from them, and TEXT and JSON both go through toJsonBody.
     */
    public static final byte REQ_TYPE_TEXT = 0;
    public static final byte REQ_TYPE_JSON = 1;
    public static final byte REQ_TYPE_FORM_DATA = 2;
    public static final byte REQ_TYPE_STREAM = 3;
    public static final byte REQ_TYPE_BYTE = 4;

    public static final byte REQ_TYPE_JSON_STRING = 6;
    public static final byte REQ_TYPE_JSON_ARRAY = 5;
    public static final byte REQ_TYPE_EMPTY_BODY = 7;  // 无消息的post请求


    /**
     * 10 * 60 * 1000 = 600,000. HttpWorker compares getCacheTimeout() with a difference of
     * System.currentTimeMillis() values, so this default reads as ten minutes.
     */
    public static final long DEFAULT_CACHE_TIMEOUT = 10 * 60 * 1000;


    public boolean isReTry();

    public boolean isParseSuccess();

    public RetryStrategy getRetryStrategy();

    public byte getReqType();

    public void parse(Path annotion, Map<String, Field> znull, IParamEntity set);


    public void parse(ParamEntityInternal.RequestOptions annotion, Map<String, String> params);


    /**
     * HttpWorker uses this key both to read an entry from HttpCache and to write one back, so both
     * uses must produce the same key for the same request.
     */
    public String getCacheKey();

    /**
     * reqType here receives HttpWorker's method code (GET 0, POST 1, PUT 2), not a REQ_TYPE_*
     * value, and url already carries the appended params.
     */
    public String urlEncryption(String url, byte reqType);

    public String getUrl();

    public LinkedHashMap<String, String> getHeaderMap();

    public Map<String, String> getHttpsCommonParams();

    public Map<String, Object> getCommonParams();

    public Map<String, Object> getParams();

    public Priority getPriority();

    public long getCacheTimeout();

    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Path {

        Priority priority() default Priority.NORMAL;

        String url() default "";

        String[] sign() default {""};

        String[] cacheIgoneParam() default {""};

        String urlKey() default "";

        long cacheTimeout() default DEFAULT_CACHE_TIMEOUT;

        boolean isRetry() default false;

        Class<? extends URLBuilder> builder() default DefaultURLBuilder.class;

    }

    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    public @interface NotNull {
        public When when() default When.ALWAYS;

        String[] bind() default {""};
    }
}
