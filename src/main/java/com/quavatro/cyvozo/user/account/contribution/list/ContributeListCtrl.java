/*
 * Builds request parameter objects for contribution ranking endpoints and sends the ranking list
 * request. fetchContributionList copies its arguments into a ContributionParam and passes it to
 * RequestHelper.sendList. That call also gets the caller's HttpCallback and an ApiResult typed to
 * GiftContributorListModel, and the resulting Observable is returned. The two hide parameter
 * classes only declare fields and their endpoint path. All three parameter classes have private
 * constructors, so they can be created only from this file.
 */
package com.quavatro.cyvozo.user.account.contribution.list;

import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import app.network2.RequestHelper;
import com.quavatro.cyvozo.network.builder.URLBuilder;
import app.network.http.HttpCallback;
import app.http.result.ApiResult;

import rx.Observable;

public class ContributeListCtrl {

    /**
     * 拉取观众对主播的贡献榜
     */
    public static Observable<ApiResult<GiftContributorListModel>> fetchContributionList(HttpCallback callback,
                                                                                 String pid,
                                                                                 int liverId, int start, int num, int uid, String contributionType) {
        ContributionParam params = new ContributionParam();
        params.liveid = pid;
        params.liver_uid = liverId;
        params.start = start;
        params.count = num;
        params.uid = uid;
        params.type = contributionType;
        return RequestHelper.sendList(params, new ApiResult<GiftContributorListModel>(GiftContributorListModel.class), callback, (byte) 0);
    }

    /**
     * Marked isRetry = true, as are both hide parameter classes below; the path is resolved by
     * InkeDefaultURLBuilder.
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/room/rank_list", isRetry = true)
    public static class ContributionParam extends ParamEntity {

        public int liver_uid;

        public String liveid;

        public String type;

        public int start;

        public int count;

        public int uid;

        private ContributionParam() {
        }
    }

    /**
     * 是否隐藏贡献信息
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/statistic/hide", isRetry = true)
    public static class HideMyContributionParam extends ParamEntity{
        public String publisher;
        public String status;

        private HideMyContributionParam() {
        }
    }

    /**
     * 是否隐藏贡献信息
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/bill_board/hide", isRetry = true)
    public static class HostHideAllRankListParam extends ParamEntity{
        public String type;
        public String action;

        private HostHideAllRankListParam() {
        }
    }
}
