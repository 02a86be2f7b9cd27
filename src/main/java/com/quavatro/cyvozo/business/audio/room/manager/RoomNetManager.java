/*
 * Builds and runs one HTTP GET for an alternative live address. getHighLiveAddr fills
 * LiveAddrAlterNativeParam with host, live id and resolution, then passes it with a fresh RspAddr
 * and the callback to HttpWorkerWrapper.get. The URLBuilder.Path annotation on the parameter class
 * selects the URL key and enables retry. RspAddr keeps the raw response body as a string.
 */
package com.quavatro.cyvozo.business.audio.room.manager;

import com.quavatro.cyvozo.mechanism.http.HttpWorkerWrapper;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.builder.URLBuilder;
import com.quavatro.cyvozo.network.http.NetworkCallback;
import com.quavatro.cyvozo.network.http.param.ParamEntity;
import com.quavatro.cyvozo.network.http.responser.BaseInkeResponser;

import org.json.JSONObject;

import rx.Observable;

public class RoomNetManager {
    private static final String TAG = RoomNetManager.class.getSimpleName();

    public static Observable<RspAddr> getHighLiveAddr(String host, String liveId, int resolution, NetworkCallback<RspAddr> networkCallback) {
        RoomNetManager.LiveAddrAlterNativeParam inKeParam = new RoomNetManager.LiveAddrAlterNativeParam();
        inKeParam.url = host;
        inKeParam.id = liveId;
        inKeParam.type = resolution;
        return HttpWorkerWrapper.get(inKeParam, new RoomNetManager.RspAddr(), networkCallback, (byte)0);
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, isRetry = true, urlKey = "LIVE_ADDR_ALTERNATIVE")
    public static class LiveAddrAlterNativeParam extends ParamEntity {
        int type;
        String url;
        String id;
    }

    public static class RspAddr extends BaseInkeResponser {
        protected String resultEntity;

        public RspAddr() {
        }

        /**
         * Success is simply whether content was non-null; the body is kept unparsed and the JSON
         * argument is ignored.
         */
        @Override
        public boolean parserBody(String content, JSONObject json) {
            this.resultEntity = content;
            return this.resultEntity != null;
        }

        public String getResultEntity() {
            return this.resultEntity;
        }
    }
}
