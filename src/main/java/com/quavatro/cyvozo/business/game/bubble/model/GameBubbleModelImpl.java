/*
 * Defines the network calls for the bubble game: entering, reading config, buying props, beating,
 * reading rewards and ranks, and reading or setting the game's switch. Each public method fills a
 * nested param object and hands it to RequestHelper with an ApiResult typed to the expected
 * entity, the caller's callback and a byte argument of 0. The nested param classes tie each
 * request to a path through their URLBuilder.Path annotation. Read-only calls go through sendList,
 * while buyProp, beat and setSwitch go through sendWithRetry.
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
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import app.network2.RequestHelper;
import com.quavatro.cyvozo.network.builder.URLBuilder;
import app.network.http.HttpCallback;
import app.http.result.ApiResult;

import rx.Observable;

/**
 * The class has no fields, so calls share no state and can run in any order; every call builds a
 * fresh param object.
 */
public class GameBubbleModelImpl implements IGameBubbleModel {

    @Override
    public Observable<ApiResult<GameBubbleEnter>> getEnterInfo(HttpCallback<ApiResult<GameBubbleEnter>> callback) {
        BubbleEnterParam param = new BubbleEnterParam();
        // The enter request carries no parameters; only the annotated path of BubbleEnterParam
        // tells the request where to go.
        return RequestHelper.sendList(param, new ApiResult<>(GameBubbleEnter.class), callback, (byte) 0);
    }

    @Override
    public Observable<ApiResult<GameBubbleConfig>> getConfig(HttpCallback<ApiResult<GameBubbleConfig>> callback) {
        BubbleConfigParam param = new BubbleConfigParam();
        // The config endpoint is a general app-config lookup, so the key picks out the bubble
        // game's entry.
        param.key = "ms_bubble_config";
        return RequestHelper.sendList(param, new ApiResult<>(GameBubbleConfig.class), callback, (byte) 0);
    }

    @Override
    public Observable<ApiResult<GameBubbleBuy>> buyProp(int propid, int count, int cost, final String liveid, HttpCallback<ApiResult<GameBubbleBuy>> callback) {
        BubbleBuyParam param = new BubbleBuyParam();
        param.propid = propid;
        param.count = count;
        param.cost = cost;
        param.liveid = liveid;
        // Buying changes server state, so it uses sendWithRetry rather than the sendList used by
        // the read calls.
        return RequestHelper.sendWithRetry(param, new ApiResult<>(GameBubbleBuy.class), callback, (byte) 0);
    }

    @Override
    public Observable<ApiResult<GameBubbleHammer>> getHammer(HttpCallback<ApiResult<GameBubbleHammer>> callback) {
        BubbleHammerParam param = new BubbleHammerParam();
        return RequestHelper.sendList(param, new ApiResult<>(GameBubbleHammer.class), callback, (byte) 0);
    }

    @Override
    public Observable<ApiResult<GameBubbleReward>> getRewardList(int offset, int count, HttpCallback<ApiResult<GameBubbleReward>> callback) {
        BubbleRewardParam param = new BubbleRewardParam();
        param.offset = offset;
        param.count = count;
        // Offset and count page through the reward list; a caller loads the next page by raising
        // offset by the count it already has.
        return RequestHelper.sendList(param, new ApiResult<>(GameBubbleReward.class), callback, (byte) 0);
    }

    @Override
    public Observable<ApiResult<GameBubbleBeat>> beat(int propid, int count, final String liveid, final boolean nowait, HttpCallback<ApiResult<GameBubbleBeat>> callback) {
        BubbleBeatParam param = new BubbleBeatParam();
        param.propid = propid;
        param.count = count;
        param.liveid = liveid;
        param.nowait = nowait;
        // Beating, like buying, uses sendWithRetry; nowait is passed to the server unchanged.
        return RequestHelper.sendWithRetry(param, new ApiResult<>(GameBubbleBeat.class), callback, (byte) 0);
    }

    @Override
    public Observable<ApiResult<GameBubbleRank>> getRankList(int day, int offset, int count, HttpCallback<ApiResult<GameBubbleRank>> callback) {
        BubbleRankParam param = new BubbleRankParam();
        // The day value chooses which day's ranking comes back; offset and count page through it
        // in the same way as rewards.
        param.day = day;
        param.offset = offset;
        param.count = count;
        return RequestHelper.sendList(param, new ApiResult<>(GameBubbleRank.class), callback, (byte) 0);
    }

    @Override
    public Observable<ApiResult<GameBubbleSetting>> setSwitch(int id, InkeSwitch aSwitch, HttpCallback<ApiResult<GameBubbleSetting>> callback) {
        BubbleSettingParam param = new BubbleSettingParam();
        // The switch endpoint is shared by several features, so business names this one.
        param.business = "bubble";
        param.id = id;
        // The enum's wire value is sent, not its ordinal: ON sends 2 and OFF sends 1.
        param.value = aSwitch.value;
        return RequestHelper.sendWithRetry(param, new ApiResult<>(GameBubbleSetting.class), callback, (byte) 0);
    }

    @Override
    public Observable<ApiResult<GameBubbleSwitch>> getSwitch(HttpCallback<ApiResult<GameBubbleSwitch>> callback) {
        BubbleSwitchParam param = new BubbleSwitchParam();
        param.business = "bubble";
        return RequestHelper.sendList(param, new ApiResult<>(GameBubbleSwitch.class), callback, (byte) 0);
    }

    /**
     * Each param class has a private constructor, so only this model can build it, and the model
     * fills its public fields before sending.
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/bubble/enter")
    public static class BubbleEnterParam extends ParamEntity {
        private BubbleEnterParam() {}
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "Serviceik/api/appconfig/get_raw")
    public static class BubbleConfigParam extends ParamEntity {
        /**
         * Set by getConfig to the bubble game's config key.
         */
        public String key;

        private BubbleConfigParam() {}
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/bubble/buy")
    public static class BubbleBuyParam extends ParamEntity {
        /**
         * The live room the purchase belongs to.
         */
        public String liveid;
        public int propid;
        public int count;
        /**
         * The price the client shows for the purchase; it is sent with the request alongside
         * propid and count.
         */
        public int cost;

        private BubbleBuyParam() {}
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/bubble/info")
    public static class BubbleHammerParam extends ParamEntity {
        private BubbleHammerParam() {}
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/bubble/reward_list")
    public static class BubbleRewardParam extends ParamEntity {
        /**
         * Start position in the reward list, paired with count for the page size.
         */
        public int offset;
        public int count;

        private BubbleRewardParam() {}
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/bubble/beat")
    public static class BubbleBeatParam extends ParamEntity {
        public int propid;
        public int count;
        public String liveid;
        /**
         * Flag passed through from the beat call.
         */
        public boolean nowait;

        private BubbleBeatParam() {}
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/bubble/rank_list")
    public static class BubbleRankParam extends ParamEntity {
        /**
         * Filled from getRankList's day argument; together with offset and count it picks the page
         * of the ranking.
         */
        public int day;
        public int offset;
        public int count;

        private BubbleRankParam() {}
    }

    /**
     * This path is shared with BubbleSwitchParam; setting adds id and value, while getSwitch sends
     * only business.
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/user/base/switch")
    public static class BubbleSettingParam extends ParamEntity {
        public String business;
        public int id;
        public int value;

        private BubbleSettingParam() {}
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/user/base/switch")
    public static class BubbleSwitchParam extends ParamEntity {
        /**
         * The only field sent when reading the switch state.
         */
        public String business;

        private BubbleSwitchParam() {}
    }
}
