/*
 * Builds and sends the requests behind the verification page: a banner list by type, the grouped
 * list of verification entries, and an operation that changes an entry. Every method follows the
 * same pattern. It fills a privately constructed ParamEntity, annotated with its endpoint key,
 * then passes it to RequestHelper together with an ApiResult of the expected response class. The
 * method returns the resulting Observable and does not subscribe to it.
 */
package com.quavatro.cyvozo.user.privilege.model;

import com.quavatro.cyvozo.business.main.home.model.entity.HomeBannerResponseModel;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;
import com.quavatro.cyvozo.user.privilege.model.result.GetVerifyClassifyResult;

import app.network2.RequestHelper;
import com.quavatro.cyvozo.network.builder.URLBuilder;
import app.http.result.ApiResult;

import rx.Observable;

public class UserVerifyModelImpl {

    public Observable<ApiResult<HomeBannerResponseModel>> getBanners(int type) {
        VerifyBannerParam param = new VerifyBannerParam();
        // type is sent unchanged as the request's type field; no range is checked.
        param.type = type;
        return RequestHelper.sendList(param, new ApiResult<HomeBannerResponseModel>(HomeBannerResponseModel.class), null, (byte) 0);
    }

    /**
     * The arguments are copied unchanged into the same-named fields of OperateVerifyParam, which
     * become the request parameters. Nothing is validated here, and the response is read only as a
     * BaseModel.
     */
    public Observable<ApiResult<BaseModel>> operateVerify(String oper,
        int old_id, int new_id, int pos) {
        OperateVerifyParam param = new OperateVerifyParam();
        param.oper = oper;
        param.old_id = old_id;
        param.new_id = new_id;
        param.pos = pos;
        return RequestHelper.send(param, new ApiResult<BaseModel>(BaseModel.class), null, (byte) 0);
    }

    /**
     * The response is parsed into GetVerifyClassifyResult, whose verify_group array becomes a list
     * of VerifyClassifyInfo groups.
     */
    public Observable<ApiResult<GetVerifyClassifyResult>> getVerifyClassify() {
        return RequestHelper
            .sendList(new VerifyClassifyListParam(), new ApiResult<GetVerifyClassifyResult>(GetVerifyClassifyResult.class), null, (byte) 0);
    }

    @URLBuilder.Path(builder = InkeURLBuilder.class, urlKey = "App/api/activity/banner_list")
    public static class VerifyBannerParam extends ParamEntity {
        public int type;

        /**
         * Private constructors mean each request can be built only through this class's methods.
         */
        private VerifyBannerParam() {}
    }

    @URLBuilder.Path(builder = InkeURLBuilder.class, urlKey = "App/api/user/info/verify_list_new")
    public static class VerifyClassifyListParam extends ParamEntity {
        private VerifyClassifyListParam() {}
    }

    @URLBuilder.Path(builder = InkeURLBuilder.class, urlKey = "App/api/user/info/verify_oper")
    public static class OperateVerifyParam extends ParamEntity {
        public String oper;
        public int old_id;
        public int new_id;
        public int pos;

        private OperateVerifyParam() {}
    }
}
