/*
 * Wraps two server calls for accompaniment tracks as rx Observables: fetching a list and uploading
 * track ids. Each request is a ParamEntity subclass whose public fields carry the values to send.
 * Its URLBuilder.Path annotation names the URL key, the InkeDefaultURLBuilder and retry.
 * RequestHelper sends it and parses the reply into an ApiResult of the given model class.
 */
package com.quavatro.cyvozo.business.room.acco.model.manager;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.entity.acco.AccoListModel;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import app.network2.RequestHelper;
import com.quavatro.cyvozo.network.builder.URLBuilder;
import app.http.result.ApiResult;

import rx.Observable;

public class AccoNetManager {
    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "Serviceik/api/live/get_music", isRetry = true)
    public static class GetAccoRequestParam extends ParamEntity {
        public int limit;
        public String pg_key;
        public int type;

        public GetAccoRequestParam(int type, String pg_key, int limit) {
            this.type = type;
            this.pg_key = pg_key;
            this.limit = limit;
        }
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/live/upload_music", isRetry = true)
    public static class UploadAccoRequestParam extends ParamEntity {
        public int optype;
        public int[] track_ids;

        public UploadAccoRequestParam(int optype, int[] trackIds) {
            this.optype = optype;
            this.track_ids = trackIds;
        }
    }

    /**
     * Goes through RequestHelper.sendList, with the reply parsed into AccoListModel; type, pgKey
     * and limit are passed on as given.
     */
    public static Observable<ApiResult<AccoListModel>> requestAccoList(int type, String pgKey, int limit) {
        return RequestHelper.sendList(new GetAccoRequestParam(type, pgKey, limit), new ApiResult<>(AccoListModel.class), null, (byte) 0);
    }

    /**
     * Uses sendWithRetry instead of sendList, and parses the reply only as a plain BaseModel; the
     * trackIds array is stored as is in the parameter object.
     */
    public static Observable<ApiResult<BaseModel>> uploadAccoTracks(int optype, int[] trackIds) {
        return RequestHelper.sendWithRetry(new UploadAccoRequestParam(optype, trackIds), new ApiResult<>(BaseModel.class), null, (byte) 0);
    }
}
