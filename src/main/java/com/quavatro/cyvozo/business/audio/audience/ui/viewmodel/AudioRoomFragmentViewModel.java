/*
 * Holds audience-room state: the creator's profile and follow relation, and the crowd user list
 * published through LiveData. getCreatorInfo stores the creator id, registers observers on
 * ChatUserInfoManager and UserFollowManager, then requests the remote profile, whose arrival fills
 * mCreatorInfo. Later follow events adjust that profile's relation and the shared RoomManager
 * flag. onCleared unregisters both observers, so they stay active for the ViewModel's lifetime.
 */
package com.quavatro.cyvozo.business.audio.audience.ui.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.pelvonia.amino.base.arch.BaseViewModel;
import com.pelvonia.amino.base.arch.IViewController;
import com.pelvonia.amino.star.UserFollowManager;
import com.pelvonia.amino.star.helper.ChatUserInfoManager;
import com.pelvonia.amino.util.track.IKLib.utils.CollectionUtils;
import com.quavatro.cyvozo.business.audio.room.LiveNetManager;
import com.quavatro.cyvozo.business.audio.room.entity.live.LiveUsersResultModel;
import com.quavatro.cyvozo.business.audio.room.manager.RoomManager;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

import java.util.List;

import rx.schedulers.Schedulers;

public class AudioRoomFragmentViewModel extends BaseViewModel {

    /**
     * Zero until getCreatorInfo runs, and both observers ignore events while it is zero or less.
     */
    private int mCreatorId;

    /**
     * 群众成员
     */
    public MutableLiveData<List<UserModel>> crowdUsers = new MutableLiveData<>();
    private UserModel mCreatorInfo;
    /**
     * Replaces the cached profile only for the current creator. Updates for other users are
     * ignored.
     */
    private ChatUserInfoManager.IUserInfoObserver userInfoObserver = (uid, userInfo) -> {
        if (uid == mCreatorId && mCreatorId > 0) {
            mCreatorInfo = userInfo.toUserModel();
        }
    };

    /**
     * Keeps relation odd exactly when followed: following moves 0 to 1 or 2 to 3, and unfollowing
     * moves 1 to 0 or 3 to 2. Other values are left alone, so a repeated event cannot push the
     * value out of range. RoomManager's flag is set even before the profile has loaded.
     */
    private UserFollowManager.IFollowStatusObserver followStatusObserver = (hostId, isFollow) -> {
        if (hostId == mCreatorId && mCreatorId > 0) {
            RoomManager.ins().hasFollowedHost = isFollow;
            if (mCreatorInfo == null) {
                return;
            }
            if (isFollow) {
                if (mCreatorInfo.relation == 0 || mCreatorInfo.relation == 2) {
                    mCreatorInfo.relation++;
                }
            } else {
                if (mCreatorInfo.relation == 1 || mCreatorInfo.relation == 3) {
                    mCreatorInfo.relation--;
                }
            }
        }
    };

    public AudioRoomFragmentViewModel(Application application, IViewController viewController) {
        super(application, viewController);
    }

    public void getCreatorInfo(int creatorId) {
        mCreatorId = creatorId;
        ChatUserInfoManager.getInstance().registerObserver(userInfoObserver);
        UserFollowManager.getInstance().registerObserver(followStatusObserver);
        ChatUserInfoManager.getInstance().getRemoteUserInfo(creatorId);
    }

    /**
     * True only for relation 1 or 3, the odd values the follow observer produces. It is false
     * until the profile has arrived.
     */
    public boolean isFollowed() {
        // 主播和此登陆用户是否关注
        return mCreatorInfo != null && (mCreatorInfo.relation == 1 || mCreatorInfo.relation == 3);
    }

    /**
     * Fetches one page of room users. The response is unwrapped on the computation scheduler, and
     * a failed or entity-less response is mapped to null.
     */
    public void getCrowdUsers(String liveId, int page, int size) {
        LiveNetManager.getLiveUsers(liveId, page, size)
                .observeOn(Schedulers.computation())
                .map(resultModelRspInkeResult -> {
                    if (resultModelRspInkeResult == null
                            || !resultModelRspInkeResult.isSuccess()
                            || resultModelRspInkeResult.getResultEntity() == null) {
                        return null;
                    }
                    return resultModelRspInkeResult.getResultEntity();
                })
                .subscribe(new DefaultSubscriber<LiveUsersResultModel>("getCrowdUsers error") {
                    @Override
                    public void onNext(LiveUsersResultModel liveUsersResultModel) {
                        if (liveUsersResultModel != null
                                && !CollectionUtils.isEmpty(liveUsersResultModel.users)) {
                            // postValue because onNext runs off the main thread. An empty or null
                            // page leaves crowdUsers unchanged and is only logged.
                            crowdUsers.postValue(liveUsersResultModel.users);
                        } else {
                            IKLog.d("getCrowdUsers null or empty");
                        }
                    }
                });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        ChatUserInfoManager.getInstance().unregisterObserver(userInfoObserver);
        UserFollowManager.getInstance().unregisterObserver(followStatusObserver);
    }
}
