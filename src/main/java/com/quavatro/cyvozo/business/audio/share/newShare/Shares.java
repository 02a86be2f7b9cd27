/*
 * Constant holder for share result codes in Result and source platform names in From. Result codes
 * 1, 2 and 4 are the values that AudioWechatShareListener.handleMessage treats as success, cancel
 * and unknown failure. From.WXFRIENDS is "moments" and From.QZONE is "qzone", while ShareUtils
 * uses "wxfriends" and "qqzone", so the two sets of names cannot be mixed.
 */
package com.quavatro.cyvozo.business.audio.share.newShare;

public class Shares {

    public static class Result{
        /**分享结果返回码 统一使用*/
        public static final int SHARE_TYPE = 1;

        /**
         * An alias of SHARE_TYPE, so both equal 1.
         */
        public static final int SHARE_SUCCESS = SHARE_TYPE;

        /**用户取消分享*/
        public static final int SHARE_CANCEL = 2;

        /** 出错 */
        public static final int SHARE_FAIL_UNKNOWN = 4;

        /**分享完成*/
        public static final int SHARE_COMPLETE = 5;
    }


    /**
     * 分享来源
     */
    public static class From {

        private From(){}

        /**
         * 微信
         */
        public static final String WECHAT = "wechat";

        /**
         * 微信朋友圈
         */
        public static final String WXFRIENDS = "moments";

        /**
         * QQ分享
         */
        public static final String QQ= "qq";

        /**
         * QQ空间
         */
        public static final String QZONE = "qzone";

        /**
         * 微博
         */
        public static final String WEIBO = "weibo";

    }

    private Shares(){

    }
}
