/*
 * Builds typed request parameter objects for the audio club's server calls and sends them through
 * RequestHelper, returning rx Observables for callers to subscribe to. Each nested ParamEntity
 * subclass has a URLBuilder.Path annotation naming its endpoint, and one static method fills its
 * public fields before the request goes out. Some calls go through RequestHelper.sendList and
 * others through sendWithRetry, each with an ApiResult built around the expected model class. Two
 * methods map the ApiResult down to its data, so callers get the model itself. The optional
 * HttpCallback is either passed straight through or left null, and no state is kept between calls.
 */
package com.quavatro.cyvozo.business.audio.club;

import com.quavatro.cyvozo.business.audio.club.entity.LinkApplyListEntity;
import com.quavatro.cyvozo.business.audio.club.model.AudioClubLinkStateModle;
import com.quavatro.cyvozo.business.audio.club.model.ClubPermissionModel;
import com.quavatro.cyvozo.business.audio.club.model.EmojiWallEnterModel;
import com.quavatro.cyvozo.business.audio.club.model.RealClubUsers;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import com.quavatro.cyvozo.network.builder.URLBuilder;
import app.network.http.HttpCallback;
import app.http.result.ApiResult;
import app.network2.RequestHelper;
import com.google.gson.annotations.SerializedName;

import rx.Observable;

public class AudioClubNetManager {

    /**
     * Parameters for getRoomDivideRate. Its constructor is public, unlike the parameter classes
     * further down whose constructors are private.
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/link/social/owner_divide_rate")
    public static final class RoomDivideRateParam extends ParamEntity {
        public int live_owner;
        public String live_type;
        public String liveid;
    }

    /**
     * Result type for getRoomDivideRate. The rate is read as an int from the JSON key data.
     */
    public class RoomDivideRateResult extends BaseModel {
        @SerializedName("data")
        public int data;
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/pattern/report")
    public static class AccompanyValueParam extends ParamEntity {
        public int tid;
        public String liveid;
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/social/expression/status")
    public static class ExpressionStatusParam extends ParamEntity {
    }

    @URLBuilder.Path(builder = InkeURLBuilder.class, urlKey = "App/api/social/invite/users")
    public static class RealUserParam extends ParamEntity {
        public String liveid;
        public int uid;

        /**
         * The constructor is private, so only code inside AudioClubNetManager can create this
         * parameter object; the same holds for the classes below with private constructors.
         */
        private RealUserParam() {
        }
    }

    /**
     * Unlike the other parameter classes, its Path annotation gives a fixed url instead of a
     * builder and urlKey.
     */
    @URLBuilder.Path(url = "http://docs.example/mock/5be3aa3dcf48be3588445663/api/social/audit/manager")
    public static class AskUsersParam extends ParamEntity {
        public String liveid;
        public int userid;

        private AskUsersParam() {
        }
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/resdient/get/perlist")
    public static class ReqClubPermissionParam extends ParamEntity {
        public int uid;
        public String liveId;

        private ReqClubPermissionParam() {
        }
    }


    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/social/link/users")
    public static class ReqClubLinkParam extends ParamEntity {
        public String liveid;

        private ReqClubLinkParam() {
        }
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/live/link_list")
    public static class GetLinkListReq extends ParamEntity {
        public String id;

        private GetLinkListReq() {
        }
    }

    /**
     * Sends the applicant-list request for the given id. getLinkApplyList makes the same call with
     * a null callback.
     */
    public static Observable<ApiResult<LinkApplyListEntity>> fetchLinkApplyList(String id, HttpCallback<ApiResult<LinkApplyListEntity>> callback) {
        GetLinkListReq param = new GetLinkListReq();
        param.id = id;
        return RequestHelper.sendList(param, new ApiResult<>(LinkApplyListEntity.class), callback, (byte) 0);
    }

    public static Observable<BaseModel> reportAccompanyValue(int tid, String liveid) {
        AccompanyValueParam announceParam = new AccompanyValueParam();
        announceParam.tid = tid;
        announceParam.liveid = liveid;
        // The map unwraps the ApiResult: a null result stays null, otherwise its data is emitted,
        // so subscribers get the model and not the wrapper.
        return RequestHelper.sendWithRetry(announceParam, new ApiResult<>(BaseModel.class), null, (byte) 0)
                .map(model -> {
                    if (model == null) {
                        return null;
                    }
                    return model.getData();
                });
    }


    /**
     * Convenience form for callers that only use the returned Observable.
     */
    public static Observable<ApiResult<LinkApplyListEntity>> getLinkApplyList(String id) {
        return fetchLinkApplyList(id, null);
    }

    public static Observable<ApiResult<AudioClubLinkStateModle>> getLinkState(String liveid, HttpCallback<ApiResult<AudioClubLinkStateModle>> callback) {
        ReqClubLinkParam param = new ReqClubLinkParam();
        param.liveid = liveid;
        return RequestHelper.sendList(param, new ApiResult<>(AudioClubLinkStateModle.class), callback, (byte) 0);

    }

    /**
     * Unlike getRealClubUsers, this takes a callback and forwards it to sendWithRetry with the
     * filled parameters.
     */
    public static Observable<ApiResult<ClubPermissionModel>> getClubPermission(int uid, String liveId, HttpCallback<ApiResult<ClubPermissionModel>> callback) {
        ReqClubPermissionParam param = new ReqClubPermissionParam();
        param.uid = uid;
        param.liveId = liveId;
        param.uid = uid;
        return RequestHelper.sendWithRetry(param, new ApiResult<>(ClubPermissionModel.class), callback, (byte) 0);
    }

    /**
     * Passes a null callback, so callers read the users from the returned Observable.
     */
    public static Observable<ApiResult<RealClubUsers>> getRealClubUsers(String liveid, int uid) {
        RealUserParam param = new RealUserParam();
        param.liveid = liveid;
        param.uid = uid;
        return RequestHelper.sendList(param, new ApiResult<>(RealClubUsers.class), null, (byte) 0);
    }

    /**
     * 获取房间分成比例
     */
    public static Observable<ApiResult<RoomDivideRateResult>> getRoomDivideRate(int live_owner,String liveid,String live_type){
        RoomDivideRateParam param = new RoomDivideRateParam();
        param.live_owner = live_owner;
        param.liveid = liveid;
        param.live_type = live_type;
        // The method takes live_owner, liveid, live_type in that order, which differs from the
        // field order of RoomDivideRateParam; callers must follow the method's order.
        return  RequestHelper.sendWithRetry(param, new ApiResult<>(RoomDivideRateResult.class),null, (byte) 0);
    }

    /**
     * 获取表情墙入口字段
     */
    public static Observable<EmojiWallEnterModel> getEmojiWallEnterStatus() {
        ExpressionStatusParam expressionStatusParam = new ExpressionStatusParam();
        // The parameter object has no fields. As in reportAccompanyValue, the map turns a null
        // result into null and otherwise emits the EmojiWallEnterModel data.
        return RequestHelper.sendWithRetry(expressionStatusParam, new ApiResult<>(EmojiWallEnterModel.class), null, (byte) 0)
                .map(model -> {
                    if (model == null) {
                        return null;
                    }
                    return model.getData();
                });
    }

}
