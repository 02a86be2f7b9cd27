/*
 * Builds request parameter objects for three contribution-list requests and sends them through
 * HttpWorkerWrapper, returning the Observable it produces. Each private param class has a
 * URLBuilder.Path annotation that names its URL key with retry enabled, and its fields are filled
 * from the method arguments. The response is an RspInkeDefault typed to the model each call
 * expects. The contribution list and the self-hide use get, while the host-wide hide uses post.
 */
package com.quavatro.cyvozo.business.audio.room.toplist.helper;

import com.quavatro.cyvozo.business.audio.room.toplist.entity.HideContributionModel;
import com.quavatro.cyvozo.business.audio.user.model.GiftContributorListModel;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.mechanism.http.HttpWorkerWrapper;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.builder.URLBuilder;
import com.quavatro.cyvozo.network.http.NetworkCallback;
import com.quavatro.cyvozo.network.http.param.ParamEntity;
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault;

import rx.Observable;

public class ContributeListCtrl {
    public static final String TAG = "ContributeListCtrl";
    /**
     * Action values for hostHideAllRankList: delete hides the lists and add shows them.
     */
    public static final String HOST_HIDE_RANK_LIST_ACTION = "delete";
    public static final String HOST_SHOW_RANK_LIST_ACTION = "add";




    /**
     * Copies every argument into the matching field: id goes to liveid, liverId to liver_uid and
     * uId to uid. start, count and type keep their names.
     */
    public static Observable<RspInkeDefault<GiftContributorListModel>> getContribution(NetworkCallback callback , String id, int liverId, int start, int count, int uId, String type) {

        ContributionParam param = new ContributionParam();
        param.liveid = id;
        param.liver_uid = liverId;
        param.start = start;
        param.count = count;
        param.uid = uId;
        param.type = type;


        RspInkeDefault<GiftContributorListModel> rsp = new RspInkeDefault<>(GiftContributorListModel.class);

        return HttpWorkerWrapper.get(param, rsp, callback, (byte) 0);
    }



    /**
     * Sends publisher and status as given, with a response typed to HideContributionModel.
     */
    public static Observable<RspInkeDefault<HideContributionModel>> hideMyContribution(NetworkCallback callback ,String publisher, String status) {
        HideMyContributionParam param = new HideMyContributionParam();
        param.publisher = publisher;
        param.status = status;

        RspInkeDefault<HideContributionModel> rsp = new RspInkeDefault<>(HideContributionModel.class);

        return HttpWorkerWrapper.get(param, rsp, callback, (byte) 0);
    }

    /**
     * Sends action as given, for example one of the two constants above, with type fixed to all.
     * This is the only one of the three that uses post.
     */
    public static Observable<RspInkeDefault<BaseModel>> hostHideAllRankList(NetworkCallback callback, String action) {
        HostHideAllRankListParam param = new HostHideAllRankListParam();
        param.action = action;
        param.type = "all";

        RspInkeDefault<BaseModel> rsp = new RspInkeDefault<>(BaseModel.class);
        return HttpWorkerWrapper.post(param, rsp, callback, (byte) 0);

    }



    /**
     * Parameters for the ROOM_RANK_LIST key, filled by getContribution.
     */
    @URLBuilder.Path(builder= InkeDefaultURLBuilder.class, isRetry = true, urlKey = "ROOM_RANK_LIST")
    private static class ContributionParam extends ParamEntity {
        String liveid;
        int liver_uid;
        int start;
        int count;
        int uid;
        String type;

    }

    /**
     * Parameters for the USER_STATIATIC_HIDE key, filled by hideMyContribution.
     */
    @URLBuilder.Path(builder= InkeDefaultURLBuilder.class, isRetry = true, urlKey = "USER_STATIATIC_HIDE")
    private static class HideMyContributionParam extends ParamEntity {
        String status;
        String publisher;

    }



    /**
     * Parameters for the BILL_BOARD_HIDE key, filled by hostHideAllRankList.
     */
    @URLBuilder.Path(builder= InkeDefaultURLBuilder.class, isRetry = true, urlKey = "BILL_BOARD_HIDE")
    private static class HostHideAllRankListParam extends ParamEntity {
        String action;
        String type;

    }
}
