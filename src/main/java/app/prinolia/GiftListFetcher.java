/*
 * Contract for getting a gift list as an Observable from a PrinoLiaRequest; PrinoLiaRepository
 * implements it.
 */
package app.prinolia;

import app.prinolia.data.PrinoLiaRequest;

import com.cyvozo.gift.prinolia.delegate.model.GiftListModel;

import rx.Observable;

public interface GiftListFetcher {
    Observable<GiftListModel> getGiftList(PrinoLiaRequest request);
}
