/*
 * Serializable certification result shaped like JSResultModel, but its code is a String rather
 * than an int.
 */
package com.pelvonia.amino.webkit.model;

import java.io.Serializable;

/**
 * js交互的微信认证结果model
 */

public class JSResultWXCertificationModel implements Serializable {
    public String action;
    public JSResultData data;

    /**
     * Must stay Serializable, as the outer model holds it.
     */
    public static class JSResultData implements Serializable {
        /**
         * 返回码
         */
        public String code;
        /**
         * 返回信息
         */
        public String message;

    }
}
