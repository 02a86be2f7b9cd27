/*
 * Sends the two room-password requests: one reads a room's lock status and one checks a typed
 * password. Each method fills an annotated parameter entity, whose URLBuilder.Path annotation
 * names the builder and endpoint key. It pairs the entity with an ApiResult built for the expected
 * payload class and hands both to RequestHelper.sendWithRetry. The caller gets the returned
 * Observable and also supplies the callback.
 */
package com.quavatro.cyvozo.business.audio.lock;

import com.quavatro.cyvozo.business.audio.lock.pojo.GetRoomPsw;
import com.quavatro.cyvozo.business.audio.lock.pojo.JudgeRoomPsw;
import com.quavatro.cyvozo.mechanism.http.build.InKeJsonDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import app.network2.RequestHelper;
import com.quavatro.cyvozo.network.builder.URLBuilder;
import app.network.http.HttpCallback;
import app.http.result.ApiResult;

import rx.Observable;

public class LockRoomModel {

    /**
     * The annotation binds this class to the GetRoomPsw endpoint key; its public fields carry the
     * user and room ids for the request.
     */
    @URLBuilder.Path(
            builder = InKeJsonDefaultURLBuilder.class,
            urlKey = "App/room_oper_buz/RoomOperBuzService/GetRoomPsw"
    )
    public static final class GetRoomPswParam extends ParamEntity {
        public String liveid;
        public int userid;

    }

    @URLBuilder.Path(
            builder = InKeJsonDefaultURLBuilder.class,
            urlKey = "App/room_oper_buz/RoomOperBuzService/JudgeRoomPsw"
    )
    public static final class JudgeRoomPswParam extends ParamEntity {
        public String liveid;
        public int userid;
        public String inputPassword;
    }

    /**
     * The reply is parsed into GetRoomPsw, whose hasPsw and needPsw read the nested JSON carried
     * in its data field.
     */
    public static Observable<ApiResult<GetRoomPsw>> getRoomPsw(int uid, String liveid, HttpCallback<ApiResult<GetRoomPsw>> callback) {
        GetRoomPswParam params = new GetRoomPswParam();
        params.userid = uid;
        params.liveid = liveid;

        ApiResult<GetRoomPsw> result = new ApiResult<>(GetRoomPsw.class);
        return RequestHelper.sendWithRetry(params, result, callback, (byte) 0);
    }

    /**
     * The typed password goes out as inputPassword; the reply's isCorrect is true only if its data
     * is exactly "true".
     */
    public static Observable<ApiResult<JudgeRoomPsw>> judgeRoomPsw(int uid, String liveid, String psw, HttpCallback<ApiResult<JudgeRoomPsw>> callback) {
        JudgeRoomPswParam params = new JudgeRoomPswParam();
        params.userid = uid;
        params.liveid = liveid;
        params.inputPassword = psw;

        ApiResult<JudgeRoomPsw> result = new ApiResult<>(JudgeRoomPsw.class);
        return RequestHelper.sendWithRetry(params, result, callback, (byte) 0);
    }
}
