/*
 * Keeps pending gift-send parameters on top of the inherited link store; getParams gives null
 * after clearParams until setGiftParams runs.
 */
package f.n.c.y.a.i.m0;

import com.cyvozo.gift.prinolia.delegate.model.req.ClubSendGiftParams;
import com.cyvozo.gift.prinolia.delegate.model.req.ClubSendGiftUserParams;

import java.util.ArrayList;

public class ClubGiftPresenterImpl extends LiveLinkStoreImpl implements ClubGiftPresenter {

    public ClubSendGiftParams params = new ClubSendGiftParams();

    @Override
    public void setGiftParams(boolean sgType, ArrayList<ClubSendGiftUserParams> rcvInfo) {
        // Replaces the object rather than editing it, so an earlier getParams result keeps its
        // values; sg_type is 1 for true, 0 for false.
        ClubSendGiftParams clubSendGiftParams = new ClubSendGiftParams();
        this.params = clubSendGiftParams;
        clubSendGiftParams.sg_type = sgType ? 1 : 0;
        clubSendGiftParams.rcv_info = rcvInfo;
    }

    @Override
    public void clearParams() {
        this.params = null;
    }

    @Override
    public ClubSendGiftParams getParams() {
        return this.params;
    }
}
