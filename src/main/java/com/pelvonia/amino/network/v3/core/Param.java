package com.pelvonia.amino.network.v3.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 参数字段，用于标识一个参数需要在请求中被传递
 *
 */

@Retention(RetentionPolicy.RUNTIME)
public @interface Param {

    /**
     * 参数在协议中的实际名字
     */
    String name();

}
