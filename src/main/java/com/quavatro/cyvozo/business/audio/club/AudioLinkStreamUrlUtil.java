/*
 * Chooses the push and pull stream addresses for the host and for four linked mic seats. While
 * userReal is true, each getter returns the server-supplied sUrl unchanged. Otherwise it builds a
 * fixed test address by appending the uid to a seat-specific base.
 */
package com.quavatro.cyvozo.business.audio.club;

/**
 * 推流、拉流地址工具，多连麦互动
 */

public class AudioLinkStreamUrlUtil {

    /**
     * Every getter checks this first. It is never reassigned in this class, so the test addresses
     * below are never produced.
     */
    private static boolean userReal = true;

//    测试地址
    private static final String[] pushUrls = {
                    "http://testgame.link.example:7788/publish/trans/appgame1/mlinks1_1/",
                    "http://testgame.link.example:7788/publish/trans/appgame1/mlinks2_1/",
                    "http://testgame.link.example:7788/publish/trans/appgame1/mlinks3_1/",
                    "http://testgame.link.example:7788/publish/trans/appgame1/mlinks4_1/"
    };

    private static final String[] pullUrls = {
            "pzsp://testgame.link.example:7788/live/ld/trans/appgame1/mlinks1_1/",
            "pzsp://testgame.link.example:7788/live/ld/trans/appgame1/mlinks2_1/",
            "pzsp://testgame.link.example:7788/live/ld/trans/appgame1/mlinks3_1/",
            "pzsp://testgame.link.example:7788/live/ld/trans/appgame1/mlinks4_1/"
    };

    public static String getHostPublishUrl(int uid, String sUrl) {
        if (userReal) return sUrl;
        return "http://testgame.link.example:7788/publish/trans/appgame1/mlinkm/" + uid;
    }

    public static String getHostPullUrl(String uid, String sUrl) {
        if (userReal) return sUrl;
        return "pzsp://testgame.link.example:7788/live/ld/trans/appgame1/mlinkm/" + uid;
    }

    /**
     * index picks the seat base, so it must be 0 to 3 when userReal is false.
     */
    public static String getUserLinkPublishUrl(int index, int uid, String sUrl) {
        if (userReal) return sUrl;
        return pushUrls[index] + uid;
    }

    public static String getUserLinkPullUrl(int index, int uid, String sUrl) {
        if (userReal) return sUrl;
        return pullUrls[index] + uid;
    }
}
