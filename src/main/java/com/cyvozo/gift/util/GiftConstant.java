/*
 * Collects the gift module's shared keys: integer business ids, gift-wall and preference key
 * strings, and absolute paths of the cache files for gift data. The folder paths sit under the app
 * cache directory or AppDirs.getGiftResourceDir(). A static block calls mkDirs when the class
 * initializes, so the folders it lists are created before code writes cache files into them.
 * mkDirs is public and can be called again to recreate folders removed at runtime.
 */
package com.cyvozo.gift.util;

import com.quavatro.cyvozo.base.utils.GlobalContext;
import app.storage.AppDirs;

import java.io.File;

public class GiftConstant {

    /** 聊天 */
    public final static int BUZ_ID_PRIVATE_CHAT = 1;
    /** 直播间 */
    public final static int BUZ_ID_LIVE = 1000;
    /** 密直播间 */
    public final static int BUZ_ID_SECRET_LIVE = 1001;
    /** 小游戏 */
    public final static int BUZ_ID_GAME_LIVE = 1100;
    /** 多人房间 */
    public final static int BUZ_ID_MULTI_LIVE = 1200;
    /** PK 房间 */
    public final static int BUZ_ID_PK = 1400;
    /** 公会专属房 */
    public final static int BUZ_ID_PUBLIC = 1500;
    /** 弹幕 */
    public final static int BUZ_ID_BARRAGE = 0;

    /** 语音房间的 buz_id */
    public final static int GIFT_BUZ_AUDIO = 1700;
    /** 语音好友的 buz_id */
    public final static int BUZ_ID_AUDIO_FRIEND = 1702;
    /**
     * 录制室
     */
    public final static int GIFT_BUZ_AUDIO_RECORD = 1701;

    /**
     * Evaluated during class initialization, so GlobalContext must already hold the application
     * context the first time a non-constant field here is read.
     */
    private final static String GIFT_RESOURCE_FOLDER = GlobalContext.getAppContext().getCacheDir().getAbsolutePath() + File.separator + "giftResource" + File.separator;

    /**
     * Reading this non-constant field initializes the class, so mkDirs has already run when a
     * caller receives the path.
     */
    public final static String GIFT_RESOURCEFILE = GIFT_RESOURCE_FOLDER + "giftResource.cache";

    /**
     * These folder paths append names directly to getGiftResourceDir(), so they nest inside that
     * directory only when its value ends with a separator.
     */
    private final static String GIFT_LABEL_RESOURCE_FOLDER = AppDirs.getGiftResourceDir() + "giftLabelResource" + File.separator;

    public final static String GIFT_LABEL_RESOURCEFILE = GIFT_RESOURCE_FOLDER + "giftLabelResource.cache";

    private final static String GIFT_DYNAMIC_INFO_FOLDER = AppDirs.getGiftResourceDir() + "giftDynamicInfo" + File.separator;

    public final static String GIFT_DYNAMIC_INFOFILE = GIFT_DYNAMIC_INFO_FOLDER + "giftDynamicInfo.cache";

    private final static String GIFT_FREE_INFO_FOLDER = AppDirs.getGiftResourceDir() + "giftFreeInfo" + File.separator;

    public final static String GIFT_FREE_INFOFILE = GIFT_FREE_INFO_FOLDER + "giftFreeInfo.cache";

    private final static String PRINOLIA_LEVEL_LETTERS_INFO_FOLDER = AppDirs.getGiftResourceDir() + "giftLettersInfo" + File.separator;

    public final static String PRINOLIA_LEVEL_LETTERS_INFOFILE = PRINOLIA_LEVEL_LETTERS_INFO_FOLDER + "giftLettersInfo.cache";

    private final static String PRINOLIA_LEVEL_LETTERS_TIMES_FOLDER = AppDirs.getGiftResourceDir() + "giftleveLlettertimesInfo" + File.separator;

    public final static String PRINOLIA_LEVEL_LETTERS_TIMES_INFOFILE = PRINOLIA_LEVEL_LETTERS_TIMES_FOLDER + "giftleveLlettertimesInfo.cache";

    private final static String PRINOLIA_STATIC_INFO_FOLDER = AppDirs.getGiftResourceDir() + "prinoliaInfo" + File.separator;

    public final static String PRINOLIA_STATIC_INFOFILE = PRINOLIA_STATIC_INFO_FOLDER + "prinoliaInfo.cache";

    private final static String LIKE_RESOURCE_FOLDER = AppDirs.getGiftResourceDir() + "likeResourceInfo" + File.separator;

    /**
     * 点赞相关
     */
    public final static String LIKE_RESOURCE_INFOFILE = LIKE_RESOURCE_FOLDER + "likeResourceInfo.cache";


    /**
     * 礼物墙：直播间
     */
    public final static String GIFT_WALL_ROOM = "gift_wall_room";

    /**
     * 礼物墙：直播回看
     */
    public final static String GIFT_WALL_LIVERECORD = "gift_wall_liverecord";

    /**
     * 礼物墙：私聊
     */
    public final static String GIFT_WALL_CHAT = "gift_wall_chat";

    /**
     * 礼物墙：短视频
     */
    public final static String GIFT_WALL_SHORT_VIDEO = "gift_wall_short_video";

    /** 语音房间 */
    public final static String GIFT_WALL_MULTI_ROOM = "gift_wall_multi_room";
    /** 语音 */
    public final static String GIFT_WALL_AUDIO = "gift_wall_audio";
    /** 录制室 */
    public final static String GIFT_WALL_AUDIO_RECORD = "gift_wall_audio_record";
    /** 新人房间 */
    public final static String GIFT_WALL_NEWBIE_ROOM = "gift_wall_newbie_room";
    /** 社交游戏房间 */
    public final static String GIFT_WALL_SOCIAL_GAME = "gift_wall_social_game";

    private final static String ENTERROOM_RESOURCE_FOLDER = AppDirs.getGiftResourceDir() + "enterroomResourceInfo" + File.separator;

    /**
     * 进场相关配置文件路径
     */
    public final static String ENTERROOM_RESOURCE_INFOFILE = ENTERROOM_RESOURCE_FOLDER + "enterroomResourceInfoV1.cache";

    /**
     * 放送礼物相关的sp的key
     */
    public static final String SP_KEY_GIFT_SWITCH = "sp_key_gift_switch";


    /**
     * 游戏直播间礼物墙
     */
    public final static String GIFT_WALL_GAME = "gift_wall_game";
    public final static String GIFT_WALL_GAME_LAND = "gift_wall_game_land";


    /**
     * 游戏回看
     */
    public final static String GIFT_WALL_GAME_LIVERECORD = "GIFT_WALL_GAME_LIVERECORD";
    public final static String GIFT_WALL_GAME_LIVERECORD_LAND = "GIFT_WALL_GAME_LIVERECORD_LAND";

    /**
     * 直播间横屏礼物墙
     */
    public final static String GIFT_WALL_ROOM_LAND = "gift_wall_room_land";

    /**
     * Spine礼物资源
     */
    public static final String SPINE_GIFT_RESOURCE_FOLDER = "spineGiftResource" + File.separator;
    public final static String SPINE_GIFT_RESOURCE_FILE_NAME = "spineGiftResource.cache";
    /**
     * Built from the same folder name that mkDirs creates, followed by one more separator and the
     * file name.
     */
    public final static String SPINE_GIFT_RESOURCEFILE = AppDirs.getGiftResourceDir() + SPINE_GIFT_RESOURCE_FOLDER + File.separator + SPINE_GIFT_RESOURCE_FILE_NAME;

    /**
     * 界面 sp 里面的key
     */
    public static final String DEFAULT_SELECT_GIFT_ID = "default_select_gift_id";

    /**
     * 信件礼物专用Sp key
     */
    public static final String PRINOLIA_GIFT_LETTER_STAMP = "PRINOLIA_GIFT_LETTER_STAMP";

    static {
        // Compile-time constants such as the ids and wall keys are inlined by javac and do not
        // trigger this block. It runs only when a computed field, such as a cache path, is read or
        // a method is called.
        mkDirs();
    }

    /**
     * Each folder is created only when missing, so repeated calls are harmless. The boolean from
     * mkdirs is ignored, so a folder that cannot be created is not reported here.
     */
    public static void mkDirs() {
        // This first folder comes from the app cache directory, while the ones below come from
        // getGiftResourceDir(), so the two roots can lie in different places.
        File file = new File(GIFT_RESOURCE_FOLDER);
        if (!file.exists()) {
            file.mkdirs();
        }

        file = new File(GIFT_DYNAMIC_INFO_FOLDER);
        if (!file.exists()) {
            file.mkdirs();
        }

        file = new File(GIFT_FREE_INFO_FOLDER);
        if (!file.exists()) {
            file.mkdirs();
        }

        file = new File(PRINOLIA_LEVEL_LETTERS_INFO_FOLDER);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(PRINOLIA_LEVEL_LETTERS_TIMES_FOLDER);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(PRINOLIA_STATIC_INFO_FOLDER);
        if (!file.exists()) {
            file.mkdirs();
        }

        //点赞的
        file = new File(LIKE_RESOURCE_FOLDER);
        if (!file.exists()) {
            file.mkdirs();
        }

        //Spine礼物资源目录
        file = new File(AppDirs.getGiftResourceDir() + SPINE_GIFT_RESOURCE_FOLDER);
        if (!file.exists()) {
            file.mkdirs();
        }
    }
}
