/*
 * Serializable payload listing portraits for a top-three ranking; getPortrait passes the stored
 * portrait through ImageUrlUtils.buildThumbUrl instead of returning it raw.
 */
package com.quavatro.cyvozo.business.user.account.event;

import app.fresco.util.ImageUrlUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class UpdateTop3Rank implements Serializable {

    public ArrayList<UpdateTop3RankData> score_info;

    public static class UpdateTop3RankData implements Serializable {
        public String portrait;

        public String getPortrait() {
            return ImageUrlUtils.buildThumbUrl(portrait);
        }
    }
}
