/*
 * Pairs a data source, which turns a PrinoLiaNetParam into a GiftListModel stream, with a
 * presenter that starts loading the gift panel.
 */
package com.cyvozo.gift.prinolia.delegate;

import com.cyvozo.gift.base.IGiftBasePresenter;
import com.cyvozo.gift.prinolia.delegate.model.GiftListModel;
import com.cyvozo.gift.prinolia.delegate.model.manager.PrinoLiaNetParam;

import rx.Observable;

public interface PrinoLiaContract {

    interface Model {
        Observable<GiftListModel> getGiftInfoObs(PrinoLiaNetParam param);
    }

    interface Presenter extends IGiftBasePresenter {
        void initPrinoLiaData();
    }
}
