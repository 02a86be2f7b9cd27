/*
 * Holds the signed-in user's profile in memory and persists it under one key in the default
 * pickle, and also in the SD card pickle when that is enabled. getUserInfo loads the profile
 * lazily and fills in whichever store lacks it. saveUserInfo and logout write or delete both
 * stores and notify registered LoginStatusWatchers before and after the change. Login checks and
 * getUid read through getUserInfo, while tempUid can override the uid until the next save.
 */
package com.pelvonia.amino.base;

import com.pelvonia.amino.mine.model.UserInfoModel;
import com.pelvonia.amino.star.model.PhotoFrameBean;
import com.pelvonia.amino.util.AminoConfig;
import com.pelvonia.amino.util.Pickles;
import com.pelvonia.amino.util.storage.StarPrefUtil;
import com.google.gson.reflect.TypeToken;
import com.pelvonia.amino.base.utils.guava.Preconditions;
import com.quavatro.cyvozo.business.push.platform.registation.RegisterManager;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.login.UserSessionManager;
import rx.functions.Action1;

public class UserManager {
    private static class UserManagerHolder {
        private static final UserManager INSTANCE = new UserManager();
    }

    public static UserManager ins() {
        return UserManagerHolder.INSTANCE;
    }

    public static UserManager getInstance() {
        return ins();
    }

    private UserManager() {

    }

    /**
     * A nonzero value set by setTempUid, which getUid returns in place of the profile uid;
     * saveUserInfo resets it to 0.
     */
    private int tempUid = 0;
    /**
     * Volatile so a profile written or cleared on one thread is seen by getters on another; null
     * means nothing is loaded yet or the user logged out.
     */
    private volatile UserInfoModel userInfoModel;
    /**
     * Gson type for UserInfoModel, built on the first cache miss in getUserInfo and reused after
     * that.
     */
    private Type type;

    /**
     * 是否登录了
     *
     * @return true 已经登录
     */
    public boolean isUserLoggedIn() {
        // The result of getUserInfo() is kept in a local, so the second clause reads the same
        // non-null profile.
        UserInfoModel info = getUserInfo();
        return info != null && info.getUid() != 0;
    }

    /**
     * 当前用户是否需要绑定手机号
     */
    public boolean isLoggedIn() {
        return isUserLoggedIn();
    }

    public boolean isLogin() {
        return isUserLoggedIn();
    }

    public boolean isNeedUserBindPhone() {
        UserInfoModel info = getUserInfo();
        // Only a getNeed_bind_phone value of exactly 1 counts as needing a phone binding; with no
        // profile the result is false.
        return info != null && info.getNeed_bind_phone() == 1;
    }

    private String getUserInfoKey() {
        // Test and release builds keep separate profiles because AminoConfig.isTest() picks a
        // different storage key.
        return AminoConfig.isTest() ? "USER_DATA_PICKLE_KEY_TEST" : "USER_DATA_PICKLE_KEY";
    }

    public void saveUserInfo(UserInfoModel userInfoModel) {
        saveUserInfo(userInfoModel, true);
    }

    public void saveUserInfo(UserInfoModel userInfoModel, boolean notify) {
        if (notify) {
            // beforeLogin fires while the old profile is still cached, so watchers can read it;
            // afterLogin fires only once the new one is stored everywhere.
            dispatchLoginStatusChanged(beforeLogin);
        }
        tempUid = 0;
        ins().userInfoModel = userInfoModel;
        Pickles.getDefaultPickle().put(getUserInfoKey(), userInfoModel);
        if (Pickles.isSDCardEnabled()) {
            Pickles.getSDCardPickle().put(getUserInfoKey(), userInfoModel);
        }
        // userInfoModel must be non-null here, since its birthday, city and signature are read and
        // copied into StarPrefUtil.
        StarPrefUtil.setUserBirthday(userInfoModel.getBirthday());
        StarPrefUtil.setUserCity(userInfoModel.city);
        StarPrefUtil.setUserSignature(userInfoModel.getSignature());
        if (notify) {
            dispatchLoginStatusChanged(afterLogin);
        }
    }

    public UserInfoModel getUserInfo() {
        // Only a null cache triggers a storage read, so a profile loaded once is not read again;
        // if neither store has one, every call reads storage again.
        if (userInfoModel == null) {
            if (type == null) {
                type = new TypeToken<UserInfoModel>() {
                }.getType();
            }
            UserInfoModel fromInternal = Pickles.getDefaultPickle().get(getUserInfoKey(), type);

            UserInfoModel fromSDCard = null;
            if (Pickles.isSDCardEnabled()) {
                fromSDCard = Pickles.getSDCardPickle().get(getUserInfoKey(), type);
            }

            // The internal copy wins only when it has a nonzero uid. For example, internal uid 0
            // and SD uid 42 gives the SD profile, which is then written to internal storage.
            if (fromInternal != null && fromInternal.getUid() != 0) {
                userInfoModel = fromInternal;
                if (fromSDCard == null && Pickles.isSDCardEnabled()) {
                    Pickles.getSDCardPickle().put(getUserInfoKey(), fromInternal);
                }
            } else {
                userInfoModel = fromSDCard;
                if (fromSDCard != null) {
                    Pickles.getDefaultPickle().put(getUserInfoKey(), fromSDCard);
                }
            }

        }
        return userInfoModel;
    }

    public int getUid() {
        // Example: after setTempUid(7) this returns 7 even for a signed-in user with uid 42, until
        // saveUserInfo runs.
        if (tempUid != 0) {
            return tempUid;
        }

        UserInfoModel info = getUserInfo();
        return info == null ? 0 : info.getUid();
    }

    public int getUserId() {
        return getUid();
    }

    public String getVid() {
        return StarPrefUtil.getVid();
    }

    public void setVid(String vid) {
        StarPrefUtil.saveVid(vid);
        if (RegisterManager.isSupportVisitor()) {
            // 设备号变化，不依赖登录，需要重新注册虚拟用户
            RegisterManager.register();
        }
    }

    /**
     * These getters read the cached field directly without calling getUserInfo, so before anything
     * loads the profile they return 0, 0, "" or null.
     */
    public int getSuperRole() {
        return userInfoModel == null ? 0 : userInfoModel.superRole;
    }

    public int getGender() {
        return userInfoModel == null ? 0 : userInfoModel.getGender();
    }

    public String getUserName() {
        return userInfoModel == null ? "" : userInfoModel.getNickname();
    }

    public void setTempUid(int tempUid) {
        this.tempUid = tempUid;
    }

    public void setPhotoPhotoFrame(PhotoFrameBean photoFrameBean) {
        // Like setIsVerify, this changes only the in-memory profile; the pickles keep the old
        // value until the next saveUserInfo.
        if (userInfoModel != null) {
            userInfoModel.setPhotoFrame(photoFrameBean);
        }
    }

    public void setIsVerify(int isVerify) {
        if (userInfoModel != null) {
            userInfoModel.isVerify = isVerify;
        }
    }

    public PhotoFrameBean getPhotoPhotoFrame() {
        return userInfoModel == null ? null : userInfoModel.getPhotoFrame();
    }

    public UserModel getUserModel() {
        return getUserInfo().toUserModel();
    }

    public void logout() {
        // beforeLogout fires while the profile is still cached; afterLogout fires after both
        // stores have been deleted.
        dispatchLoginStatusChanged(beforeLogout);
        userInfoModel = null;
        Pickles.getDefaultPickle().delete(getUserInfoKey());
        if (Pickles.isSDCardEnabled()) {
            Pickles.getSDCardPickle().delete(getUserInfoKey());
        }
        dispatchLoginStatusChanged(afterLogout);
        // the other version's screens read its session: it ends too
        UserSessionManager.getInstance().logout();
    }

    /**
     * Each of these four actions maps one login phase to the LoginStatusWatcher method of the same
     * name, so dispatchLoginStatusChanged can run any phase over all watchers.
     */
    private static final Action1<LoginStatusWatcher> beforeLogin = new Action1<LoginStatusWatcher>() {
        @Override
        public void call(LoginStatusWatcher loginStatusWatcher) {
            loginStatusWatcher.beforeLogin();
        }
    };
    private static final Action1<LoginStatusWatcher> afterLogin = new Action1<LoginStatusWatcher>() {
        @Override
        public void call(LoginStatusWatcher loginStatusWatcher) {
            loginStatusWatcher.afterLogin();
        }
    };
    private static final Action1<LoginStatusWatcher> beforeLogout = new Action1<LoginStatusWatcher>() {
        @Override
        public void call(LoginStatusWatcher loginStatusWatcher) {
            loginStatusWatcher.beforeLogout();
        }
    };
    private static final Action1<LoginStatusWatcher> afterLogout = new Action1<LoginStatusWatcher>() {
        @Override
        public void call(LoginStatusWatcher loginStatusWatcher) {
            loginStatusWatcher.afterLogout();
        }
    };

    /**
     * LinkedHashSet keeps watchers in registration order and ignores a second add of the same one;
     * access is guarded by this object's lock.
     */
    private final Set<LoginStatusWatcher> loginStatusWatchers = new LinkedHashSet<LoginStatusWatcher>();

    public synchronized void addLoginStatusWatcher(LoginStatusWatcher watcher) {
        loginStatusWatchers.add(Preconditions.checkNotNull(watcher));
    }

    public synchronized void removeLoginStatusWatcher(LoginStatusWatcher watcher) {
        loginStatusWatchers.remove(Preconditions.checkNotNull(watcher));
    }

    public synchronized void clearLoginStatusWatchers() {
        loginStatusWatchers.clear();
    }

    private void dispatchLoginStatusChanged(Action1<LoginStatusWatcher> action) {
        List<LoginStatusWatcher> tempWatchers;

        synchronized (this) {
            // The set is copied under the lock and the callbacks run outside it. A watcher can
            // therefore add or remove watchers during a callback without a
            // ConcurrentModificationException, and such changes take effect from the next
            // dispatch.
            tempWatchers = new ArrayList<>(loginStatusWatchers);
        }

        for (LoginStatusWatcher loginStatusWatcher : tempWatchers) {
            action.call(loginStatusWatcher);
        }
    }

}
