/*
 * Wraps the user-account HTTP endpoints behind mostly static calls: profile updates, follow and
 * unfollow, relation lookups, follower lists, search, rankings and statistics. Each call fills a
 * parameter entity, sends it through RequestHelper or HttpClient and returns an Observable of
 * ApiResult, or the Subscription in the case of getUserRelation. Each nested ParamEntity subclass
 * carries a URLBuilder.Path annotation that ties its public fields to one endpoint key. Follow and
 * unfollow results fan out to the caller's FollowStatusListener, MessageDispatcher, EventBus and
 * FollowingRepository, and they update a static relation cache that getUserRelation fills and
 * reads. Profile updates share one static loading dialog, which ChangeUserInfoCallback closes when
 * the request ends. Methods that return an Observable leave subscribing to the caller, while the
 * follow, unfollow, portrait and getUserRelation helpers subscribe themselves.
 */
package com.quavatro.cyvozo.business.user.account.model;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.ixvivo.starstar.R;
import com.galleza.common.ui.dialog.IkAlertDialog;
import com.quavatro.cyvozo.base.ui.dialog.LoadingDialog;
import com.quavatro.cyvozo.business.room.model.live.manager.LiveNetManager;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.business.user.account.entity.UserIsBindPhoneResultModel;
import com.quavatro.cyvozo.business.user.account.entity.UserModifyResult;
import com.quavatro.cyvozo.business.user.entity.BillBoardCardModel;
import com.quavatro.cyvozo.business.user.entity.SearchUserResultModel;
import com.quavatro.cyvozo.business.user.entity.UserBeautifulModel;
import com.quavatro.cyvozo.business.user.entity.UserFollowingOrFanListModel;
import com.quavatro.cyvozo.business.user.entity.UserFollowingOrFanModel;
import com.quavatro.cyvozo.business.user.entity.UserNumrelationsModel;
import com.quavatro.cyvozo.business.user.entity.UserRankResultModel;
import com.quavatro.cyvozo.business.user.entity.UserResultModel;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder;
import com.quavatro.cyvozo.mechanism.servicecenter.user.UserRelationModel;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.quavatro.cyvozo.network.http.param.ParamEntity;
import com.quavatro.cyvozo.user.account.contribution.list.GiftContributorListModel;
import com.quavatro.cyvozo.user.account.contribution.list.UserAccountInOutResultModel;

import app.base.AppContext;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.ui.common.service.follow.FollowCallbacks;
import app.link.ErrorMessageMapper;
import app.login.UserSessionManager;
import app.network.http.HttpCallback;
import app.network.HttpClient;
import com.quavatro.cyvozo.network.builder.URLBuilder;
import app.http.result.ApiResult;
import app.network2.RequestHelper;
import app.room.model.MessageDispatcher;
import app.room.model.UserFlagHolder;
import app.storage.AppPreferences;
import app.user.following.manager.FollowingRepository;
import app.util2.ProfileViewHelper;
import app.util2.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Observable;
import rx.Subscription;

/**
 * One shared instance is reached through getImpl. Its instance methods use the same static cache
 * and helpers as the static ones, so nothing here is per-instance state.
 */
public class UserInfoCtrl implements FollowCallbacks {
    /**
     * Preferences key for the follow counter; followUser writes the same text as a literal rather
     * than through this constant.
     */
    private static final String FOLLOW_USER_TIMES = "follow_user_times";
    /**
     * Relation results keyed by getUserRelationCacheKey. Only getUserRelation inserts entries;
     * follow and unfollow success mutate an existing entry in place; clearUserRelationCache stores
     * a null value, which get reports the same as a missing key.
     */
    private static HashMap<String, UserRelationModel> mUserRelationCache = new HashMap();
    /**
     * Prefix for cache keys, so user 123 maps to "USER_RELATION_PREFIX123".
     */
    private static final String USER_RELATION_PREFIX = "USER_RELATION_PREFIX";
    /**
     * The single dialog shown by updateUserPortrait(Context, ...); ChangeUserInfoCallback
     * dismisses it and sets this field back to null when the request ends.
     */
    private static LoadingDialog loadingDialog;

    /**
     * Same endpoint key as UserInfoReqParam, but getUpStarInfo sends req_type "badge_list" instead
     * of with_album.
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/user/info")
    public static class UserInfoUpStarParam extends ParamEntity {
        public int id;
        public String req_type;

        private UserInfoUpStarParam() {
        }
    }

    /**
     * Fields left null are those the caller did not give; updateUserProfile fills them and chooses
     * optype.
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/user/update_profile")
    public static class UpdateUserProfileParam extends ParamEntity {
        public String album1;
        public String album2;
        public String birth;
        public String description;
        public String emotion;
        public Integer gender;
        public String hometown;
        public String location;
        public String nick;
        public String optype;
        public String portrait;
        public String profession;
        public Integer verified;
        public String verified_reason;

        private UpdateUserProfileParam() {
        }
    }

    /**
     * The only parameter class here built with InkeURLBuilder and isRetry = true; it declares no
     * fields of its own.
     */
    @URLBuilder.Path(builder = InkeURLBuilder.class, isRetry = true, urlKey = "App/user/account/phone_is_bind")
    public static class UserPhoneIsBindParam extends ParamEntity {
        private UserPhoneIsBindParam() {
        }
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/statistic/contribution")
    public static class UserStatisticContributionRequestParams extends ParamEntity {
        public int count;
        public int id;
        public int start;

        private UserStatisticContributionRequestParams() {
        }
    }

    /**
     * Used by updateUserInfo. The boxed Integer fields let a caller pass null for gender or
     * verified, whereas updateUserProfile uses -1 to mean "not given".
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/user/update_info")
    public static class UpdateUserInfoParam extends ParamEntity {
        public String birth;
        public String description;
        public Integer gender;
        public String location;
        public String nick;
        public String portrait;
        public Integer verified;
        public String verified_reason;

        private UpdateUserInfoParam() {
        }
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/statistic/inout")
    public static class UserStatisticCountRequestParams extends ParamEntity {
        public String id;

        private UserStatisticCountRequestParams() {
        }
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/statistic/rank")
    public static class UserRankRequestParams extends ParamEntity {
        public int id;

        private UserRankRequestParams() {
        }
    }

    /**
     * Shares its endpoint key and string id with GetUserRelationParam; getUserRelationWithoutCache
     * uses this class and getUserRelation uses the other.
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/user/relation/relation")
    public static class RequestUserRelationParams extends ParamEntity {
        public String id;

        private RequestUserRelationParams() {
        }
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/user/relation/relation")
    public static class GetUserRelationParam extends ParamEntity {
        public String id;
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/user/relation/numrelations")
    public static class RelationNumReqParam extends ParamEntity {
        public int id;

        private RelationNumReqParam() {
        }
    }

    /**
     * with_album defaults to true, and getUserInfo sets it to true again before sending.
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/user/info")
    public static class UserInfoReqParam extends ParamEntity {
        public int id;
        public boolean with_album = true;

        private UserInfoReqParam() {
        }
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/user/search")
    public static class SearchUserReqParam extends ParamEntity {
        /**
         * apiv is fixed at 1.0 for every search; start and count page through the results for
         * keyword.
         */
        public float apiv = 1.0f;
        public int count;
        public String keyword;
        public int start;

        private SearchUserReqParam() {
        }
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/user/relation/unfollow")
    public static class UnfollowReqParam extends ParamEntity {
        public int id;
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/user/relation/follow")
    public static class FollowReqParam extends ParamEntity {
        public int id;
    }

    /**
     * Same id/start/count paging triple as the fans and followings classes; getMutual, getFans and
     * getFollowings copy the caller's values straight in, with no range checks.
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/user/relation/mutual")
    public static class UserRelationMutualRequestParams extends ParamEntity {
        public int count;
        public int id;
        public int start;

        private UserRelationMutualRequestParams() {
        }
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/user/relation/fans")
    public static class UserFansRequestParams extends ParamEntity {
        public int count;
        public int id;
        public int start;

        private UserFansRequestParams() {
        }
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/user/relation/followings")
    public static class FollowsRequestParams extends ParamEntity {
        public int count;
        public int id;
        public int start;

        private FollowsRequestParams() {
        }
    }

    /**
     * Holder idiom: the JVM creates INSTANCE only when getImpl first touches HolderClass, and
     * class initialization guarantees this happens once.
     */
    public static final class HolderClass {
        private static final UserInfoCtrl INSTANCE = new UserInfoCtrl();

        private HolderClass() {
        }
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/live/hostlabel")
    public static class UserBeautifulMarkParam extends ParamEntity {
        public int hostuid;
    }

    /**
     * Same bill-board endpoint as BillBoardCardRequestParams, adding live_uid for
     * getBillVipBoardCard.
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/bill_board/card")
    public static class VipBoardCardRequestParams extends ParamEntity {
        public int live_uid;
        public int requid;

        private VipBoardCardRequestParams() {
        }
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/bill_board/card")
    public static class BillBoardCardRequestParams extends ParamEntity {
        public int requid;

        private BillBoardCardRequestParams() {
        }
    }

    /**
     * Default callback that getUserInfo installs when its caller passes none, so the fetched user
     * is handed to the session manager.
     */
    public static class RefreshUserInfoCallback implements HttpCallback<ApiResult<UserResultModel>> {
        private RefreshUserInfoCallback() {
        }

        @Override
        public void onSuccess(ApiResult<UserResultModel> data) {
            // A null result, null data or null user skips the session update. The dispatcher
            // message is still posted whenever data is present, even if user is null.
            if (data != null) {
                UserResultModel resultModel = data.getData();
                if (resultModel != null) {
                    UserModel userModel = resultModel.user;
                    if (userModel != null) {
                        UserSessionManager.getInstance().updateUser(userModel);
                    }
                    MessageDispatcher.getInstance().post(50103, 1, 0, null);
                }
            }
        }

        @Override
        public void onFail(int i, String msg) {
            // Fallback chain: with msg empty and no mapped text for code i, msg becomes the
            // R.string.uz text; with msg empty but a mapped text present, the mapped text is
            // shown; a non-empty msg is shown as is.
            if (TextUtils.isEmpty(msg) && StringUtils.isEmpty(ErrorMessageMapper.getErrorMessage(i))) {
                msg = AppContext.getString(R.string.uz);
            }
            ToastUtils.show(TextUtils.isEmpty(msg) ? ErrorMessageMapper.getErrorMessage(i) : msg);
        }
    }

    /**
     * String payloads posted with dispatcher message 50102 after a follow or unfollow succeeds.
     */
    public static final class RelationChangeStatus {
        public static final String FOLLOW = "follow";
        public static final String UNFOLLOW = "unfollow";

        private RelationChangeStatus() {
        }
    }

    /**
     * Sends the same request and notifications as followUser, but leaves the stored follow counter
     * unchanged.
     */
    public void followUserNoTip(final UserModel userModel, FollowStatusListener handler) {
        followUserHttp(userModel, handler).subscribe(new DefaultSubscriber<>("UserInfoCtrl.followUserNoTip()"));
    }

    /**
     * Sends the unfollow and subscribes here; outcomes reach handler only through
     * unfollowUserHttp's callback.
     */
    public void unfollowUser(UserModel userModel, FollowStatusListener handler) {
        unfollowUserHttp(userModel, handler).subscribe(new DefaultSubscriber<>("UserInfoCtrl.unfollowUser() error"));
    }

    /**
     * Serves the cached relation first, then refreshes it. With a cached entry and a non-null
     * handler, onSuccess runs synchronously here and runs again if the network returns data, so
     * the handler must tolerate two calls. A failure leaves the cached entry in place.
     */
    public Subscription getUserRelation(FollowCallback outHandler, int userId) {
        final String key = getUserRelationCacheKey(userId);
        UserRelationModel relation = mUserRelationCache.get(key);
        if (relation != null && outHandler != null) {
            outHandler.onSuccess(relation);
        }
        HttpCallback httpCallback = new HttpCallback<ApiResult<UserRelationModel>>() {
            @Override
            public void onSuccess(ApiResult<UserRelationModel> data) {
                UserRelationModel model = data.getData();
                if (model != null) {
                    if (outHandler != null) {
                        outHandler.onSuccess(model);
                    }
                    // Written after the handler is told, and only for non-null data, so an empty
                    // response keeps the old entry.
                    UserInfoCtrl.mUserRelationCache.put(key, model);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                if (outHandler != null) {
                    outHandler.onFailure(errCode, errMsg);
                }
            }
        };
        GetUserRelationParam reqParam = new GetUserRelationParam();
        reqParam.id = String.valueOf(userId);
        // Sent through HttpClient.request rather than RequestHelper and subscribed here; the
        // returned Subscription lets the caller cancel.
        return HttpClient.getInstance(AppContext.getContext()).request(reqParam, new ApiResult<>(UserRelationModel.class), httpCallback, (byte) 0).subscribe(new DefaultSubscriber<>(""));
    }

    /**
     * Follows the creator of the live room currently held by RoomManager. Every part of the
     * condition must hold, otherwise nothing is sent, and checkLogin runs before the current user
     * and live are read. Only failure gives feedback, as a toast. Going through followUser means
     * the follow counter is incremented.
     */
    public static void followClick(String event, Context context) {
        if (context != null && UserSessionManager.getInstance().checkLogin(context) && UserSessionManager.getInstance().getCurrentUserModel() != null && RoomManager.ins().currentLive != null && RoomManager.ins().currentLive.creator != null) {
            followUser(RoomManager.ins().currentLive.creator, new FollowStatusListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFollowStatus(boolean isFollowing) {
                }

                @Override
                public void onFail() {
                    ToastUtils.show(AppContext.getString(R.string.kp));
                }
            });
        }
    }

    /**
     * Both public overloads take profession third and forward it into the later profession slot of
     * the private method; portrait, albums and optype are always null from here. This overload
     * uses a ChangeUserInfoCallback with no dialog.
     */
    public static Observable<ApiResult<UserModifyResult>> updateUserProfile(String nick, int gender, String profession, int verified, String verified_reason, String location, String description, String birth, String emotion, String hometown) {
        return updateUserProfile(new ChangeUserInfoCallback(null, false, null), nick, gender, verified, verified_reason, location, description, birth, emotion, hometown, profession, null, null, null, null);
    }

    public static Observable<ApiResult<UserModifyResult>> updateUserProfile(HttpCallback<ApiResult<UserModifyResult>> httpCallback, String nick, int gender, String profession, int verified, String verified_reason, String location, String description, String birth, String emotion, String hometown) {
        return updateUserProfile(httpCallback, nick, gender, verified, verified_reason, location, description, birth, emotion, hometown, profession, null, null, null, null);
    }

    /**
     * Pass -1 for gender or verified and null for a string to leave it unset. A non-null nick sets
     * optype "set"; a non-null description then overrides it; with no description, a non-null
     * optype argument overrides it. Example: nick "a", description null, optype "x" gives "x";
     * nick null, description "" gives "del".
     */
    private static Observable<ApiResult<UserModifyResult>> updateUserProfile(HttpCallback<ApiResult<UserModifyResult>> httpCallback, String nick, int gender, int verified, String verified_reason, String location, String description, String birth, String emotion, String hometown, String profession, String portrait, String album1, String album2, String optype) {
        UpdateUserProfileParam param = new UpdateUserProfileParam();
        param.nick = nick;
        if (nick != null) {
            param.optype = "set";
        }
        // -1 is the only "not given" marker; any other value, including 0, is boxed and sent.
        if (-1 != gender) {
            param.gender = Integer.valueOf(gender);
        }
        param.portrait = portrait;
        if (-1 != verified) {
            param.verified = Integer.valueOf(verified);
        }
        param.verified_reason = verified_reason;
        param.location = location;
        param.description = description;
        param.birth = birth;
        param.emotion = emotion;
        param.hometown = hometown;
        param.profession = profession;
        param.portrait = portrait;
        param.album1 = album1;
        param.album2 = album2;
        // An empty description is deleted, any other one is set; without one the given optype, if any, is used.
        if (description != null) {
            if (description.equals("")) {
                param.optype = "del";
            } else {
                param.optype = "set";
            }
        } else if (optype != null) {
            param.optype = optype;
        }
        // Returned unsubscribed; the public overloads leave subscribing to their caller.
        return RequestHelper.sendWithRetry(param, new ApiResult<>(UserModifyResult.class), httpCallback, (byte) 0);
    }

    /**
     * Unlike updateUserProfile, every argument is copied straight into the parameters, with no
     * optype and no -1 markers; null boxed values stay null.
     */
    public Observable<ApiResult<BaseModel>> updateUserInfo(HttpCallback<ApiResult<BaseModel>> httpCallback, String nick, Integer gender, String portrait, Integer verified, String verified_reason, String location, String description, String birth) {
        UpdateUserInfoParam param = new UpdateUserInfoParam();
        param.nick = nick;
        param.gender = gender;
        param.portrait = portrait;
        param.verified = verified;
        param.verified_reason = verified_reason;
        param.location = location;
        param.description = description;
        param.birth = birth;
        return RequestHelper.sendWithRetry(param, new ApiResult<>(BaseModel.class), httpCallback, (byte) 0);
    }

    public static UserInfoCtrl getImpl() {
        return HolderClass.INSTANCE;
    }

    /**
     * A null or empty portrait shows a toast and sends nothing, so httpCallback is never called in
     * that case. Otherwise the request is subscribed with no subscriber of its own, and results
     * arrive only through httpCallback.
     */
    public static void updateUserPortrait(HttpCallback<ApiResult<UserModifyResult>> httpCallback, String portrait, String optype) {
        if (TextUtils.isEmpty(portrait)) {
            ToastUtils.show(AppContext.getString(R.string.ac6));
            return;
        }
        updateUserProfile(httpCallback, null, -1, -1, null, null, null, null, null, null, null, portrait, null, null, optype).subscribe();
    }

    public static void updateUserPortrait(Context context, boolean isDailog, String tip, String portrait, String album1, String album2, String optype) {
        // Rejected only when portrait and both albums are all empty; one non-empty field is enough
        // to send.
        if (TextUtils.isEmpty(portrait) && TextUtils.isEmpty(album1) && TextUtils.isEmpty(album2)) {
            ToastUtils.show(AppContext.getString(R.string.ac6));
            return;
        }
        if (isDailog) {
            // The dialog is kept in a single static field. A second call dismisses the previous
            // dialog before replacing the reference, and ChangeUserInfoCallback dismisses and
            // clears the current dialog, on success and on failure.
            ProfileViewHelper.dismissSafely(loadingDialog);
            loadingDialog = new LoadingDialog(context);
            // An empty tip falls back to the R.string.ad4 text.
            loadingDialog.setMessage(TextUtils.isEmpty(tip) ? AppContext.getString(R.string.ad4) : tip);
            loadingDialog.show();
        }
        // The callback receives isDailog so that it closes the shared dialog only when one was
        // shown here.
        updateUserProfile(new ChangeUserInfoCallback(context, isDailog, tip), null, -1, -1, null, null, null, null, null, null, null, portrait, album1, album2, optype).subscribe();
    }

    public static void followUser(UserModel userModel) {
        followUser(userModel, null);
    }

    public static void followUser(UserModel userModel, FollowStatusListener handler) {
        // Read, incremented and committed before the request is sent, so failed follows are
        // counted too. A stored 4 becomes 5, and a missing value counts from the default 0 to 1.
        int followtimes = AppPreferences.getInstance().getInt("follow_user_times", 0) + 1;
        AppPreferences.getInstance().putInt("follow_user_times", followtimes);
        AppPreferences.getInstance().commit();
        followUserHttp(userModel, handler).subscribe(new DefaultSubscriber<>("UserInfoCtrl.followUser()"));
    }

    /**
     * Null-safe start notice; followUserHttp and unfollowUserHttp call it synchronously before
     * building the request.
     */
    private static void onStart(FollowStatusListener outHandler) {
        if (outHandler != null) {
            outHandler.onStart();
        }
    }

    private static String getUserRelationCacheKey(int userId) {
        return USER_RELATION_PREFIX + userId;
    }

    /**
     * The start notice fires before anything is sent. The returned Observable carries the request,
     * and all outcomes are handled inside the callback below.
     */
    public static Observable<ApiResult<UserRelationModel>> followUserHttp(final UserModel userModel, final FollowStatusListener outHandler) {
        onStart(outHandler);
        HttpCallback httpCallback = new HttpCallback<ApiResult<UserRelationModel>>() {
            @Override
            public void onSuccess(ApiResult<UserRelationModel> data) {
                // If a relation is cached, it is updated in place through
                // ProfileViewHelper.toggleRelation with true and copied to userModel. With no
                // cache entry, userModel.relation becomes "following".
                UserRelationModel model = mUserRelationCache.get(UserInfoCtrl.getUserRelationCacheKey(userModel.id));
                if (model != null) {
                    model.relation = ProfileViewHelper.toggleRelation(model.relation, true);
                    userModel.relation = model.relation;
                } else {
                    userModel.relation = "following";
                }
                // Order of notice: dispatcher, EventBus, the listener, then the following
                // repository.
                MessageDispatcher.getInstance().post(50102, 0, userModel.id, UserInfoCtrl.RelationChangeStatus.FOLLOW);
                EventBus.getDefault().post(new UserFlagHolder(true, userModel));
                if (outHandler != null) {
                    outHandler.onFollowStatus(true);
                }
                UserFollowingOrFanModel followingModel = new UserFollowingOrFanModel();
                followingModel.relation = "following";
                followingModel.user = userModel;
                // followingModel.user is the same object as userModel, so it keeps the relation
                // assigned above, which the listener has already been told.
                FollowingRepository.getInstance().saveFollowing(followingModel);
            }

            @Override
            public void onFail(int errCode, String error) {
                // onFail always fires first, then onFollowStatus unless errCode is 0. Codes 0 and
                // 1104 show nothing; 1501, 1502 and 1503 show the server's text; other codes show
                // the mapped text only if it is non-empty. Only 1503 reports true: onFail, toast,
                // onFollowStatus(true). For 1104: onFail, onFollowStatus(false).
                boolean isFollowing = false;
                if (outHandler != null) {
                    outHandler.onFail();
                }
                switch (errCode) {
                    case 0:
                    case 1104:
                        break;
                    case 1501:
                        ToastUtils.show(error);
                        break;
                    case 1502:
                        ToastUtils.show(error);
                        break;
                    case 1503:
                        ToastUtils.show(error);
                        isFollowing = true;
                        break;
                    default:
                        String errorDes = ErrorMessageMapper.getErrorMessage(errCode);
                        if (!TextUtils.isEmpty(errorDes)) {
                            ToastUtils.show(errorDes);
                        }
                        break;
                }
                if (errCode != 0 && outHandler != null) {
                    outHandler.onFollowStatus(isFollowing);
                }
            }
        };
        FollowReqParam reqParam = new FollowReqParam();
        reqParam.id = userModel.id;
        return RequestHelper.sendWithRetry(reqParam, new ApiResult<>(UserRelationModel.class), httpCallback, (byte) 0);
    }

    /**
     * Builds a confirm dialog. The unfollow is sent only from the positive button; the negative
     * button and cancel close it without a request.
     */
    public void unFollowUser(final UserModel userModel, Context context) {
        IkAlertDialog.Builder dialog = new IkAlertDialog.Builder(context);
        dialog.setMessage("取消关注将自动解除与用户关联关系,如陪伴关系,确认取消关注吗?", 17);
        dialog.setCancelable(true);
        dialog.setNegativeButton("取消", null);
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                onUnfollowConfirmed(userModel, dialogInterface, i);
            }
        });
        dialog.show();
    }

    /**
     * Sends the unfollow with no listener, so the outcome is seen only through the cache,
     * MessageDispatcher, EventBus, FollowingRepository and any failure toast.
     */
    private void onUnfollowConfirmed(UserModel userModel, DialogInterface dialog, int which) {
        unfollowUser(userModel, null);
    }

    private static Observable<ApiResult<BaseModel>> unfollowUserHttp(final UserModel userModel, final FollowStatusListener outHandler) {
        onStart(outHandler);
        IKLog.d("unfollowUserHttp start");
        HttpCallback httpCallback = new HttpCallback<ApiResult<BaseModel>>() {
            @Override
            public void onSuccess(ApiResult<BaseModel> data) {
                IKLog.d("unfollowUserHttp success");
                // Only the cached relation is toggled, with false; unlike the follow path,
                // userModel.relation is not assigned here.
                UserRelationModel model = mUserRelationCache.get(UserInfoCtrl.getUserRelationCacheKey(userModel.id));
                if (model != null) {
                    model.relation = ProfileViewHelper.toggleRelation(model.relation, false);
                }
                if (outHandler != null) {
                    outHandler.onFollowStatus(false);
                }
                MessageDispatcher.getInstance().post(50102, 0, userModel.id, UserInfoCtrl.RelationChangeStatus.UNFOLLOW);
                EventBus.getDefault().post(new UserFlagHolder(false, userModel));
                FollowingRepository.getInstance().removeFollowing(userModel.id);
            }

            @Override
            public void onFail(int errCode, String error) {
                IKLog.d("unfollowUserHttp failed!code=" + errCode + ",msg=" + error);
                // Starts as true, so every failure except 1104 reports the user as still followed,
                // and 1104 reports false. Codes 0 and 1502 show no toast. Other codes show the
                // mapped text, or the server's text when none is mapped. Code 0 also skips
                // onFollowStatus.
                boolean isFollowing = true;
                if (outHandler != null) {
                    outHandler.onFail();
                }
                switch (errCode) {
                    case 0:
                        break;
                    case 1104:
                        isFollowing = false;
                        break;
                    case 1502:
                        break;
                    default:
                        String errorDes = ErrorMessageMapper.getErrorMessage(errCode);
                        ToastUtils.show(!TextUtils.isEmpty(errorDes) ? errorDes : error);
                        break;
                }
                if (errCode != 0 && outHandler != null) {
                    outHandler.onFollowStatus(isFollowing);
                }
            }
        };
        UnfollowReqParam reqParam = new UnfollowReqParam();
        reqParam.id = userModel.id;
        return RequestHelper.sendWithRetry(reqParam, new ApiResult<>(BaseModel.class), httpCallback, (byte) 0);
    }

    /**
     * This and the read requests below go through RequestHelper.sendList and return the Observable
     * unsubscribed; those passing a null callback leave all result handling to the subscriber.
     */
    public static Observable<ApiResult<UserBeautifulModel>> getUserBeautifulMark(HttpCallback<ApiResult<UserBeautifulModel>> httpCallback, int hostuid) {
        UserBeautifulMarkParam param = new UserBeautifulMarkParam();
        param.hostuid = hostuid;
        return RequestHelper.sendList(param, new ApiResult<>(UserBeautifulModel.class), httpCallback, (byte) 0);
    }

    private static ArrayList<LiveNetManager.PrivilegeParam> getPrivilegeParams(int requid) {
        ArrayList<LiveNetManager.PrivilegeParam> params = new ArrayList<>();
        params.add(new LiveNetManager.PrivilegeParam());
        return params;
    }

    /**
     * No callback is given, so the subscriber receives the rank result directly.
     */
    public static Observable<ApiResult<UserRankResultModel>> getUserRank(int id) {
        UserRankRequestParams param = new UserRankRequestParams();
        param.id = id;
        return RequestHelper.sendList(param, new ApiResult<>(UserRankResultModel.class), null, (byte) 0);
    }

    public static Observable<ApiResult<BillBoardCardModel>> getBillBoardCard(int requid) {
        BillBoardCardRequestParams param = new BillBoardCardRequestParams();
        param.requid = requid;
        return RequestHelper.sendList(param, new ApiResult<>(BillBoardCardModel.class), null, (byte) 0);
    }

    public static Observable<ApiResult<BillBoardCardModel>> getBillVipBoardCard(int requid, int live_uid) {
        VipBoardCardRequestParams param = new VipBoardCardRequestParams();
        param.requid = requid;
        param.live_uid = live_uid;
        return RequestHelper.sendList(param, new ApiResult<>(BillBoardCardModel.class), null, (byte) 0);
    }

    /**
     * start and count are forwarded as given, so paging is driven entirely by the caller.
     */
    public static Observable<ApiResult<UserFollowingOrFanListModel>> getFollowings(int id, int start, int count, HttpCallback<ApiResult<UserFollowingOrFanListModel>> httpCallback) {
        FollowsRequestParams param = new FollowsRequestParams();
        param.id = id;
        param.start = start;
        param.count = count;
        return RequestHelper.sendList(param, new ApiResult<>(UserFollowingOrFanListModel.class), httpCallback, (byte) 0);
    }

    public static Observable<ApiResult<UserFollowingOrFanListModel>> getFans(int id, int start, int count, HttpCallback<ApiResult<UserFollowingOrFanListModel>> httpCallback) {
        UserFansRequestParams param = new UserFansRequestParams();
        param.id = id;
        param.start = start;
        param.count = count;
        return RequestHelper.sendList(param, new ApiResult<>(UserFollowingOrFanListModel.class), httpCallback, (byte) 0);
    }

    public static Observable<ApiResult<UserFollowingOrFanListModel>> getMutual(int id, int start, int count, HttpCallback<ApiResult<UserFollowingOrFanListModel>> httpCallback) {
        UserRelationMutualRequestParams param = new UserRelationMutualRequestParams();
        param.id = id;
        param.start = start;
        param.count = count;
        return RequestHelper.sendList(param, new ApiResult<>(UserFollowingOrFanListModel.class), httpCallback, (byte) 0);
    }

    public static Observable<ApiResult<SearchUserResultModel>> getSearchUserResult(HttpCallback<ApiResult<SearchUserResultModel>> httpCallback, String keyword, int start, int count) {
        SearchUserReqParam reqParam = new SearchUserReqParam();
        reqParam.keyword = keyword;
        reqParam.start = start;
        reqParam.count = count;
        return RequestHelper.sendList(reqParam, new ApiResult<>(SearchUserResultModel.class), httpCallback, (byte) 0);
    }

    public static Observable<ApiResult<UserNumrelationsModel>> getRelationNum(HttpCallback<ApiResult<UserNumrelationsModel>> httpCallback, int id) {
        RelationNumReqParam reqParam = new RelationNumReqParam();
        reqParam.id = id;
        return RequestHelper.sendList(reqParam, new ApiResult<>(UserNumrelationsModel.class), httpCallback, (byte) 0);
    }

    /**
     * With a null callback, RefreshUserInfoCallback is used and the returned user goes to
     * UserSessionManager.updateUser. Passing a callback skips that update.
     */
    public static Observable<ApiResult<UserResultModel>> getUserInfo(HttpCallback<ApiResult<UserResultModel>> httpCallback, int id) {
        UserInfoReqParam reqParam = new UserInfoReqParam();
        reqParam.id = id;
        reqParam.with_album = true;
        ApiResult<UserResultModel> result = new ApiResult<>(UserResultModel.class);
        if (httpCallback == null) {
            return RequestHelper.sendList(reqParam, result, new RefreshUserInfoCallback(), (byte) 0);
        }
        return RequestHelper.sendList(reqParam, result, httpCallback, (byte) 0);
    }

    /**
     * Sends a null callback, so RefreshUserInfoCallback is not involved and the session user is
     * not touched.
     */
    public static Observable<ApiResult<UserResultModel>> getUpStarInfo(int id) {
        UserInfoUpStarParam reqParam = new UserInfoUpStarParam();
        reqParam.id = id;
        reqParam.req_type = "badge_list";
        return RequestHelper.sendList(reqParam, new ApiResult<>(UserResultModel.class), null, (byte) 0);
    }

    /**
     * Neither reads nor fills mUserRelationCache, so a later getUserRelation still sees the older
     * cached value.
     */
    public static Observable<ApiResult<UserRelationModel>> getUserRelationWithoutCache(int userId, HttpCallback<ApiResult<UserRelationModel>> httpCallback) {
        RequestUserRelationParams reqParam = new RequestUserRelationParams();
        reqParam.id = String.valueOf(userId);
        return RequestHelper.sendList(reqParam, new ApiResult<>(UserRelationModel.class), httpCallback, (byte) 0);
    }

    /**
     * Stores a null value rather than removing the key. The next getUserRelation sees null, skips
     * its cached callback and refills the entry on success.
     */
    public static void clearUserRelationCache(int userId) {
        mUserRelationCache.put(getUserRelationCacheKey(userId), null);
    }

    public static Observable<ApiResult<UserAccountInOutResultModel>> getUserStatisticInOut(int id) {
        UserStatisticCountRequestParams reqParam = new UserStatisticCountRequestParams();
        // This endpoint's id field is a String, so the int is converted here.
        reqParam.id = String.valueOf(id);
        return RequestHelper.sendList(reqParam, new ApiResult<>(UserAccountInOutResultModel.class), null, (byte) 0);
    }

    public static Observable<ApiResult<GiftContributorListModel>> getUserStatisticContribution(int id, int start, int count) {
        UserStatisticContributionRequestParams reqParam = new UserStatisticContributionRequestParams();
        reqParam.id = id;
        reqParam.start = start;
        reqParam.count = count;
        return RequestHelper.sendList(reqParam, new ApiResult<>(GiftContributorListModel.class), null, (byte) 0);
    }

    /**
     * Sends the parameter class with no fields of its own and no callback.
     */
    public static Observable<ApiResult<UserIsBindPhoneResultModel>> getIsBindPhone() {
        return RequestHelper.sendList(new UserPhoneIsBindParam(), new ApiResult<>(UserIsBindPhoneResultModel.class), null, (byte) 0);
    }

    /**
     * Callback for profile updates. needLoadingDialog decides whether the shared static
     * loadingDialog is closed, and it closes whatever dialog that field holds at the moment the
     * response arrives.
     */
    public static class ChangeUserInfoCallback implements HttpCallback<ApiResult<UserModifyResult>> {
        private boolean needLoadingDialog = false;

        public ChangeUserInfoCallback(Context context, boolean needLoadingDialog2, String tip) {
            this.needLoadingDialog = needLoadingDialog2;
        }

        @Override
        public void onSuccess(ApiResult<UserModifyResult> data) {
            // The dialog is closed before the result is read, so it goes away even when data is
            // null.
            if (this.needLoadingDialog) {
                ProfileViewHelper.dismissSafely(UserInfoCtrl.loadingDialog);
                UserInfoCtrl.loadingDialog = null;
            }
            if (data != null) {
                UserModifyResult resultModel = data.getData();
                if (resultModel != null) {
                    UserModel userModel = resultModel.getUser();
                    if (userModel != null) {
                        UserSessionManager.getInstance().updateUser(userModel);
                    }
                    MessageDispatcher.getInstance().post(50103, 1, 0, null);
                }
            }
        }

        @Override
        public void onFail(int errorCode, String error) {
            // Code 982 always takes the R.string.acz text, replacing the server's text. For other
            // codes, an empty error falls back to the mapped text, then to R.string.uz.
            if (errorCode == 982) {
                error = AppContext.getString(R.string.acz);
            } else if (TextUtils.isEmpty(error)) {
                error = ErrorMessageMapper.getErrorMessage(errorCode);
                if (StringUtils.isEmpty(error)) {
                    error = AppContext.getString(R.string.uz);
                }
            }
            // The toast is shown before the dialog is closed.
            ToastUtils.show(error);
            if (this.needLoadingDialog) {
                ProfileViewHelper.dismissSafely(UserInfoCtrl.loadingDialog);
                UserInfoCtrl.loadingDialog = null;
            }
        }
    }
}
