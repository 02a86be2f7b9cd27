/*
 * Serializable JS-interaction result: an action name plus data holding an integer code and a
 * message.
 */
package com.pelvonia.amino.webkit.model;

import java.io.Serializable;

/**
 * js交互的通用model
 */

public class JSResultModel implements Serializable {
    public String action;
    public JSResultData data;

    public static class JSResultData implements Serializable {
        /**
         * 返回码
         */
        public int code;
        /**
         * 返回信息
         */
        public String message;

    }
}
