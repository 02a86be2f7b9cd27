/*
 * Orders LiveLinkModel entries by ascending slot number, for use with standard sorting.
 */
package com.quavatro.cyvozo.business.audio.club.entity;

import java.util.Comparator;

public class LiveLinkModelComparable implements Comparator<LiveLinkModel> {

    public static boolean sortASC/*上麦时间顺序*/ = true;


    public LiveLinkModelComparable() {

    }

    @Override
    public int compare(LiveLinkModel o1, LiveLinkModel o2) {

        if (o1 == null || o2 == null) {
            return 0;
        }
        // A null model or a slot of 0 on either side compares equal. Otherwise slot 3 against slot
        // 1 returns 1, so slot 1 sorts first.
        if (o1.slot == 0 || o2.slot == 0) {
            return 0;
        }

        if (o1.slot > o2.slot) {
            return 1;
        } else if (o1.slot == o2.slot) {
            return 0;
        } else {//o1.slot < o2.slot
            return -1;
        }
    }


}
