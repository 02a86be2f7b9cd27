/*
 * Event class for discover_recommendation_show, typed Visit and not real-time, holding a page type
 * and a list of ItemInfo entries, each giving a tid, position and card id.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

import java.util.List;

@Track(
        isRealTime = false,
        md_eid = "discover_recommendation_show",
        md_etype = LogType.Visit)
public class TrackDiscoverRecommendShow implements ProguardKeep {

    public int pag_type;

    /**
     * Null until the caller assigns a list; nothing in this class creates or fills it.
     */
    public List<ItemInfo> infos = null;

    @Override
    public String toString() {
        // The list is printed through its own toString, so each ItemInfo's toString appears in
        // order; an unset list prints as infos=null.
        return "TrackDiscoverRecommendShow{" +
                "pag_type=" + pag_type +
                ", infos=" + infos +
                '}';
    }

    /**
     * One recommended card; the constructor takes its values in the order tid, pos, card_id, so
     * the arguments must not be swapped because all three are ints.
     */
    public static class ItemInfo implements ProguardKeep {

        public int tid;
        public int pos;
        public int card_id;

        public ItemInfo(int tid, int pos, int card_id) {
            this.tid = tid;
            this.pos = pos;
            this.card_id = card_id;
        }

        @Override
        public String toString() {
            return "ItemInfo{" +
                    "tid=" + tid +
                    ", pos=" + pos +
                    ", card_id=" + card_id +
                    '\'' +
                    '}';
        }
    }
}
