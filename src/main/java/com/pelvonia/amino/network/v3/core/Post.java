package com.pelvonia.amino.network.v3.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 应在Post请求中添加的参数字段
 *
 */

@Retention(RetentionPolicy.RUNTIME)
public @interface Post {

    /**
     * 　该字段在Post请求中的名字
     */
    String name();

}
