/*
 * Holds string keys, file-name suffixes and a default effect count shared by the short-video
 * recording, upload and effect code. It has only constants, with no methods or state.
 */
package com.quavatro.cyvozo.mechanism.util;

public class RecordResourceConstants {
    /** 封面图片路径 */
    public static final String COVER_PATH_KEY = "COVER_PATH";
    /** 拍摄视频的路径 */
    public static final String VIDEO_PATH_KEY = "VIDEO_PATH";
    /** 特效文件后缀 */
    public static final String MP4_POINT_SUFFIX = ".mp4";
    /**
     * Suffixes include the leading dot so they can be appended directly, e.g. "cover" plus ".jpg"
     * gives "cover.jpg".
     */
    public static final String JPD_POINT_SUFFIX = ".jpg";
    public static final String SVGA_SUFFIX = ".svga";
    public static final String GIF_POINT_SUFFIX = ".gif";
    public static final String ZIP_POINT_SUFFIX = ".zip";
    /** 默认每次赋值10个特殊效果类型 */
    public static final int REQUEST_EFFECT_COUNT = 10;
    /** 到IKLogInfo里面获取从那里进入短视频录制 */
    public static final String IKLOG_VIDEO_RECORD_FROM = "IKLOG_VIDEO_RECORD_FROM";

    public static final String SHORT_VIDEO_RECORD_SOURCE = "SHORT_VIDEO_RECORD_SOURCE";
    /**
     * Its value ends in RECORD_SHARE rather than repeating the constant name; each other FROM
     * constant's value equals its own name, so matching must use the value.
     */
    public static final String SHORT_VIDEO_RECORD_FROM_LIVE_SHARE = "SHORT_VIDEO_RECORD_FROM_RECORD_SHARE";
    public static final String SHORT_VIDEO_RECORD_FROM_LIVE_FINISH_CLIPPING =
            "SHORT_VIDEO_RECORD_FROM_LIVE_FINISH_CLIPPING";
    public static final String SHORT_VIDEO_RECORD_FROM_LIVE_RECORD_CLIPPING =
            "SHORT_VIDEO_RECORD_FROM_LIVE_RECORD_CLIPPING";
    public static final String SHORT_VIDEO_RECORD_FROM_CITY = "SHORT_VIDEO_RECORD_FROM_CITY";
    public static final String SHORT_VIDEO_RECORD_FROM_ROUTER ="SHORT_VIDEO_RECORD_FROM_ROUTER";
    public static final String SHORT_VIDEO_RECORD_FROM_COMMON ="SHORT_VIDEO_RECORD_FROM_COMMON";
    public static final String SHORT_VIDEO_RECORD_FROM_TOPIC_DETAIL ="SHORT_VIDEO_RECORD_FROM_TOPIC_DETAIL";

    /* 记录当前是哪一个短视频分类 */
    public static final String SHORT_VIDEO_RECORD_ENTER_TAB ="SHORT_VIDEO_RECORD_ENTER_TAB";
    /* 参数值如果不为空，则为 "有参数，需要解析并提交" */
    public static final String VIDEO_RECORD_TOPIC_PARAM ="VIDEO_RECORD_TOPIC_PARAM";

    public static final String SHORT_VIDEO_UPLOAD_PARAM ="SHORT_VIDEO_UPLOAD_PARAM";


    /* 分享视频的标记 */
    public static final String SHORT_VIDEO_RECORD_FLAG ="SHORT_VIDEO_RECORD_FLAG";
    /* 记录在录制分享视频时, 若有网络拉取, 会标记为 share_下载视频的那个实体的id */
    public static final String SHORT_VIDEO_RECORD_SHARE_DOWNLOAD_PREFIX ="share_";

    /* 保存effect */
    public static final String EFFECT_CATEGORY_BACKUP_PICKLE_KEY = "EFFECT_CATEGORY_BACKUP_PICKLE_KEY";

}
