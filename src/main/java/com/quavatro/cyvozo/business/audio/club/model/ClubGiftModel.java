/*
 * Adds gift-sending request parameters to the seat data inherited from LinkMainModel. notifySelect
 * rebuilds them and resetParams nulls them.
 */
package com.quavatro.cyvozo.business.audio.club.model;

import com.cyvozo.gift.prinolia.delegate.model.req.ClubSendGiftParams;
import com.cyvozo.gift.prinolia.delegate.model.req.ClubSendGiftUserParams;

import java.util.ArrayList;

public class ClubGiftModel extends LinkMainModel implements IClubGiftModel {

    private ClubSendGiftParams params = new ClubSendGiftParams();

    @Override
    public void notifySelect(boolean sg_type, ArrayList<ClubSendGiftUserParams> rcv_info) {
        // Builds a new object on each call, so a reference from an earlier getParams keeps its old
        // values. After resetParams, getParams returns null until this runs again. For example,
        // true gives sg_type 1.
        params = new ClubSendGiftParams();
        params.sg_type = sg_type ? 1 : 0;
        params.rcv_info = rcv_info;
    }

    @Override
    public ClubSendGiftParams getParams() {
        return params;
    }

    @Override
    public void resetParams() {
        params = null;
    }
}
