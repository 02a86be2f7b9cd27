/*
 * Holds pending club gift-send parameters on top of the live link store, to be set, read and
 * cleared.
 */
package f.n.c.y.a.i.m0;

import com.cyvozo.gift.prinolia.delegate.model.req.ClubSendGiftParams;
import com.cyvozo.gift.prinolia.delegate.model.req.ClubSendGiftUserParams;

import java.util.ArrayList;

public interface ClubGiftPresenter extends LiveLinkStore {
    void clearParams();

    ClubSendGiftParams getParams();

    void setGiftParams(boolean sgType, ArrayList<ClubSendGiftUserParams> rcvInfo);
}
