/*
 * Wraps two head-frame endpoints as Rx observables: one fetches the available frames and one
 * selects a frame. Each request is a ParamEntity subclass whose URLBuilder.Path annotation names
 * the endpoint key and whose public fields carry the parameters. RequestHelper sends the request
 * and parses the response into the ApiResult type passed with it.
 */
package com.quavatro.cyvozo.user.privilege.model;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;
import com.quavatro.cyvozo.user.privilege.model.result.GetFramesResult;

import app.network2.RequestHelper;
import com.quavatro.cyvozo.network.builder.URLBuilder;
import app.http.result.ApiResult;

import rx.Observable;

public class UserFrameModelImpl {

    public Observable<ApiResult<GetFramesResult>> getFrames() {
        // The response is parsed into GetFramesResult, whose head_frame list holds the frame
        // entries.
        return RequestHelper.sendList(new GetFrameParam(), new ApiResult<GetFramesResult>(GetFramesResult.class), null, (byte) 0);
    }

    public Observable<ApiResult<BaseModel>> updateHeadFrame(int headFrameId) {
        UpdateUserProfileParam param = new UpdateUserProfileParam();
        // The chosen frame id travels as the headframe_id field; the value is not checked here.
        param.headframe_id = headFrameId;
        return RequestHelper.send(param, new ApiResult<BaseModel>(BaseModel.class), null, (byte) 0);
    }

    @URLBuilder.Path(builder = InkeURLBuilder.class, urlKey = "App/api/user/verify/get_user_headframe")
    public static class GetFrameParam extends ParamEntity {
        /**
         * Private constructors mean these requests are built only by this class's methods.
         */
        private GetFrameParam() {}
    }

    @URLBuilder.Path(builder = InkeURLBuilder.class, urlKey = "App/api/user/info/head_frame_select")
    public static class UpdateUserProfileParam extends ParamEntity {
        public Integer headframe_id;

        private UpdateUserProfileParam() {}
    }
}
