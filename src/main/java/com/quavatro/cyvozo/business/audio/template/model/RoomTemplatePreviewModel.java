/*
 * Requests a mode switch for a live room. reqTemplate fills a parameter object with the live id
 * and mode, then passes it to RequestHelper.sendWithRetry and returns an Rx Observable of the
 * parsed result. The endpoint path is attached to the parameter class through its annotation.
 */
package com.quavatro.cyvozo.business.audio.template.model;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import app.network2.RequestHelper;
import com.quavatro.cyvozo.network.builder.URLBuilder;
import app.http.result.ApiResult;

import rx.Observable;

public class RoomTemplatePreviewModel {

    public Observable<ApiResult<BaseModel>> reqTemplate(String liveid, int mode) {
        RoomTemplatePreviewParam param = new RoomTemplatePreviewParam();
        param.liveid = liveid;
        param.mode = mode;
        return RequestHelper.sendWithRetry(param, new ApiResult<BaseModel>(BaseModel.class), null, (byte) 0);
    }


    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/live/switchmode")
    public static class RoomTemplatePreviewParam extends ParamEntity {
        public String liveid;
        public int mode;

        /**
         * The private constructor means only the enclosing model can build these parameters.
         */
        private RoomTemplatePreviewParam() {}
    }

}
