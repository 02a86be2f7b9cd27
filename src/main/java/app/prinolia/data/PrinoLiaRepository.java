/*
 * Keeps a PrinoLiaRequest built from its constructor arguments. getGiftList uses the request
 * passed to it rather than that field, and forwards it to the GiftRepository singleton.
 */
package app.prinolia.data;

import app.prinolia.GiftListFetcher;

import com.cyvozo.gift.prinolia.delegate.model.GiftListModel;

import rx.Observable;

public class PrinoLiaRepository implements GiftListFetcher {
    public PrinoLiaRequest request;

    public PrinoLiaRepository(String liveId, int liveUid, String status) {
        request = new PrinoLiaRequest(liveId, liveUid, status);
    }

    @Override
    public Observable<GiftListModel> getGiftList(PrinoLiaRequest request) {
        return GiftRepository.getInstance().fetchGiftList(request);
    }
}
