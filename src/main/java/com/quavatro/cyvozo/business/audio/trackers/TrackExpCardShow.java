/*
 * Collects card exposures into one action event, star_exp_card_show. Each add call appends an Info
 * that pairs a card id with a source type taken from the three constants. The infos list is
 * created on the first add or clear, so it stays null until then. The int and list overloads all
 * feed into the String form, so duplicates are kept as separate entries.
 */
package com.quavatro.cyvozo.business.audio.trackers;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;

//体验卡曝光上报
@Track(md_eid = "star_exp_card_show", md_etype = LogType.Action, isCarryPathInfo = false, isRealTime = false)
public class TrackExpCardShow implements ProguardKeep {

    public static final String START_EXP_CARD_SHOW_HOME = "1";
    public static final String START_EXP_CARD_SHOW_PRIVATE_CHAT_PAGE = "2";
    public static final String START_EXP_CARD_SHOW_PERSON_PAGE = "3";

    public List<Info> infos;

    /**
     * The int id is turned into its decimal string, so 42 is stored as "42".
     */
    public void add(int cardId, @type String trackType) {
        add(String.valueOf(cardId), trackType);
    }

    public void add(String cardId, @type String trackType) {
        check();
        infos.add(new Info(cardId, trackType));
    }

    /**
     * An empty list adds nothing. A null list throws, and a null element throws when it is unboxed
     * for the int overload.
     */
    public void add(ArrayList<Integer> cards, @type String trackType) {
        for (Integer card : cards) {
            add(card, trackType);
        }
    }

    /**
     * Clearing keeps the same list object, and it creates the list first if it is still null.
     */
    public void clear() {
        check();
        infos.clear();
    }

    private void check() {
        if (null == infos) {
            infos = new ArrayList<>();
        }
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.PARAMETER)
    public @interface type {

    }

    /**
     * An inner, non-static class with a private constructor, so only this event's add methods
     * create entries.
     */
    public class Info implements ProguardKeep {
        public String card_id;
        public String type;

        private Info(String cardId, String trackType) {
            card_id = cardId;
            type = trackType;
        }
    }
}
