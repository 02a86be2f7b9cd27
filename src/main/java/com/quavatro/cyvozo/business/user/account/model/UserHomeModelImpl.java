/*
 * Model for a user's home page: it holds the viewed UserModel and its id, fetches profile, follow
 * relation and blacklist state through UserInfoCtrl and BlackManager, and pushes results to
 * UserHomePresenter. Follow, unfollow and relation responses all end by rewriting
 * mUserModel.relation and isFollowing and asking the presenter to refresh its relation text.
 * Blacklist results are spread across the presenter's flags, this model's own flag and EventBus
 * posts. Besides the constructor, setUserModel is the only method that replaces the viewed user,
 * and it keeps mUserId in step with it.
 */
package com.quavatro.cyvozo.business.user.account.model;

import android.text.TextUtils;

import com.quavatro.cyvozo.business.user.blacklist.model.BlackManager;
import com.quavatro.cyvozo.business.user.entity.UserResultModel;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.servicecenter.user.UserRelationModel;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

import app.user.model.StatHolder;
import app.user.model.UserFlag;
import app.user.presenter.UserHomePresenter;
import app.network.http.HttpCallback;
import app.http.result.ApiResult;
import app.room.model.RangeHolder;
import app.login.UserSessionManager;
import app.ui.common.service.follow.FollowCallbacks;
import app.util2.ProfileViewHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class UserHomeModelImpl implements IUserHomeModel {

    public static final int TYPE_FEED = 0;
    private static final int TYPE_RECORD = 1;
    private static final int VIDEO_STEP = 10;
    private boolean beLaHeied = false;
    private String mCurrentStartTime;
    private int currentVideoCursor2 = 0;
    private UserModel mUserModel;
    private boolean mHasLaHei = false;
    private boolean isBeFollow = false;
    private int mUserId;
    /**
     * getRecordsData returns this list itself, so changes a caller makes are visible to the model.
     */
    private List<LiveModel> mRecordsData = new ArrayList();
    private int mType = TYPE_FEED;
    private UserHomePresenter presenter;

    /**
     * A null user is replaced by an empty UserModel so later field access does not fail, but
     * mUserId then stays 0 until setUserModel supplies a real user.
     */
    public UserHomeModelImpl(UserModel user, UserHomePresenter presenter) {
        this.mUserModel = user;
        this.presenter = presenter;
        if (user != null) {
            this.mUserId = mUserModel.id;
        } else {
            this.mUserModel = new UserModel();
        }
    }

    /**
     * The new relation is toggled from the passed user's relation, not from mUserModel's, and the
     * result is written into mUserModel.
     */
    private void changeUserRelation(UserModel userModel, boolean isSuccImpl) {
        mUserModel.isFollowing = isSuccImpl;
        mUserModel.relation = ProfileViewHelper.toggleRelation(userModel.relation, isSuccImpl);
        presenter.updateRelationText(isSuccImpl);
    }

    @Override
    public void clearUserRelationCache() {
        UserInfoCtrl.clearUserRelationCache(getUserId());
    }

    @Override
    public void followUser(final UserModel user) {
        // Only a status result changes state; onFail and onStart do nothing, so a failed follow
        // leaves relation and text unchanged.
        UserInfoCtrl.followUser(user, new FollowCallbacks.FollowStatusListener() {
            @Override
            public void onFollowStatus(boolean isSuccImpl) {
                changeUserRelation(user, isSuccImpl);
            }

            @Override
            public void onFail() {

            }

            @Override
            public void onStart() {

            }
        });
    }

    @Override
    public List<LiveModel> getRecordsData() {
        return this.mRecordsData;
    }

    @Override
    public Observable<StatHolder> getStateBlackList() {
        IKLog.d("getStateBlackList start", new Object[0]);
        // The id is sent as a string. In the side effect, parseBlackState runs twice: its first
        // value goes to setHasBlacklisted and its second to setBeBlacklisted. Both calls happen
        // before the null check, so a null state is also parsed.
        return BlackManager.getInstance().getBlackState(String.valueOf(getUserId())).doOnNext(new Action1<StatHolder>() {
            @Override
            public void call(StatHolder stateHolder) {
                UserHomeModelImpl.this.presenter.setHasBlacklisted((Boolean) BlackManager.getInstance().parseBlackState(stateHolder).first);
                UserHomeModelImpl.this.presenter.setBeBlacklisted((Boolean) BlackManager.getInstance().parseBlackState(stateHolder).second);
                if (stateHolder == null) {
                    return;
                }
                // A "defriend" state forces the relation text to not-following, and "normal" posts
                // a UserFlag event; any other state only sets the flags above.
                if ("defriend".contentEquals(stateHolder.statName)) {
                    presenter.updateRelationText(false);
                } else if ("normal".contentEquals(stateHolder.statName)) {
                    EventBus.getDefault().post(new UserFlag());
                }
            }
        });
    }

    @Override
    public int getType() {
        return this.mType;
    }

    @Override
    public int getUserId() {
        return this.mUserId;
    }

    @Override
    public Observable<ApiResult<UserResultModel>> getUserInfo() {
        // Uses mUserModel.id rather than mUserId; results replace the model through
        // userInfoCallback.
        return this.mUserModel != null ? UserInfoCtrl.getUserInfo(this.userInfoCallback, this.mUserModel.id) : Observable.empty();
    }

    @Override
    public UserModel getUserModel() {
        return this.mUserModel;
    }

    @Override
    public void getUserRelationWithoutCache() {
        // Bypasses the relation cache; the response is handled by userRelationListener.
        UserInfoCtrl.getUserRelationWithoutCache(getUserId(), this.userRelationListener)
                .subscribe(new DefaultSubscriber<ApiResult<UserRelationModel>>("UserHomeModelImpl#getUserRelationWithoutCache"));
    }

    @Override
    public boolean isBeFollow() {
        return this.isBeFollow;
    }

    @Override
    public boolean isBeLaHeied() {
        return this.beLaHeied;
    }

    @Override
    public boolean isHasLaHei() {
        return this.mHasLaHei;
    }

    @Override
    public boolean isMySelf() {
        // Compares mUserId with the session uid, so a model built from a null user compares 0.
        return this.mUserId == UserSessionManager.getInstance().getUid();
    }

    @Override
    public Observable<ApiResult<BaseModel>> popOutBlackList() {
        // Removes only this one user; freeBlacklistCallback handles the outcome and posts
        // RangeHolder(3) or RangeHolder(4).
        ArrayList<Integer> blackList = new ArrayList();
        blackList.add(getUserId());
        return BlackManager.getInstance().deleteFromBlack(blackList, this.freeBlacklistCallback);
    }

    @Override
    public void setBeLaHeied(boolean beLaHeied) {
        this.beLaHeied = beLaHeied;
    }

    @Override
    public void setHasLaHei(boolean hasLaHei) {
        this.mHasLaHei = hasLaHei;
    }

    @Override
    public void setUserModel(UserModel mUserModel) {
        // A null model is ignored so mUserModel never becomes null and mUserId always matches
        // mUserModel.id after a call.
        if (mUserModel == null) {
            return;
        }
        this.mUserModel = mUserModel;
        this.mUserId = mUserModel.id;
    }

    @Override
    public void unfollowUser(final UserModel user) {
        // Goes through UserInfoCtrl.getImpl() instead of the static call used by followUser; the
        // listener handling is the same.
        UserInfoCtrl.getImpl().unfollowUser(user, new FollowCallbacks.FollowStatusListener() {
            @Override
            public void onFollowStatus(boolean isSuccImpl) {
                changeUserRelation(user, isSuccImpl);
            }

            @Override
            public void onFail() {

            }

            @Override
            public void onStart() {

            }
        });
    }

    private HttpCallback freeBlacklistCallback = new HttpCallback<ApiResult<BaseModel>>() {
        @Override
        public void onSuccess(ApiResult<BaseModel> model) {
            // Success requires non-null data; only then is mHasLaHei cleared and RangeHolder(3)
            // posted.
            if (model == null) {
                return;
            }
            if (model.getData() == null) {
                return;
            }
            UserHomeModelImpl.this.mHasLaHei = false;
            EventBus.getDefault().post(new RangeHolder(3));
        }

        @Override
        public void onFail(int retCode, String error) {
            EventBus.getDefault().post(new RangeHolder(4));
        }
    };

    private HttpCallback<ApiResult<UserResultModel>> userInfoCallback = new HttpCallback<ApiResult<UserResultModel>>() {
        @Override
        public void onSuccess(ApiResult<UserResultModel> responseTypeAdapterApiResult) {
            if (responseTypeAdapterApiResult == null || responseTypeAdapterApiResult.getData() == null
                    || responseTypeAdapterApiResult.getData().user == null) {
                return;
            }

            UserResultModel model = responseTypeAdapterApiResult.getData();
            // The model is replaced before presenter.updateUser runs, so the presenter already
            // sees the new user and id.
            setUserModel(model.user);
            presenter.updateUser(model.user);
        }

        @Override
        public void onFail(int retCode, String error) {

        }
    };

    private final HttpCallback<ApiResult<UserRelationModel>> userRelationListener = new HttpCallback<ApiResult<UserRelationModel>>() {
        @Override
        public void onSuccess(ApiResult<UserRelationModel> result) {
            // A dm_error other than 0 drops the response and leaves relation state unchanged.
            UserRelationModel userRelationModel = result.getData();
            if (userRelationModel == null || userRelationModel.dm_error != 0) {
                return;
            }
            // isBeFollow is only ever set to true here, so once a "befollow" or "mutual" relation
            // is seen it stays true for this instance.
            if (TextUtils.equals(userRelationModel.relation, "befollow") || TextUtils.equals(userRelationModel.relation, "mutual")) {
                isBeFollow = true;
            }
            IKLog.i("请求和当前用户的成功=" + String.valueOf(mUserModel));
            UserHomeModelImpl.this.mUserModel.relation = userRelationModel.relation;
            // isFollowing is derived from the stored relation string, and that value drives the
            // presenter's relation text.
            UserHomeModelImpl.this.mUserModel.isFollowing = ProfileViewHelper.isFollowingRelation(UserHomeModelImpl.this.mUserModel.relation);
            presenter.updateRelationText(UserHomeModelImpl.this.mUserModel.isFollowing);

        }

        @Override
        public void onFail(int retCode, String error) {

        }
    };
}
