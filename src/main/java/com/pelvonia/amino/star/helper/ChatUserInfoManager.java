/*
 * Caches profile info of other chat users in memory and fetches a missing profile from
 * StarRepository once per uid, then tells every registered IUserInfoObserver when that fetch ends.
 * getUserInfo answers at once with the signed-in account's info from UserManager or with the
 * memoryCache entry; on a miss it marks the uid in requestingTask and calls getRemoteUserInfo, so
 * the caller gets null now and the profile later through an observer callback. Both caches keep at
 * most 100 entries, dropping the least recently used. Either callback clears the uid's pending
 * mark, so a failed uid is requested again on the next lookup.
 */
package com.pelvonia.amino.star.helper;

import androidx.collection.LruCache;

import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.mine.model.UserInfoModel;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.StarDisposableCallBack;

import java.util.HashSet;
import java.util.Set;

/**
 * 该类处理聊天中用户信息的管理
 */
public class ChatUserInfoManager {

    /**
     * Maps uid to profile; only the remote success callback writes to it.
     */
    private volatile LruCache<Integer, UserInfoModel> memoryCache;
    private Set<IUserInfoObserver> observers;
    /**
     * Used as a set of uids with a request in flight, where the value is the same uid as the key.
     */
    private LruCache<Integer, Integer> requestingTask;//当前正在请求用户信息的任务，防止多次重复任务

    private static ChatUserInfoManager sInstance;

    /**
     * Called once per finished remote request, with userInfo null when the request failed.
     */
    public interface IUserInfoObserver {
        void onGetRemoteUserInfo(int uid, UserInfoModel userInfo);
    }

    private ChatUserInfoManager() {
        memoryCache = new LruCache<>(100);
        requestingTask = new LruCache<>(100);
    }

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static ChatUserInfoManager getInstance() {
        if (sInstance == null) {
            sInstance = new ChatUserInfoManager();
        }
        return sInstance;
    }

    /**
     * 注册观察者
     *
     * @param observer
     */
    public void registerObserver(IUserInfoObserver observer) {
        if (observers == null) {
            observers = new HashSet<>();
        }
        observers.add(observer);
    }

    /**
     * 取消注册
     *
     * @param observer
     */
    public void unregisterObserver(IUserInfoObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }

    /**
     * Returns null when uid does not parse as a decimal int, for example "abc", because the
     * exception is caught.
     */
    public UserInfoModel getUserInfo(String uid) {
        try {
            return getUserInfo(Integer.parseInt(uid));
        } catch (Exception e) {
            return null;
        }
    }

    public UserInfoModel getUserInfo(int uid) {
        return getUserInfo(uid, false);
    }

    /**
     * With onlyMemoryCache true no request is ever started. Example: uid 42 is neither cached nor
     * pending, so 42 is marked, a request starts and null is returned; a second call before the
     * result arrives also returns null but starts no new request.
     */
    public UserInfoModel getUserInfo(int uid, boolean onlyMemoryCache) {
        if (uid == UserManager.ins().getUid()) {
            return UserManager.ins().getUserInfo();
        }
        UserInfoModel userInfoModel = memoryCache.get(uid);
        if (onlyMemoryCache) {
            return userInfoModel;
        }
        if (userInfoModel == null && requestingTask.get(uid) == null) {
            requestingTask.put(uid, uid);
            getRemoteUserInfo(uid);
        }
        return userInfoModel;
    }

    /**
     * 获取远程用户信息接口
     *
     * @param userId
     */
    public void getRemoteUserInfo(int userId) {
        StarRepository.getInstance().getUserInfo(userId).subscribe(new StarDisposableCallBack<UserInfoModel>() {

            @Override
            protected void onSafeSuccess(UserInfoModel data) {
                //保存数据
                memoryCache.put(userId, data);
                requestingTask.remove(userId);
                // getUserInfo never requests the signed-in uid, but this method is public, so a
                // direct call for that uid also updates the profile UserManager keeps.
                if (data.getUid() == UserManager.ins().getUid()) {
                    UserManager.ins().saveUserInfo(data, false);
                }

                if (observers != null) {
                    for (IUserInfoObserver observer : observers) {
                        observer.onGetRemoteUserInfo(userId, data);
                    }
                }
            }

            @Override
            protected void onSafeFailed(int code, String msg) {
                // Clearing the mark lets a later getUserInfo call retry this uid.
                requestingTask.remove(userId);
                if (observers != null) {
                    for (IUserInfoObserver observer : observers) {
                        observer.onGetRemoteUserInfo(userId, null);
                    }
                }
            }
        });
    }
}
