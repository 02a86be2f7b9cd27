/*
 * Static builders for the gift HTTP requests. Each fills a request param object, pairs it with a
 * RspInkeDefault parser for the expected model class, and returns the Observable from the app-wide
 * HttpWorker. Catalogue requests differ only in the type and bz_type they set and pass (byte) 3
 * last, while user-list and resource requests pass (byte) 0. Only reqGiftLabelResource uses post.
 */
package com.cyvozo.gift.prinolia.delegate.model.manager;

import com.cyvozo.gift.prinolia.delegate.model.GiftListModel;
import com.cyvozo.gift.prinolia.delegate.model.req.ReqGiftLabelResourceParam;
import com.cyvozo.gift.prinolia.delegate.model.req.ReqGiftListModelParam;
import com.cyvozo.gift.prinolia.delegate.model.req.ReqGiftResourceParam;
import com.cyvozo.gift.prinolia.delegate.model.req.ReqUserGiftParam;
import com.cyvozo.gift.resource.GiftLabelResourceListModel;
import com.cyvozo.gift.resource.GiftResourceListModel;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.quavatro.cyvozo.network.http.HttpWorker;
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault;

import rx.Observable;

public class GiftNetManager {

    /**
     * Catalogue request with type 2 and the caller's bz_type.
     */
    public static Observable<RspInkeDefault<GiftListModel>> reqGiftListModel(int bz_type) {
        ReqGiftListModelParam giftListModelParam = new ReqGiftListModelParam();
        giftListModelParam.type = 2;
        giftListModelParam.bz_type = bz_type;
        // A raw RspInkeDefault is built from the model class, so the Observable's generic type
        // goes unchecked.
        RspInkeDefault rspItemsListModel = new RspInkeDefault(GiftListModel.class);

        return HttpWorker.getInstace(GlobalContext.getAppContext()).get(giftListModelParam, rspItemsListModel, null, (byte) 3);
    }

    /**
     * Same as reqGiftListModel but with type 4; GiftInfoDataManager pairs it with
     * reqFunLiveRoomUserGiftList, which also sends type 4.
     */
    public static Observable<RspInkeDefault<GiftListModel>> reqFunGiftListModel(int bz_type) {
        ReqGiftListModelParam giftListModelParam = new ReqGiftListModelParam();
        giftListModelParam.type = 4;
        giftListModelParam.bz_type = bz_type;
        RspInkeDefault rspItemsListModel = new RspInkeDefault(GiftListModel.class);

        return HttpWorker.getInstace(GlobalContext.getAppContext()).get(giftListModelParam, rspItemsListModel, null, (byte) 3);
    }

    /**
     * Type 5 catalogue, paired by GiftInfoDataManager with the game-room user list, which also
     * sends type 5.
     */
    public static Observable<RspInkeDefault<GiftListModel>> reqGameGiftListModel(int bz_type) {
        ReqGiftListModelParam giftListModelParam = new ReqGiftListModelParam();
        giftListModelParam.type = 5;
        giftListModelParam.bz_type = bz_type;
        RspInkeDefault rspItemsListModel = new RspInkeDefault(GiftListModel.class);

        return HttpWorker.getInstace(GlobalContext.getAppContext()).get(giftListModelParam, rspItemsListModel, null, (byte) 3);
    }

    /**
     * Takes no bz_type from the caller: it always sends type 2 with bz_type 1, and
     * GiftInfoDataManager uses it as the user-side list for short video.
     */
    public static Observable<RspInkeDefault<GiftListModel>> reqShortVideoGiftListModel() {
        ReqGiftListModelParam giftListModelParam = new ReqGiftListModelParam();
        giftListModelParam.type = 2;
        giftListModelParam.bz_type = 1;
        RspInkeDefault rspItemsListModel = new RspInkeDefault(GiftListModel.class);

        return HttpWorker.getInstace(GlobalContext.getAppContext()).get(giftListModelParam, rspItemsListModel, null, (byte) 3);
    }

    /**
     * The int version is sent as its decimal string, so 12 becomes "12".
     */
    public static Observable<RspInkeDefault<GiftResourceListModel>> reqGiftResource(int resourceVersion) {

        ReqGiftResourceParam giftResourceParam = new ReqGiftResourceParam();

        giftResourceParam.version = Integer.toString(resourceVersion);

        RspInkeDefault resourceRsp = new RspInkeDefault(GiftResourceListModel.class);

        return HttpWorker.getInstace(GlobalContext.getAppContext()).get(giftResourceParam, resourceRsp, null, (byte) 0);

    }

    /**
     * Its version string is passed through unchanged.
     */
    public static Observable<RspInkeDefault<GiftLabelResourceListModel>> reqGiftLabelResource(String version) {

        ReqGiftLabelResourceParam giftLabelResourceParam = new ReqGiftLabelResourceParam();

        giftLabelResourceParam.version = version;

        RspInkeDefault resourceRsp = new RspInkeDefault(GiftLabelResourceListModel.class);

        return HttpWorker.getInstace(GlobalContext.getAppContext()).post(giftLabelResourceParam, resourceRsp, null, (byte) 0);

    }

    /**
     * Live-room user list with type 6; reqShortcutGiftList sends the identical request.
     */
    public static Observable<RspInkeDefault<GiftListModel>> reqLiveRoomUserGiftList(int bz_type, int live_uid, String live_id) {
        return reqUserGiftList(6, bz_type, live_uid, live_id);
    }

    public static Observable<RspInkeDefault<GiftListModel>> reqFunLiveRoomUserGiftList(int bz_type, int live_uid, String live_id) {
        return reqUserGiftList(4, bz_type, live_uid, live_id);
    }

    public static Observable<RspInkeDefault<GiftListModel>> reqGameRoomUserGiftList(int bz_type, int live_uid, String live_id) {
        return reqUserGiftList(5, bz_type, live_uid, live_id);
    }

    /**
     * Type 13 user list with the same room arguments.
     */
    public static Observable<RspInkeDefault<GiftListModel>> reqPickGiftList(int bz_type, int live_uid, String live_id) {
        return reqUserGiftList(13, bz_type, live_uid, live_id);
    }

    /**
     * Shared builder for every room user list: the type code picks the list kind, and the other
     * three arguments are copied into ReqUserGiftParam as they are.
     */
    private static Observable<RspInkeDefault<GiftListModel>> reqUserGiftList(int type, int bz_type, int live_uid, String live_id) {

        ReqUserGiftParam giftResourceParam = new ReqUserGiftParam();
        giftResourceParam.type = type;
        giftResourceParam.bz_type = bz_type;
        giftResourceParam.live_uid = live_uid;
        giftResourceParam.live_id = live_id;
        RspInkeDefault resourceRsp = new RspInkeDefault(GiftListModel.class);
        return HttpWorker.getInstace(GlobalContext.getAppContext()).get(giftResourceParam, resourceRsp, null, (byte) 0);

    }

    /**
     * Sends exactly what reqLiveRoomUserGiftList sends.
     */
    public static Observable<RspInkeDefault<GiftListModel>> reqShortcutGiftList(int bz_type, int live_uid, String live_id) {
        return reqUserGiftList(6, bz_type, live_uid, live_id);
    }

}
