/*
 * Describes a notice shown in a room: a link, background colour and images, a referenced live,
 * display time, level, action type and black and white lists.
 */
package com.quavatro.cyvozo.business.room.entity;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;

import java.io.Serializable;
import java.util.ArrayList;

public class RoomLiveNotice implements Serializable {
    public String href;
    public String bgColor;
    public String bgUrl;
    public int liveTag;
    public int type;
    public ArrayList<ConfigString> configStrings;
    public LiveModel live;
    public int stayTime;
    /**
     * blackList holds Integer entries while whiteList holds String entries, so the two cannot be
     * compared element by element.
     */
    public ArrayList<Integer> blackList;
    public ArrayList<String> whiteList;
    public int level;
    public String dyBgUrl;

    public int actionType;

    /**
     * Declares the constants TYPE_URL and TYPE_TEXT beside three short-named string fields;
     * nothing in this class ties the constants to any field.
     */
    public static class ConfigString {
        public static final String TYPE_URL = "url";
        public static final String TYPE_TEXT = "text";

        public String t;
        public String cl;
        public String c;
    }

}
