/*
 * Declares the bubble game's network calls and the on/off values used to set its switch. Callers
 * receive both an Observable and a callback for each request. GameBubbleModelImpl implements every
 * method by building a request for one server path.
 */
package com.quavatro.cyvozo.business.game.bubble.model;

import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleBeat;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleBuy;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleConfig;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleEnter;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleHammer;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleRank;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleReward;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleSetting;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleSwitch;

import app.network.http.HttpCallback;
import app.http.result.ApiResult;

import rx.Observable;

/**
 * Network calls for the bubble game. Each takes an HttpCallback alongside the Observable it
 * returns.
 */
public interface IGameBubbleModel {
    Observable<ApiResult<GameBubbleEnter>> getEnterInfo(HttpCallback<ApiResult<GameBubbleEnter>> callback);

    Observable<ApiResult<GameBubbleConfig>> getConfig(HttpCallback<ApiResult<GameBubbleConfig>> callback);

    /**
     * Buys count units of the prop propid for the live room liveid; cost is sent as given.
     */
    Observable<ApiResult<GameBubbleBuy>> buyProp(int propid, int count, int cost, String liveid, HttpCallback<ApiResult<GameBubbleBuy>> callback);

    Observable<ApiResult<GameBubbleHammer>> getHammer(HttpCallback<ApiResult<GameBubbleHammer>> callback);

    /**
     * Offset and count select one page of the reward list.
     */
    Observable<ApiResult<GameBubbleReward>> getRewardList(int offset, int count, HttpCallback<ApiResult<GameBubbleReward>> callback);

    /**
     * Beats with count units of the prop propid in the live room liveid; nowait is forwarded to
     * the server.
     */
    Observable<ApiResult<GameBubbleBeat>> beat(int propid, int count, String liveid, boolean nowait, HttpCallback<ApiResult<GameBubbleBeat>> callback);

    /**
     * Day selects which ranking is read; offset and count select the page.
     */
    Observable<ApiResult<GameBubbleRank>> getRankList(int day, int offset, int count, HttpCallback<ApiResult<GameBubbleRank>> callback);

    /**
     * Sets the switch identified by id to the wire value of aSwitch.
     */
    Observable<ApiResult<GameBubbleSetting>> setSwitch(int id, InkeSwitch aSwitch, HttpCallback<ApiResult<GameBubbleSetting>> callback);

    Observable<ApiResult<GameBubbleSwitch>> getSwitch(HttpCallback<ApiResult<GameBubbleSwitch>> callback);

    /**
     * Each constant carries the integer the server expects, so code must send value rather than
     * ordinal(): ON's ordinal is 0 but it sends 2.
     */
    enum InkeSwitch {

        ON(2),
        OFF(1);

        public final int value;

        private InkeSwitch(int value) {
            this.value = value;
        }

    }
}
