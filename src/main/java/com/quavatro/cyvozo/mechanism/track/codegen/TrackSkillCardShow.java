/*
 * Payload for the Visit-type event skillcard_show, logged non-real-time, with an int tid, a string
 * type code and a list of card entries that is null until assigned.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

import java.util.ArrayList;

@Track(
        md_eid = "skillcard_show",
        md_etype = LogType.Visit,
        isRealTime = false
)
/**
 * desc: 个人名片页卡片滑动回调
 */
public class TrackSkillCardShow implements ProguardKeep {
    /**
     * 主播id
     */
    public int tid;

    /**
     * 技能内容：语音0，文字为1
     */
    public String type;
    public ArrayList<Info> infos;

    public static class Info implements ProguardKeep {
        public int pos_id;
        /**
         * Unlike the editor events, the card id here is an int, not a String.
         */
        public int card_id;

    }
}
