/*
 * Static helpers for the gift wall: two lookups that map a wall tag string to a tracking entry
 * name and to an integer business type, a check that at least one day has passed, and a list deep
 * copy through Java serialization. isNewPrinoLiaOpen is a mutable static flag shared by every
 * caller.
 */
package com.cyvozo.gift.prinolia.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class PrinoLiaUtils {
    /**
     * 是否启用新礼物墙，默认开启
     */
    public static boolean isNewPrinoLiaOpen = true;

    /**
     * Tags are compared case-sensitively except the social game tag, which uses equalsIgnoreCase.
     * A null or unknown tag returns "none". For example, "gift_wall_room_land" returns "live", the
     * same as the portrait room tag.
     */
    public static String getPrinoLiaTrackEnter(String tag) {
        if ("gift_wall_room".equals(tag)) {
            return "live";
        }
        if ("gift_wall_room_land".equals(tag)) {
            return "live";
        } else if ("gift_wall_multi_room".equals(tag)) {
            return "mlive";
        } else if ("gift_wall_liverecord".equals(tag)) {
            return "record";
        } else if ("gift_wall_chat".equals(tag)) {
            return "mess";
        } else if ("gift_wall_game".equals(tag)) {//游戏直播间
            return "game";
        } else if ("gift_wall_game_land".equals(tag)) {
            return "game_landscape";
        } else if ("GIFT_WALL_GAME_LIVERECORD".equals(tag)) {//游戏回看
            return "game_record";
        } else if ("GIFT_WALL_GAME_LIVERECORD_LAND".equals(tag)) {//游戏回看横屏
            return "game_record_landscape";
        } else if ("gift_wall_short_video".equals(tag)) {
            return "feed";
        } else if ("gift_wall_audio".equals(tag)) {
            return "radio";
        } else if ("gift_wall_social_game".equalsIgnoreCase(tag)) {
            return "live_pk_game";
        } else if ("gift_wall_audio_record".equals(tag)) {
            return "radio_record";
        } else if ("gift_wall_newbie_room".equals(tag)) {
            return "newbie";
        }
        return "none";
    }


    /**
     * 根据当前的礼物墙，对应上面的tag，让后台定义bztype
     */
    public static int getPrinoLiaBzType(String tag) {

        // A null or unknown tag returns 0, the same value as the two room tags, so callers cannot
        // tell them apart. Unlike the tracking lookup, the social game tag is matched
        // case-sensitively here. For example, "GIFT_WALL_GAME_LIVERECORD" gives 31, while its
        // lowercase spelling falls through to 0.
        if ("gift_wall_room".equals(tag)) {
            return 0;
        }
        if ("gift_wall_room_land".equals(tag)) {
            return 0;
        }
        if ("gift_wall_short_video".equals(tag)) {
            return 1;
        } else if ("gift_wall_game".equals(tag)) {
            return 2;
        } else if ("gift_wall_multi_room".equals(tag)) {
            return 5;
        } else if ("gift_wall_social_game".equals(tag)) {
            return 9;
        } else if ("gift_wall_chat".equals(tag)) {
            return 20;
        } else if ("gift_wall_liverecord".equals(tag)) {
            return 21;
        } else if ("gift_wall_game_land".equals(tag)) {
            return 30;
        } else if ("GIFT_WALL_GAME_LIVERECORD".equals(tag)) {
            return 31;
        } else if ("GIFT_WALL_GAME_LIVERECORD_LAND".equals(tag)) {
            return 32;
        } else if ("gift_wall_audio".equals(tag)) {
            return 10;
        } else if ("gift_wall_audio_record".equals(tag)) {
            return 11;
        } else if ("gift_wall_newbie_room".equals(tag)) {
            return 12;
        }
        return 0;
    }

    /**
     * 判断本地时间与传递时间差有一天
     *
     * @param time 本地时间
     */
    public static boolean isDurDay(long time) {
        // True when at least 86,400,000 ms have passed since time. For example, a time 25 hours in
        // the past returns true, and a time in the future gives a negative difference and returns
        // false.
        long sub = System.currentTimeMillis() - time;
        return sub >= 24 * 60 * 60 * 1000;
    }


    /**
     * 获取deepcopy的方法
     */
    public static <T> List<T> deepCopy(List<T> src) throws IOException, ClassNotFoundException {
        // The list and every element must be Serializable, or writeObject throws
        // NotSerializableException. The list that is read back is rebuilt from the bytes, so it
        // shares no objects with src. The cast to List<T> is unchecked.
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);

        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        List<T> dest = (List<T>) in.readObject();
        return dest;
    }
}
