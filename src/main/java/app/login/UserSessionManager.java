/*
 * Holds the signed-in session in a process-wide singleton: the login result, the matching user
 * model and the login type, each kept in a small in-memory cache backed by LinkDiffer storage.
 * login and logout change these caches inside the instance lock and call registered listeners
 * before and after. login also syncs the token and user info held by TokenManager and UserManager.
 * Notification copies the listener set under the lock and calls the listeners outside it.
 * Logged-in state comes from the stored login result, and reads that depend on the uid return 0,
 * empty or null when that result is missing or invalid.
 */
package app.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavatro.cyvozo.common.R;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.entity.account.LoginResultModel;
import com.quavatro.cyvozo.entity.account.LoginTypeModel;
import com.quavatro.cyvozo.logger.IKLog;

import com.pelvonia.amino.base.ComponentCenter;
import com.pelvonia.amino.base.TokenManager;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import com.pelvonia.amino.mine.model.UserInfoModel;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.StarDisposableCallBack;
import com.pelvonia.amino.util.storage.StarPrefUtil;
import app.util2.LinkDiffer;
import app.ui.common.service.ServiceLocator;
import app.ui.common.service.login.LoginCallback;
import app.base.AppContext;
import com.pelvonia.amino.base.utils.guava.Preconditions;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 登陆信息管理器
 * 本类负责附加更多的业务操作，例如登陆回调通知逻辑
 */
public class UserSessionManager implements UserSession {

    public static final UserSessionManager instance = new UserSessionManager();


    /**
     * Reusable callbacks handed to dispatch, one per lifecycle event, so each pass calls the same
     * listener method on every registered listener.
     */
    public static final rx.functions.Action1<LoginListener> beforeLoginAction = new rx.functions.Action1<LoginListener>() {
        @Override
        public void call(LoginListener loginListener) {
            loginListener.beforeLogin();
        }
    };
    public static final rx.functions.Action1<LoginListener> afterLoginAction = new rx.functions.Action1<LoginListener>() {
        @Override
        public void call(LoginListener loginListener) {
            loginListener.afterLogin();
        }
    };

    public static final rx.functions.Action1<LoginListener> beforeLogoutAction = new rx.functions.Action1<LoginListener>() {
        @Override
        public void call(LoginListener loginListener) {
            loginListener.beforeLogout();
        }
    };

    public static final rx.functions.Action1<LoginListener> afterLogoutAction = new rx.functions.Action1<LoginListener>() {
        @Override
        public void call(LoginListener loginListener) {
            loginListener.afterLogout();
        }
    };

    /**
     * Insertion-ordered and free of duplicates: listeners are called in registration order, and
     * adding the same listener twice registers it once. Guarded by this instance's lock.
     */
    public final Set<LoginListener> listeners = new LinkedHashSet<>();

    public final UserModelCache userCache = new UserModelCache();
    public final LoginResultCache loginResultCache = new LoginResultCache();
    public final LoginTypeCache loginTypeCache = new LoginTypeCache();

    public static UserSessionManager getInstance() {
        return instance;
    }

    public static UserSessionManager ins() {
        return instance;
    }

    @Override
    public synchronized void addListener(@NonNull LoginListener listener) {
        // A null listener fails in Preconditions before the set is touched.
        Preconditions.checkNotNull(listener);
        listeners.add(listener);
    }

    @Override
    @Nullable
    public synchronized LoginResultModel getLoginResult() {
        return loginResultCache.load();
    }

    /**
     * Returns the logged-in state at once. When logged out, it shows a toast and, 300 ms later on
     * the main thread, asks the LoginCallback from ServiceLocator to prompt with the given
     * context.
     */
    public boolean checkLogin(final Context context) {
        boolean canShow = isLoggedIn();
        if (!canShow) {
            ToastUtils.show(AppContext.getString(R.string.login_more_fun));
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoginCallback callback = ServiceLocator.get(LoginCallback.class);
                    callback.onLoginPrompt(context);
                }
            }, 300);
        }
        return canShow;
    }

    /**
     * Listeners get a null new user before the stored model is removed. Returns true even when no
     * user was stored or the session is logged out.
     */
    public final boolean clearUserModel() {
        final UserModel oldUser = getCurrentUserModel();
        notifyUserModelUpdated(null, oldUser);
        synchronized (this) {
            if (oldUser != null) {
                userCache.clear(oldUser.id);
            }
            return true;
        }
    }

    /**
     * Snapshot under the lock, then call outside it. Listeners run without holding the lock, and
     * adding or removing listeners during a callback does not change the current pass.
     */
    public final void dispatch(final rx.functions.Action1<LoginListener> action) {
        List<LoginListener> notifyList;
        synchronized (this) {
            notifyList = new ArrayList<>(listeners);
        }
        for (LoginListener listener : notifyList) {
            action.call(listener);
        }
    }

    /**
     * Takes (newUser, oldUser), but listeners receive (oldUser, newUser).
     */
    public final void notifyUserModelUpdated(@Nullable UserModel newUser, UserModel oldUser) {
        List<LoginListener> notifyList;
        synchronized (this) {
            notifyList = new ArrayList<>(listeners);
        }
        for (LoginListener listener : notifyList) {
            listener.onUserModelUpdated(oldUser, newUser);
        }
    }

    /**
     * Needs a logged-in session and a model with a non-zero id, and otherwise returns false
     * without notifying anyone.
     */
    public final boolean updateUserModel(UserModel user) {
        if (!isLoggedIn()) {
            IKLog.w("非登陆状态，不能更新用户信息， model: %s", user);
            return false;
        }

        if (!isValidUserModel(user)) {
            return false;
        }

        // Listeners are notified before the uid match is checked. A model whose id differs from
        // the session uid is reported to them but then rejected, and is not saved.
        notifyUserModelUpdated(user, getCurrentUserModel());

        synchronized (this) {
            int uid = getUid();
            if (user.id != uid) {
                IKLog.e("要更新的UserModel: %s 和 LoginResult: %s  id 不匹配", user, getLoginResult());
                return false;
            }

            userCache.save(uid, user);
            return true;
        }
    }

    /**
     * 0 stands for no session; isValidUid treats 0 as invalid.
     */
    @Override
    public synchronized int getUid() {
        if (!isLoggedIn()) {
            return 0;
        }

        LoginResultModel result = getLoginResult();
        return result != null ? result.uid : 0;
    }

    public String getSessionId() {
        if (!isLoggedIn()) {
            return "";
        }

        LoginResultModel result = getLoginResult();
        return result != null ? result.session : "";
    }

    @Nullable
    public synchronized LoginTypeModel getLoginTypeModel() {
        return loginTypeCache.load();
    }

    /**
     * Looks up the model by the session uid; UserModelCache reloads from storage when the model it
     * holds belongs to a different uid.
     */
    @Nullable
    public synchronized UserModel getCurrentUserModel() {
        if (!isLoggedIn()) {
            return null;
        }
        int uid = getUid();
        return userCache.load(uid);
    }

    public boolean isFirstLogin() {
        if (!isLoggedIn()) {
            return false;
        }

        LoginResultModel result = getLoginResult();
        return result != null ? result.first_login : false;
    }

    /**
     * 符合以下两个条件是登陆状态：
     * <p>1、用户 id 不为 0
     * <p>2、有登陆 SessionId
     */
    @Deprecated
    public synchronized boolean isLoggedIn() {
        // Logged in means a stored result with a non-zero uid and a non-empty session. A visitor
        // result that meets both counts as logged in.
        return isValidLoginResult(getLoginResult());
    }

    public boolean isValidLoginResult(@Nullable LoginResultModel loginResult){
        return loginResult != null && isValidUid(loginResult.uid) && !TextUtils.isEmpty(loginResult.session);
    }

    public boolean isValidUserModel(@Nullable UserModel userModel){
        return userModel != null && userModel.id != 0;
    }

    /**
     * True when no result is stored; otherwise it is the result's own isVisitor flag.
     */
    public boolean isVisitor() {
        return getLoginResult() == null || getLoginResult().isVisitor;
    }

    /**
     * Validation comes before any callback, so an invalid result fires no listener and changes
     * nothing.
     */
    public boolean login(@NonNull LoginResultModel loginResult) {
        if (!isValidLoginResult(loginResult)) {
            IKLog.e(new RuntimeException("TRACE"), "登陆信息非法 loginResult: %s", loginResult);
            return false;
        }

        dispatch(beforeLoginAction);

        synchronized (this) {
            int oldUid = getUid();
            // Only a valid previous uid that differs from the new one drops its cached user model.
            // For example, old uid 42 and new uid 7 clears user 42, a repeat login as 42 keeps it,
            // and old uid 0 clears nothing.
            if (isValidUid(oldUid) && loginResult.uid != oldUid) {
                userCache.clear(oldUid);
            }
            loginResultCache.save(loginResult);
        }

        dispatch(afterLoginAction);
        // this version's screens read UserManager and the access token: the same uid and session, the user
        // fetched as its pages fetch it, then the components told as its login tells them
        if (UserManager.ins().getUid() != loginResult.uid || !loginResult.session.equals(StarPrefUtil.getAccessToken())) {
            TokenManager.getInstance().saveToken(loginResult.session, "");
            StarRepository.getInstance().getUserInfo(loginResult.uid).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new StarDisposableCallBack<UserInfoModel>() {
                        @Override
                        protected void onSafeSuccess(UserInfoModel user) {
                            UserManager.ins().saveUserInfo(user);
                            ComponentCenter.onLogin();
                        }
                    });
        }
        return true;
    }

    public void logout() {
        // When logged out, this returns without firing any callback.
        if (!isLoggedIn()) {
            return;
        }

        dispatch(beforeLogoutAction);

        synchronized (this) {
            // The uid is read before the result cache is cleared, because getUid depends on that
            // result.
            int uid = getUid();
            userCache.clear(uid);
            loginResultCache.clear();
        }

        dispatch(afterLogoutAction);
        // ComponentCenter.onLoginOut runs only if UserManager still reports a logged-in user.
        if (UserManager.ins().isUserLoggedIn()) {
            ComponentCenter.onLoginOut();
        }
    }

    public synchronized void removeListener(@NonNull LoginListener listener) {
        Preconditions.checkNotNull(listener);
        listeners.remove(listener);
    }

    @Nullable
    public synchronized void saveLoginType(LoginTypeModel loginType) {
        loginTypeCache.save(loginType);
    }

    /**
     * A null user clears the stored model; any other user goes through updateUserModel's checks.
     */
    public boolean updateUser(@Nullable UserModel user) {
        if (user == null) {
            return clearUserModel();
        } else {
            return updateUserModel(user);
        }
    }

    public boolean isValidUid(int uid){
        return uid != 0;
    }

    /**
     * Keeps visitor and regular login results under different storage keys. save writes a visitor
     * result to the visitor key and deletes the regular key, and writes a regular result to the
     * regular key only. load prefers the regular key and falls back to the visitor key.
     */
    public static class LoginResultCache {

        public volatile LoginResultModel value;

        public void clear() {
            value = null;
            LinkDiffer.remove(getCacheKey());
            LinkDiffer.remove(LinkDiffer.loginResultKey());
        }

        public LoginResultModel load() {
            // Storage is read only while nothing is held in memory. Read exceptions are swallowed
            // and leave value null, so the next call tries again.
            if (value == null) {
                try {
                    value = LinkDiffer.read(LinkDiffer.loginResultKey(), LoginResultModel.class);
                    if (value == null) {
                        value = LinkDiffer.read(getCacheKey(), LoginResultModel.class);
                    }
                } catch (Exception e) {
                }
            }
            return value;
        }

        public final String getCacheKey() {
            return LinkDiffer.visitorLoginResultKey();
        }

        public void save(@NonNull LoginResultModel loginResult) {
            // Skips only the very same object; an equal but different instance is written again.
            if (value != null && value == loginResult) return;

            value = loginResult;

            if (loginResult.isVisitor) {
                LinkDiffer.write(getCacheKey(), loginResult);
                LinkDiffer.remove(LinkDiffer.loginResultKey());
            } else {
                LinkDiffer.write(LinkDiffer.loginResultKey(), loginResult);
            }
        }
    }

    /**
     * Holds one user model in memory and stores models per uid.
     */
    public static class UserModelCache {

        public volatile UserModel value;

        /**
         * Memory is always cleared, but storage is cleared only for a non-zero uid.
         */
        public void clear(int uid) {
            value = null;
            if (uid != 0) {
                LinkDiffer.remove(getCacheKey(uid));
            }
        }

        @Nullable
        public UserModel load(int uid) {

            // Reloads when the held model belongs to another uid, for example a held id of 42
            // asked for uid 7. A read that finds nothing sets value to null.
            if (value == null || value.id != uid) {
                try {
                    value = LinkDiffer.read(getCacheKey(uid), UserModel.class);
                } catch (Exception e) {
                }
            }
            return value;
        }

        public final String getCacheKey(int uid) {
            return LinkDiffer.userModelKey(uid);
        }

        /**
         * The uid argument, not user.id, picks the storage key; updateUserModel checks that the
         * two match before calling this.
         */
        public void save(int uid, UserModel user) {
            value = user;
            LinkDiffer.write(getCacheKey(uid), user);
        }
    }

    /**
     * The same memory-then-storage pattern as LoginResultCache, under a single key.
     */
    public static class LoginTypeCache {

        public volatile LoginTypeModel value;

        public LoginTypeModel load() {
            if (value == null) {
                try {
                    value = LinkDiffer.read(getCacheKey(), LoginTypeModel.class);
                } catch (Exception e) {
                }
            }
            return value;
        }

        public final String getCacheKey() {
            return LinkDiffer.loginTypeKey();
        }

        public void save(@NonNull LoginTypeModel loginType) {
            // Like LoginResultCache.save, this skips only an identical object.
            if (value != null && value == loginType) return;

            value = loginType;
            LinkDiffer.write(getCacheKey(), loginType);
        }
    }

}
