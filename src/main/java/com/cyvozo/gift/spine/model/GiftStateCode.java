/*
 * Integer constants for gift type codes and, in the nested class, spine state and error codes
 * numbered 0 to 3.
 */
package com.cyvozo.gift.spine.model;

public class GiftStateCode {

    public static final int SPINE_TYPE = 2;
    public static final int FACE_TYPE = 1;
    public static final int SPINE_RESOURCE_ERROR_TYPE = 11;
    // 默认面对面礼物显示时长
    public static final int DEFAULT_FACE_GIFT_TIME = 10;

    public static class SpineStateCode {
        public static final int TIME_NULL = 0;
        public static final int RESOURCE_ERROR = 1;
        public static final int RESOURCE_FILE_DOWNLOAD_ERROR = 2;
        public static final int PLAY_ERROR = 3;
    }
}
