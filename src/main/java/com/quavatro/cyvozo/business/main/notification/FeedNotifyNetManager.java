/*
 * Describes the request bodies for two feed notification endpoints and builds the report request.
 * Each Param class is bound to its URL key through the URLBuilder.Path annotation. sendFeedReport
 * wraps its four arguments in a one-entry list inside a FeedReportParam and hands it to the shared
 * HttpClient. It returns the Observable that the client produces, and callers pick the scheduler
 * and subscribe.
 */
package com.quavatro.cyvozo.business.main.notification;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import app.base.AppContext;
import com.quavatro.cyvozo.network.builder.URLBuilder;
import app.network.HttpClient;
import app.http.result.ApiResult;

import java.util.ArrayList;

import rx.Observable;

public class FeedNotifyNetManager {
    /**
     *  App/api/v2/feed/notify
     */
    @URLBuilder.Path(urlKey = "App/api/v2/feed/notify", builder = InkeURLBuilder.class)
    public static class FeedRecommendParam extends ParamEntity {
        public int ack;

        /**
         * The constructor is private, so only code inside FeedNotifyNetManager can create these
         * request bodies.
         */
        private FeedRecommendParam() {
        }
    }

    @URLBuilder.Path(urlKey = "App/api/v2/feed/notify/report", builder = InkeURLBuilder.class)
    public static class FeedReportParam extends ParamEntity {
        /**
         * The body is a list, but sendFeedReport always fills it with exactly one entry.
         */
        public ArrayList<FeedReportEntry> data;

        private FeedReportParam() {
        }
    }

    public static class FeedReportEntry {
        public int ack;
        public String action;
        public long rid;
        public int read_count;
    }

    /**
     * Arguments map one-to-one onto the entry's fields, and the response body is parsed as
     * BaseModel.
     */
    public static Observable<ApiResult<BaseModel>> sendFeedReport(int ack, String action, long rid, int read_count) {
        FeedReportParam param = new FeedReportParam();
        FeedReportEntry entry = new FeedReportEntry();
        entry.ack = ack;
        entry.action = action;
        entry.rid = rid;
        entry.read_count = read_count;
        ArrayList<FeedReportEntry> list = new ArrayList<>();
        list.add(entry);
        param.data = list;
        return HttpClient.getInstance(AppContext.getAppContext()).request(param, new ApiResult<>(BaseModel.class), null, (byte) 0);
    }
}
