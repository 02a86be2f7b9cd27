/*
 * Lazy, double-checked singleton that fetches gift lists and falls back to GiftListCache.
 * fetchGiftList maps the request status to a bz type code and picks two requests by status. It
 * zips them, so a result is emitted only after both have emitted, and then chooses a list from
 * whichever succeeded. Only the second request's list is saved to the cache, and it is saved only
 * when the first also succeeded.
 */
package app.prinolia.data;

import com.cyvozo.gift.prinolia.delegate.model.GiftListModel;

import app.http.result.ApiResult;

import rx.Observable;
import rx.functions.Func2;

import tracking.PrinoLiaUtils;

/**
 * 礼物仓库类
 */
public final class GiftRepository {
    /**
     * volatile is needed so the unsynchronized first null check sees a fully built instance.
     */
    public static volatile GiftRepository sInstance;
    public GiftListCache cache = new GiftListCache();

    public static GiftRepository getInstance() {
        if (sInstance == null) {
            synchronized (GiftRepository.class) {
                if (sInstance == null) {
                    sInstance = new GiftRepository();
                }
            }
        }
        return sInstance;
    }

    public Observable<GiftListModel> fetchGiftList(final PrinoLiaRequest request) {
        final String giftStatus = request.status;
        final int bzType = PrinoLiaUtils.typeToCode(giftStatus);
        final Observable<ApiResult<GiftListModel>> network1;
        final Observable<ApiResult<GiftListModel>> network2;
        // 加载礼物列表网络请求
        if ("gift_wall_game_land".equals(giftStatus)
                || "gift_wall_game".equals(giftStatus)
                || "GIFT_WALL_GAME_LIVERECORD".equals(giftStatus)
                || "GIFT_WALL_GAME_LIVERECORD_LAND".equals(giftStatus)) {
            network1 = PrinoLiaRequests.fetchUserGiftListSecondary(bzType, request.liveUid, request.liveId);
            network2 = PrinoLiaRequests.fetchSecondaryGiftList(bzType);
            // 多人房连麦
        } else if ("gift_wall_multi_room".equals(giftStatus)) {
            network1 = PrinoLiaRequests.fetchUserGiftList(bzType, request.liveUid, request.liveId);
            network2 = PrinoLiaRequests.fetchPrimaryGiftList(bzType);
        } else if ("gift_wall_short_video".equals(giftStatus)) {
            network1 = PrinoLiaRequests.fetchShortVideoGiftList();
            network2 = PrinoLiaRequests.fetchGiftListByType2(bzType);
        } else {
            // Any status not matched above, including null, uses the type 6 user list with the
            // type 2 list.
            network1 = PrinoLiaRequests.fetchUserGiftListTertiary(bzType, request.liveUid, request.liveId);
            network2 = PrinoLiaRequests.fetchGiftListByType2(bzType);
        }

        // 开始请求网络
        return Observable.zip(network1, network2,
                new Func2<ApiResult<GiftListModel>, ApiResult<GiftListModel>, GiftListModel>() {
                    @Override
                    public GiftListModel call(
                            ApiResult<GiftListModel> t1,
                            ApiResult<GiftListModel> t2) {
                        // For example, if both succeed, t2 is cached under the status and t1 is
                        // returned. If t1 fails but t2 succeeds, t2 is returned without caching.
                        // If both fail, the cached list, or null, is returned. An onError from
                        // either source ends the zip before this runs.
                        if (t1.isSuccess && t1.getData() != null) {
                            if (t2.isSuccess && t2.getData() != null)
                                cache.saveGiftList(giftStatus, t2.getData()); // 保存旧版本缓存，用于网络请求异常情况
                            return t1.getData();
                        } else {
                            if (t2.isSuccess && t2.getData() != null)
                                return t2.getData();
                            return cache.getGiftList(giftStatus); // 最终返回缓存数据
                        }
                    }
                });
    }
}
