/*
 * Builds request objects for the notification and user-relationship endpoints and hands them to
 * RequestHelper, returning Observables of ApiResult typed by the expected payload class. Each
 * nested ParamEntity subclass is bound to an endpoint path by its URLBuilder.Path annotation, and
 * its public fields carry the values that the static methods set just before sending. The nested
 * constructors are private, so only code inside this class creates requests. The stat and
 * relationship calls go through sendList, while switch and block go through sendWithRetry.
 */
package com.quavatro.cyvozo.business.user.account.model;

import com.quavatro.cyvozo.business.user.account.entity.notify.NotifyStatModel;
import com.quavatro.cyvozo.business.user.account.entity.notify.UserRelationshipEntity;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import com.quavatro.cyvozo.network.builder.URLBuilder;
import app.http.result.ApiResult;
import app.network2.RequestHelper;

import rx.Observable;

public class UserNotifyModelImpl {
    private static final String TAG = "UserNotifyModelImpl";

    public static Observable<ApiResult<NotifyStatModel>> notifyStat() {
        return RequestHelper.sendList(new NotifyStateRequest(), new ApiResult(NotifyStatModel.class), null, (byte) 0);
    }

    /**
     * The action string is copied onto the request unchecked, and the response is read only as a
     * bare BaseModel.
     */
    public static Observable<ApiResult<BaseModel>> notifySwitch(String action) {
        NotifySwitchRequest request = new NotifySwitchRequest();
        request.action = action;
        return RequestHelper.sendWithRetry(request, new ApiResult(BaseModel.class), null, (byte) 0);
    }

    /**
     * The id is set on a NotifyRequestParams bound to the block path; like notifySwitch, no
     * payload beyond BaseModel is expected.
     */
    public static Observable<ApiResult<BaseModel>> notifyBlock(String id) {
        NotifyRequestParams params = new NotifyRequestParams();
        params.id = id;
        return RequestHelper.sendWithRetry(params, new ApiResult(BaseModel.class), null, (byte) 0);
    }

    /**
     * This request has no fields of its own, so only the annotated path tells it apart.
     */
    @URLBuilder.Path(urlKey = "App/notify/stat", builder = InkeDefaultURLBuilder.class)
    public static class NotifyStateRequest extends ParamEntity {
        private NotifyStateRequest() {
        }
    }

    @URLBuilder.Path(urlKey = "App/notify/switch", builder = InkeDefaultURLBuilder.class)
    public static class NotifySwitchRequest extends ParamEntity {
        public String action;

        private NotifySwitchRequest() {
        }
    }

    @URLBuilder.Path(urlKey = "App/notify/block", builder = InkeDefaultURLBuilder.class)
    public static class NotifyRequestParams extends ParamEntity {
        public String id;

        private NotifyRequestParams() {
        }
    }

    /**
     * Shares its path with ReqUserRelationFollowParam and differs only by the scene field, which
     * the constructor presets to messageList.
     */
    @URLBuilder.Path(urlKey = "App/api/user/relation/followings", builder = InkeDefaultURLBuilder.class)
    public static class ReqUserLiveFollowParam extends ParamEntity {
        public int count;
        public int id;
        public String scene;
        public int start;

        private ReqUserLiveFollowParam() {
            this.scene = "messageList";
        }
    }

    @URLBuilder.Path(urlKey = "App/api/user/relation/mutual", builder = InkeDefaultURLBuilder.class)
    public static class ReqUserRelationFriendParam extends ParamEntity {
        public int count;
        public int id;
        public int start;

        private ReqUserRelationFriendParam() {
        }
    }

    @URLBuilder.Path(urlKey = "App/api/user/relation/followings", builder = InkeDefaultURLBuilder.class)
    public static class ReqUserRelationFollowParam extends ParamEntity {
        public int count;
        public int id;
        public int start;

        private ReqUserRelationFollowParam() {
        }
    }

    @URLBuilder.Path(urlKey = "App/api/user/relation/fans", builder = InkeDefaultURLBuilder.class)
    public static class ReqUserRelationFansParam extends ParamEntity {
        public int count;
        public int id;
        public int start;

        private ReqUserRelationFansParam() {
        }
    }

    /**
     * Sets the paging fields and user id but leaves scene at its constructor value.
     */
    public static Observable<ApiResult<UserRelationshipEntity>> getLiveFollowList(int start, int count, int userId) {
        ReqUserLiveFollowParam param = new ReqUserLiveFollowParam();
        param.count = count;
        param.start = start;
        param.id = userId;
        return RequestHelper.sendList(param, new ApiResult(UserRelationshipEntity.class), null, (byte) 0);
    }

    /**
     * The type string picks the endpoint: friend_type goes to mutual, follow_type to followings,
     * fans_type to fans, and any other value, null included, falls back to mutual. For example,
     * type fans_type with start 0, count 20 and userId 5 sends a fans request with exactly those
     * three fields set. A misspelled type therefore returns mutual relations rather than an error.
     * One ApiResult is built up front and handed to whichever branch runs.
     */
    public static Observable<ApiResult<UserRelationshipEntity>> getRelationshipList(int index, String type, int start, int count, int userId) {
        ApiResult result = new ApiResult(UserRelationshipEntity.class);
        if ("friend_type".equals(type)) {
            ReqUserRelationFriendParam param = new ReqUserRelationFriendParam();
            param.count = count;
            param.start = start;
            param.id = userId;
            return RequestHelper.sendList(param, result, null, (byte) 0);
        } else if ("follow_type".equals(type)) {
            ReqUserRelationFollowParam param = new ReqUserRelationFollowParam();
            param.count = count;
            param.start = start;
            param.id = userId;
            return RequestHelper.sendList(param, result, null, (byte) 0);
        } else if ("fans_type".equals(type)) {
            ReqUserRelationFansParam param = new ReqUserRelationFansParam();
            param.count = count;
            param.start = start;
            param.id = userId;
            return RequestHelper.sendList(param, result, null, (byte) 0);
        } else {
            ReqUserRelationFriendParam param = new ReqUserRelationFriendParam();
            param.count = count;
            param.start = start;
            param.id = userId;
            return RequestHelper.sendList(param, result, null, (byte) 0);
        }
    }
}
