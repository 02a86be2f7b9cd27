/*
 * Builds request parameters for the live-room campaign endpoints and turns each network result
 * into an RxJava 1 stream of its model. loadCampaignModel sends a list request and
 * loadCampaignItem sends a request to a URL it builds itself; both go through RequestHelper and
 * unwrap the result with getModel.
 */
package app.campaign.api;

import com.quavatro.cyvozo.common.widget.campaign.http.CampaignItemData;
import com.quavatro.cyvozo.common.widget.campaign.http.CampaignItemDataParam;
import com.quavatro.cyvozo.business.audio.room.banner.http.CampaignModel;
import com.quavatro.cyvozo.business.audio.room.banner.http.CampaignParam;

import app.network.url.UrlDomainResolver;
import app.network2.JsonModelParser;
import app.network2.RequestHelper;
import app.http.result.ApiResult;

import rx.Observable;

/**
 * 专题api
 */
public class CampaignApi {

    /**
     * 专题接口请求方法
     *
     */
    public static Observable<CampaignModel> loadCampaignModel(String liveid, boolean isAll) {
        CampaignParam param = new CampaignParam();
        // isAll selects type 5; otherwise type 3 is sent.
        int type = 3;
        if (isAll) {
            type = 5;
        }
        param.type = type;
        param.live_id = liveid;
        // A null result becomes a null emission rather than an error, so subscribers must check
        // for null.
        return RequestHelper.sendList(param, new ApiResult<>(CampaignModel.class), null, (byte) 0).map(result -> {
            if(result != null) return result.getModel();
            return null;
        });
    }

    public static Observable<CampaignItemData> loadCampaignItem(String liveid, String use_url) {
        CampaignItemDataParam param = new CampaignItemDataParam();
        // use_url is joined after a "/" with no trimming, so a use_url that already starts with
        // "/" gives a double slash in the path.
        param.requestUrl = UrlDomainResolver.INSTANCE.replaceDomain("") + "/" + use_url;
        param.live_id = liveid;
        return RequestHelper.send(param,new JsonModelParser<>(CampaignItemData.class), null, (byte) 0).map(result -> {
            if(result != null) return result.getModel();
            return null;
        });
    }
}
