/*
 * Serializable top-three ranking update; each score_info entry exposes only a portrait string.
 */
package com.quavatro.cyvozo.business.audio.room.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class UpdateTop3Rank implements Serializable {

    public ArrayList<UpdateTop3RankData> score_info;

    public static class UpdateTop3RankData implements Serializable {

        public String portrait;

        public String getPortrait() {
            return portrait;
        }
    }
}
