/*
 * Provides the score wall gift list as an Observable through one lazily created shared instance.
 * The request always uses bz_type 201. The response wrapper is reduced to its result entity on
 * success, or to null on failure.
 */
package com.cyvozo.gift.prinolia.delegate.model.manager.score;

import com.cyvozo.gift.prinolia.delegate.model.GiftListModel;
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault;

import rx.Observable;
import rx.functions.Func1;

public class ScoreWallInfoDataManager {

    private volatile static ScoreWallInfoDataManager instance = null;

    private ScoreWallInfoDataManager() {
    }

    /**
     * Double-checked locking together with the volatile field keeps this to one instance even when
     * several threads call it first.
     */
    public static ScoreWallInfoDataManager getInstance() {
        if (instance == null) {
            synchronized (ScoreWallInfoDataManager.class) {
                if (instance == null) {
                    instance = new ScoreWallInfoDataManager();
                }
            }
        }
        return instance;
    }

    public Observable<GiftListModel> getScoreInfoObs() {
        Observable<GiftListModel> listModelObservable = ScoreWallNetManager.reqScoreListModel(201)
                .map(new Func1<RspInkeDefault<GiftListModel>, GiftListModel>() {
                    @Override
                    public GiftListModel call(RspInkeDefault<GiftListModel> giftListModelRspInkeDefault) {
                        // A failure becomes a null item, which ScoreWallPresenter turns into
                        // setScoreData(null).
                        if (giftListModelRspInkeDefault.isSuccess) {
                            return giftListModelRspInkeDefault.getResultEntity();
                        }
                        return null;
                    }
                });
        return listModelObservable;
    }

}
