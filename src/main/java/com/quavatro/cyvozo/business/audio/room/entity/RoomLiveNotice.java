/*
 * Serializable notice carrying a display time, type, link, background color and image, a linked
 * live, and a list of text/color entries, plus a level, a string allow list, an integer block list
 * and an action type. ConColor is a static nested class, so it can be created without an enclosing
 * notice.
 */
package com.quavatro.cyvozo.business.audio.room.entity;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;

import java.io.Serializable;
import java.util.ArrayList;

public class RoomLiveNotice implements Serializable {
    public int stayTime;
    public int type;
    public String href;

    public String bgColor;
    public String bgUrl;
    public LiveModel live;
    public ArrayList<ConColor> contentAndColor;

    public int level;
    public ArrayList<String> whiteList;
    public ArrayList<Integer> blackList;
    public int actionType;

    public static class ConColor {
        public String c;
        public String c2;
        public String cl;
    }
}
