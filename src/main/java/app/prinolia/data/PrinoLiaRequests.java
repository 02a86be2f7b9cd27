/*
 * Static builders for the gift HTTP calls. Each fills a request param, creates an ApiResult typed
 * to the expected model, and hands both to the HttpClient singleton with a null third argument and
 * a byte flag. The non-user list requests send flag 3. The user-gift, resource and label requests
 * send flag 0. Type 2, 4 and 5 lists take only a bz type, while user lists also carry the live uid
 * and live id.
 */
package app.prinolia.data;

import com.cyvozo.gift.prinolia.delegate.model.GiftListModel;
import com.cyvozo.gift.prinolia.delegate.model.req.ReqGiftLabelResourceParam;
import com.cyvozo.gift.prinolia.delegate.model.req.ReqGiftListModelParam;
import com.cyvozo.gift.prinolia.delegate.model.req.ReqGiftResourceParam;
import com.cyvozo.gift.prinolia.delegate.model.req.ReqUserGiftParam;
import com.cyvozo.gift.resource.GiftLabelResourceListModel;
import com.cyvozo.gift.resource.GiftResourceListModel;

import app.base.AppContext;
import app.network.HttpClient;
import app.http.result.ApiResult;

import rx.Observable;

public class PrinoLiaRequests {

    /**
     * Type4 接口
     */
    public static Observable<ApiResult<GiftListModel>> fetchPrimaryGiftList(int bzType) {
        // Only type and bz_type are set; no live ids are sent.
        ReqGiftListModelParam param = new ReqGiftListModelParam();
        param.type = 4;
        param.bz_type = bzType;
        ApiResult<GiftListModel> giftListModel = new ApiResult(GiftListModel.class);
        return HttpClient.getInstance(AppContext.getContext()).get(param, giftListModel, null, (byte) 3);
    }

    /**
     * Type4 接口，用户礼物
     */
    public static Observable<ApiResult<GiftListModel>> fetchUserGiftList(int bzType, int liveUid, String liveId) {
        // GiftRepository pairs this with fetchPrimaryGiftList for the multi-room status.
        return fetchUserGifts(4, bzType, liveUid, liveId);
    }

    /**
     * Type5 接口
     */
    public static Observable<ApiResult<GiftListModel>> fetchSecondaryGiftList(int bzType) {
        ReqGiftListModelParam param = new ReqGiftListModelParam();
        param.type = 5;
        param.bz_type = bzType;
        ApiResult<GiftListModel> giftListModel = new ApiResult(GiftListModel.class);
        return HttpClient.getInstance(AppContext.getContext()).get(param, giftListModel, null, (byte) 3);
    }

    public static Observable<ApiResult<GiftListModel>> fetchUserGiftListSecondary(int bzType, int liveUid, String liveId) {
        // Type 5 user list. GiftRepository pairs it with fetchSecondaryGiftList for the game
        // statuses.
        return fetchUserGifts(5, bzType, liveUid, liveId);
    }

    /**
     * 获取礼物标签资源
     */
    public static Observable<ApiResult<GiftLabelResourceListModel>> fetchGiftLabelResources(String version) {
        ReqGiftLabelResourceParam param = new ReqGiftLabelResourceParam();
        param.version = version;
        ApiResult<GiftLabelResourceListModel> giftListModel = new ApiResult(GiftLabelResourceListModel.class);
        // This is the only request in this class sent with post; the others use get.
        return HttpClient.getInstance(AppContext.getContext()).post(param, giftListModel, null, (byte) 0);
    }

    /**
     * Type 2 接口
     */
    public static Observable<ApiResult<GiftListModel>> fetchGiftListByType2(int bzType) {
        ReqGiftListModelParam param = new ReqGiftListModelParam();
        param.type = 2;
        param.bz_type = bzType;
        ApiResult<GiftListModel> giftListModel = new ApiResult(GiftListModel.class);
        // GiftRepository uses this for short video and for any unmatched status.
        return HttpClient.getInstance(AppContext.getContext()).get(param, giftListModel, null, (byte) 3);
    }

    /**
     * Type 6 接口，用户礼物
     */
    public static Observable<ApiResult<GiftListModel>> fetchUserGiftListTertiary(int bzType, int liveUid, String liveId) {
        // GiftRepository uses this for any status that matches none of its named cases.
        return fetchUserGifts(6, bzType, liveUid, liveId);
    }

    public static Observable<ApiResult<GiftResourceListModel>> fetchGiftResources(int version) {
        ReqGiftResourceParam giftResourceParam = new ReqGiftResourceParam();
        // The int version is sent as its decimal string: 12 becomes "12".
        giftResourceParam.version = Integer.toString(version);
        ApiResult<GiftResourceListModel> apiResult = new ApiResult(GiftResourceListModel.class);
        return HttpClient.getInstance(AppContext.getContext()).get(giftResourceParam, apiResult, null, (byte) 0);
    }

    public static Observable<ApiResult<GiftListModel>> fetchShortVideoGiftList() {
        ReqGiftListModelParam param = new ReqGiftListModelParam();
        param.type = 2;
        // bz_type is fixed at 1, so the parameters match fetchGiftListByType2(1).
        param.bz_type = 1;
        ApiResult<GiftListModel> apiResult = new ApiResult(GiftListModel.class);
        return HttpClient.getInstance(AppContext.getContext()).get(param, apiResult, null, (byte) 3);
    }

    /**
     * 按类型请求用户礼物列表
     */
    public static Observable<ApiResult<GiftListModel>> fetchUserGifts(int type, int bz_type, int live_uid, String live_id) {
        // Shared builder behind the type 4, 5 and 6 user lists. Unlike the plain list calls, it is
        // sent with flag 0.
        ReqUserGiftParam param = new ReqUserGiftParam();
        param.type = type;
        param.bz_type = bz_type;
        param.live_uid = live_uid;
        param.live_id = live_id;
        ApiResult<GiftListModel> apiResult = new ApiResult(GiftListModel.class);
        return HttpClient.getInstance(AppContext.getContext()).get(param, apiResult, null, (byte) 0);
    }
}
