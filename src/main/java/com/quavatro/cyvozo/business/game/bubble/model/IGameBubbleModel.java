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

import reactive.Observable2;

/**
 * Network calls for the bubble game. Each takes an HttpCallback alongside the Observable2 it
 * returns.
 */
public interface IGameBubbleModel {
    Observable2<ApiResult<GameBubbleEnter>> getEnterInfo(HttpCallback<ApiResult<GameBubbleEnter>> callback);

    Observable2<ApiResult<GameBubbleConfig>> getConfig(HttpCallback<ApiResult<GameBubbleConfig>> callback);

    Observable2<ApiResult<GameBubbleBuy>> buyProp(int propid, int count, int cost, String liveid, HttpCallback<ApiResult<GameBubbleBuy>> callback);

    Observable2<ApiResult<GameBubbleHammer>> getHammer(HttpCallback<ApiResult<GameBubbleHammer>> callback);

    Observable2<ApiResult<GameBubbleReward>> getRewardList(int offset, int count, HttpCallback<ApiResult<GameBubbleReward>> callback);

    Observable2<ApiResult<GameBubbleBeat>> beat(int propid, int count, String liveid, boolean nowait, HttpCallback<ApiResult<GameBubbleBeat>> callback);

    Observable2<ApiResult<GameBubbleRank>> getRankList(int day, int offset, int count, HttpCallback<ApiResult<GameBubbleRank>> callback);

    Observable2<ApiResult<GameBubbleSetting>> setSwitch(int id, InkeSwitch aSwitch, HttpCallback<ApiResult<GameBubbleSetting>> callback);

    Observable2<ApiResult<GameBubbleSwitch>> getSwitch(HttpCallback<ApiResult<GameBubbleSwitch>> callback);

    /**
     * The sent number is the explicit value field, not ordinal(). ON sends 2 and OFF sends 1, so
     * reordering the constants does not change the request.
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
