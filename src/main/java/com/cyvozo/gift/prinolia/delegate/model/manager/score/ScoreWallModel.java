/*
 * Implements the score wall contract model by forwarding to the shared ScoreWallInfoDataManager,
 * so it keeps no state of its own.
 */
package com.cyvozo.gift.prinolia.delegate.model.manager.score;

import com.cyvozo.gift.prinolia.delegate.IScoreWallContract;
import com.cyvozo.gift.prinolia.delegate.model.GiftListModel;

import rx.Observable;

public class ScoreWallModel implements IScoreWallContract.Model {
    @Override
    public Observable<GiftListModel> getScoreInfoObs() {
        return ScoreWallInfoDataManager.getInstance().getScoreInfoObs();
    }
}
