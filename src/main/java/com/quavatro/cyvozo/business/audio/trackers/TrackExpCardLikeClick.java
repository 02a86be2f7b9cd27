/*
 * Click event star_exp_card_like_click carrying a card id, a uid and a source type. The two
 * constants give the values this class defines for type.
 */
package com.quavatro.cyvozo.business.audio.trackers;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Track(md_eid = "star_exp_card_like_click", md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
/**
 * 喜欢体验卡 点击上报
 */
public class TrackExpCardLikeClick implements ProguardKeep {

    public static final String START_EXP_CARD_HOME = "1";
    public static final String START_EXP_CARD_PERSON_PAGE = "2";

    /**
     * This marker annotation has no members and runs no check. It only labels type as the field
     * meant to take one of the constants above.
     */
    @type
    public String type;
    public String uid = "";
    public String card_id = "";

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface type {

    }
}
