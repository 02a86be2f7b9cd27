/*
 * Lazily created singleton that gets a gift panel's list by zipping two requests, a user-specific
 * list and a static catalogue, both chosen by the panel type string. The combiner prefers the user
 * list, then the static list, then the copy cached in its GiftInfoDataCenter. A static response is
 * saved to that cache only when the user response also succeeded.
 */
package com.cyvozo.gift.prinolia.delegate.model.manager;

import com.cyvozo.gift.prinolia.delegate.model.GiftListModel;
import com.cyvozo.gift.prinolia.util.PrinoLiaUtils;
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault;

import rx.Observable;
import rx.functions.Func2;

public final class GiftInfoDataManager {

    private GiftInfoDataCenter mGiftInfoDataCenter;

    private static volatile GiftInfoDataManager instance = null;

    private GiftInfoDataManager() {
        mGiftInfoDataCenter = new GiftInfoDataCenter();
    }

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a partly built
     * instance.
     */
    public static GiftInfoDataManager getInstance() {
        if (instance == null) {
            synchronized (GiftInfoDataManager.class) {
                if (instance == null) {
                    instance = new GiftInfoDataManager();
                }
            }
        }
        return instance;
    }

    public Observable<GiftListModel> getGiftInfoObs(PrinoLiaNetParam param) {

        final String type = param.prinoLiaType;

        // Derived from the type string and sent with both requests, except the short-video user
        // list, which takes no arguments.
        final int bz_type = PrinoLiaUtils.getPrinoLiaBzType(type);

        Observable<RspInkeDefault<GiftListModel>> mUserObs;
        Observable<RspInkeDefault<GiftListModel>> mStaticObs;
        if ("gift_wall_game_land".equals(type) || "gift_wall_game".equals(type) || "GIFT_WALL_GAME_LIVERECORD".equals(type) || "GIFT_WALL_GAME_LIVERECORD_LAND".equals(type)) {
            mUserObs = GiftNetManager.reqGameRoomUserGiftList(bz_type, param.liveUid, param.liveId);
            mStaticObs = GiftNetManager.reqGameGiftListModel(bz_type);
        } else if ("gift_wall_multi_room".equals(type)) {
            mUserObs = GiftNetManager.reqFunLiveRoomUserGiftList(bz_type, param.liveUid, param.liveId);
            mStaticObs = GiftNetManager.reqFunGiftListModel(bz_type);
        } else if ("gift_wall_short_video".equals(type)) {
            mUserObs = GiftNetManager.reqShortVideoGiftListModel();
            mStaticObs = GiftNetManager.reqGiftListModel(bz_type);
        } else {
            mUserObs = GiftNetManager.reqLiveRoomUserGiftList(bz_type, param.liveUid, param.liveId);
            mStaticObs = GiftNetManager.reqGiftListModel(bz_type);
        }

        // zip emits only once both requests have emitted, so an error from either fails the whole
        // stream, while a response with isSuccess false still reaches the combiner.
        return Observable.zip(mUserObs, mStaticObs, new Func2<RspInkeDefault<GiftListModel>, RspInkeDefault<GiftListModel>, GiftListModel>() {

            @Override
            public GiftListModel call(RspInkeDefault<GiftListModel> userRsp, RspInkeDefault<GiftListModel> staticRsp) {
                if (userRsp.isSuccess && userRsp.getResultEntity() != null) {
                    if (staticRsp.isSuccess && staticRsp.getResultEntity() != null) {
                        mGiftInfoDataCenter.savePrinoLiaStaticInfo(type, staticRsp.getResultEntity());
                    }
                    return userRsp.getResultEntity();
                } else if (staticRsp.isSuccess && staticRsp.getResultEntity() != null) {
                    return staticRsp.getResultEntity();
                }

                // Null when neither response is usable and nothing is cached for this type.
                return mGiftInfoDataCenter.getPrinoLiaStaticInfo(type);
            }
        });
    }


}
