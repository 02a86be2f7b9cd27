/*
 * Contract for objects that turn an annotated parameter entity into a request. parse receives the
 * Path annotation, a map from parameter names to entity fields, and the entity itself. The getters
 * then expose the URL, headers, common, https and business params, cache key, cache timeout, retry
 * flag and request type. The REQ_TYPE_* bytes name the cache policies a builder can report.
 * NotNull marks entity fields that must hold a value under a When condition.
 */
package com.pelvonia.amino.network.builder;

import androidx.annotation.WorkerThread;

import com.pelvonia.amino.network.http.When;
import com.quavatro.cyvozo.network.http.param.IParamEntity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

public interface URLBuilder {

    /*************************数据请求类型************************************/

    byte REQ_TYPE_DEFAULT = 0;          //直接缓存,提供给外界
    byte REQ_TYPE_1 = 1;                //全链路内部使用
    byte REQ_TYPE_2 = 2;                //把数据缓存进数据库,并获取网络数据
    byte REQ_TYPE_3 = 3;                //缓存及网络混合
    byte REQ_TYPE_4 = 4;                //缓存仅返回没有无异常报错
    byte REQ_TYPE_5 = 5;                //只从网络获取数据
    byte REQ_TYPE_6 = 6;                //只从内存中获取数据

    /**
     * 默认缓存周期：10分钟
     */
    long DEFAULT_CACHE_TIMEOUT = 10 * 60 * 1000L;

    /**
     * 获取url
     */
    String getUrl();

    /**
     * 获取请求头参数放入该Map
     */
    LinkedHashMap<String, String> getHeaderMap();

    /**
     * 获取通用参数
     */
    Map<String, Object> getCommonParams();

    /**
     * 获取业务参数放入这个参数Map中
     */
    Map<String, Object> getParams();

    String urlEncryption(String url);


    /**
     * 资源级别保证http和https实现参数区分
     */
    Map<String,String> getHttpsCommonParams();


    /************************ annotation 注解定义和注释说明**************/

    /**
     * value:用于指定 Api 字符串
     * builderClass:用于指定 URLBuilder 的实现类
     */
    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    @interface Path {

        String value() default "";

        boolean retry() default false; // 是否重试

        /**
         * In milliseconds: the default is 10 * 60 * 1000 = 600000, ten minutes.
         */
        long cacheTimeout() default DEFAULT_CACHE_TIMEOUT;

        /**
         * The default is a one-element array holding an empty name, not an empty array, so code
         * reading it sees length 1.
         */
        String[] params() default {""}; // 指定参数名

        String[] headers() default {""};

        String cacheKey() default ""; // 自定义缓存key

        /**
         * Has no default, so every Path annotation must name its builder class.
         */
        Class<? extends URLBuilder> builderClass(); // 包含从其中获取 URLBuilder 的实例
    }

    /**
     * when:用于指定判断依据
     * paramNames:用于指定具体的参数名
     */
    // 限定解析的字段(声明为parsable的字段)只能是有值得，不能是null
    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    @interface NotNull {

        When when() default When.ALWAYS;

        /**
         * Like Path.params, this defaults to a single empty name, not an empty array.
         */
        String[] paramNames() default {""};
    }

    /**
     * 根据注解和参数实体解析请求
     */
    @WorkerThread
    void parse(Path api, Map<String, Field> paramNameMap, IParamEntity iParamEntity);

    /**
     * 获取缓存Key
     */
    String getCacheKey();

    /**
     * 获取缓存时间
     */
    long getCacheTimeout();


    /**
     * 是否需要重试
     */
    boolean isReTry();


    /**
     * 获取当前请求类型
     */
    byte getReqType();

}
