/*
 * Static lookups from gift wall type strings to int codes and short tag names, plus a 24-hour age
 * check on a millisecond timestamp.
 */
package tracking;

public class PrinoLiaUtils {

    /**
     * Exact, case-sensitive match; unknown or null types return 0, the same code as the room and
     * room_land types, so 0 cannot tell them apart.
     */
    public static int typeToCode(String type) {
        if ("gift_wall_room".equals(type)) {  //直播礼物浮层
            return 0;
        } else if ("gift_wall_room_land".equals(type)) {
            return 0;
        } else if ("gift_wall_short_video".equals(type)) {
            return 1;
        } else if ("gift_wall_game".equals(type)) {
            return 2;
        } else if ("gift_wall_multi_room".equals(type)) {
            return 5;
        } else if ("gift_wall_social_game".equals(type)) {
            return 9;
        } else if ("gift_wall_chat".equals(type)) {
            return 20;
        } else if ("gift_wall_liverecord".equals(type)) {
            return 21;
        } else if ("gift_wall_game_land".equals(type)) {
            return 30;
        } else if ("GIFT_WALL_GAME_LIVERECORD".equals(type)) {
            return 31;
        } else if ("GIFT_WALL_GAME_LIVERECORD_LAND".equals(type)) {
            return 32;
        } else if ("gift_wall_audio".equals(type)) {
            return 10;  //音频直播
        } else if ("gift_wall_audio_record".equals(type)) {
            return 11; //音频直播录屏
        } else if ("gift_wall_newbie_room".equals(type)) {
            return 12;
        }

        return 0;
    }

    /**
     * 86,400,000 ms is 24 × 60 × 60 × 1000. A timestamp exactly 24 hours old counts as expired; a
     * future timestamp gives a negative difference and does not.
     */
    public static boolean isExpired(long timelinePlay) {
        // 24 小时
        return System.currentTimeMillis() - timelinePlay >= 86400000L;
    }


    /**
     * Unknown or null types fall back to "none"; room and room_land both give "live".
     */
    public static String typeToTag(String type) {
        if ("gift_wall_room".equals(type)) {  //直播礼物浮层
            return "live";
        } else if ("gift_wall_room_land".equals(type)) {
            return "live";
        } else if ("gift_wall_multi_room".equals(type)) {
            return "mlive";
        } else if ("gift_wall_liverecord".equals(type)) {
            return "record";
        } else if ("gift_wall_chat".equals(type)) {
            return "mess";
        } else if ("gift_wall_game".equals(type)) {  //游戏浮层
            return "game";
        } else if ("gift_wall_game_land".equals(type)) {
            return "game_landscape";
        } else if ("GIFT_WALL_GAME_LIVERECORD".equals(type)) {
            return "game_record";
        } else if ("GIFT_WALL_GAME_LIVERECORD_LAND".equals(type)) {
            return "game_record_landscape";
        } else if ("gift_wall_short_video".equals(type)) {  //短视频浮层
            return "feed";
        } else if ("gift_wall_audio".equals(type)) {  //音频浮层
            return "radio";
        } else if ("gift_wall_social_game".equalsIgnoreCase(type)) {  //社交化游戏
            return "live_pk_game";
        } else if ("gift_wall_audio_record".equals(type)) {  //音频录屏
            return "radio_record";
        } else if ("gift_wall_newbie_room".equals(type)) {
            return "newbie";
        } else {
            return "none";
        }
    }

}
