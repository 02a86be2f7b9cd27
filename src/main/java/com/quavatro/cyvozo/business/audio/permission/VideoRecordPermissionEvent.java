/*
 * Event carrying the request code of a video recording permission request. The constants are the
 * four codes defined for it: 1006 and 1007 for recording, and 1101 and 1102 for matched recording.
 */
package com.quavatro.cyvozo.business.audio.permission;

/**
 * 描述:视频录制权限
 */
public class VideoRecordPermissionEvent {
        /**
         * requestCode
         * */
        public static final int PERMISSION_VIDEO_RECORD_DYNAMIC_MAIN_REQUEST_CODE = 1006;

        /**
         * requestCode
         * */
        public static final int PERMISSION_VIDEO_RECORD_DYNAMIC_DETAIL_REQUEST_CODE = 1007;
       /**
        * requestCode 匹配视频录制
        * */
        public static final int PERMISSION_VIDEO_COOPERATE_DYNAMIC_MAIN_REQUEST_CODE = 1101;
       /**
        * requestCode 匹配视频录制
        * */
       public static final int PERMISSION_VIDEO_COOPERATE_DYNAMIC_DETAIL_REQUEST_CODE = 1102;

        /**
         * Public and mutable; the constructor sets it to whichever request code the caller passes
         * in.
         */
        public int requestCode;

        public VideoRecordPermissionEvent(int requestCode) {
            this.requestCode = requestCode;
        }

}
