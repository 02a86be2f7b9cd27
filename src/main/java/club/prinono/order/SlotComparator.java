/*
 * Orders LiveLinkModel entries by ascending slot.
 */
package club.prinono.order;

import com.quavatro.cyvozo.business.audio.club.entity.LiveLinkModel;

import java.util.Comparator;

/**
 * 连麦座位比较提供者
 */

public class SlotComparator implements Comparator<LiveLinkModel> {

    @Override
    public int compare(LiveLinkModel seatModel, LiveLinkModel linkLiveModel) {
        // Slots are compared only when both sides are non-null and have nonzero slots, so 3
        // against 5 gives -1. In every other case the result is 0, and such entries tie with
        // everything.
        if (seatModel != null && linkLiveModel != null && seatModel.slot != 0 && linkLiveModel.slot != 0) {
            if (seatModel.slot > linkLiveModel.slot) {
                return 1;
            } else if (seatModel.slot == linkLiveModel.slot) {
                return 0;
            } else {
                return -1;
            }
        }
        return 0;
    }
}
