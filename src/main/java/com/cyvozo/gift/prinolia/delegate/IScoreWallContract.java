package com.cyvozo.gift.prinolia.delegate;

import com.cyvozo.gift.base.IGiftBasePresenter;
import com.cyvozo.gift.prinolia.delegate.model.GiftListModel;

import rx.Observable;

/**
 * Same shape as PrinoLiaContract, but the score list takes no request parameters.
 */
public interface IScoreWallContract {

    interface Model {
        Observable<GiftListModel> getScoreInfoObs();
    }

    interface Presenter extends IGiftBasePresenter {
        void initScoreWallData();
    }
}
