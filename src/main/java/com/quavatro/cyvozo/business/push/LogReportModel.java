/*
 * Reports a log file URL to the server. uploadLogURL wraps the URL in a LogReportParam and hands
 * it to RequestHelper.sendWithRetry, returning the typed reply as an Observable for the caller to
 * subscribe to.
 */
package com.quavatro.cyvozo.business.push;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import com.quavatro.cyvozo.network.builder.URLBuilder;
import app.http.result.ApiResult;
import app.network2.RequestHelper;

import rx.Observable;

public class LogReportModel extends BaseModel {
    public Observable<ApiResult<LogReportResult>> uploadLogURL(String url) {
        LogReportParam param = new LogReportParam();
        param.url = url;
        // The ApiResult template is given LogReportResult.class as the result type of the reply.
        return RequestHelper.sendWithRetry(param, new ApiResult<LogReportResult>(LogReportResult.class), null, (byte) 0);
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/log/report")
    public static class LogReportParam extends ParamEntity {
        public String url;

        /**
         * The private constructor lets only the enclosing model build this parameter.
         */
        private LogReportParam() {}
    }
}
