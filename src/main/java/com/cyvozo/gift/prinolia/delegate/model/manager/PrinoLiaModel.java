package com.cyvozo.gift.prinolia.delegate.model.manager;

import com.cyvozo.gift.prinolia.delegate.PrinoLiaContract;
import com.cyvozo.gift.prinolia.delegate.model.GiftListModel;

import rx.Observable;

/**
 * Thin adapter from the contract to the shared GiftInfoDataManager.
 */
public class PrinoLiaModel implements PrinoLiaContract.Model {

    public PrinoLiaNetParam mPrinoLiaNetParam;

    /**
     * Argument order is type, liveUid, liveId; PrinoLiaNetParam takes liveId first.
     */
    public PrinoLiaModel(String type, int liveUid, String liveId) {
        mPrinoLiaNetParam = new PrinoLiaNetParam(liveId, liveUid, type);
    }

    /**
     * Uses only its argument; mPrinoLiaNetParam is not read here.
     */
    @Override
    public Observable<GiftListModel> getGiftInfoObs(PrinoLiaNetParam param) {

        return GiftInfoDataManager.getInstance().getGiftInfoObs(param);
    }
}
