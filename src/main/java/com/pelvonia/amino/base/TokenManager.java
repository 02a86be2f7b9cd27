/*
 * Keeps the access and refresh token pair in two places, StarPrefUtil and a copy through
 * FileUtils, and restores the preference copy from the file when it is missing. The singleton
 * listens on the default EventBus. A RefreshTokenEvent starts a network refresh whose result is
 * saved back through saveToken, and a LogoutEvent wipes both stores. Subscriber methods run on the
 * main thread.
 */
package com.pelvonia.amino.base;

import android.text.TextUtils;
import android.util.Pair;

import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.BtnClickUtils;
import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.login.model.RefreshTokenModel;
import com.pelvonia.amino.star.data.remote.StarRepository;
import com.pelvonia.amino.star.data.remote.response.StarDisposableCallBack;
import com.pelvonia.amino.star.event.LogoutEvent;
import com.pelvonia.amino.star.event.RefreshTokenEvent;
import com.pelvonia.amino.star.utils.FileUtils;
import com.pelvonia.amino.util.storage.StarPrefUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TokenManager {

    /**
     * Registering in the constructor means event delivery starts with the first getInstance()
     * call, which loads InstanceHolder.
     */
    private TokenManager() {
        EventBus.getDefault().register(this);
    }

    public static TokenManager getInstance() {
        return TokenManager.InstanceHolder.INSTANCE;
    }

    static class InstanceHolder {
        static final TokenManager INSTANCE = new TokenManager();
    }

    /**
     * 保存Token
     */
    public void saveToken(String accessToken, String refreshToken) {
        StarPrefUtil.saveAccessToken(accessToken);
        StarPrefUtil.saveRefreshToken(refreshToken);
        FileUtils.saveToken(accessToken, refreshToken);
        // The guard avoids the exception EventBus throws on a second register call, and it
        // re-subscribes a manager that clear() had unregistered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Logger.d("save token");
    }

    /**
     * 获取Token
     */
    public Pair<String, String> getToken() {
        String accessToken = StarPrefUtil.getAccessToken();
        String refreshToken = StarPrefUtil.getRefreshToken();
        // Both tokens must be non-empty for the preference copy to count; with access "a" and
        // refresh "" the code falls through to the file copy.
        if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(refreshToken)) {
            return new Pair<>(accessToken, refreshToken);
        }
        Pair<String, String> token = FileUtils.getToken();
        if (token != null) {
            // Copies the file tokens back into preferences so the next call is answered without
            // reading the file.
            StarPrefUtil.saveAccessToken(token.first);
            StarPrefUtil.saveRefreshToken(token.second);
            Logger.d("get token from sd");
        }
        if (token == null) {
            // Callers get a pair of empty strings rather than null when neither store has a token,
            // so refreshToken() can read first and second without a null check.
            return new Pair<>("", "");
        }
        return token;
    }

    /**
     * 刷新Token
     */
    public void refreshToken() {
        Pair<String, String> token = getToken();
        StarRepository.getInstance().refreshToken(token.first, token.second)
                .subscribe(new StarDisposableCallBack<RefreshTokenModel>() {
                    @Override
                    protected void onSafeSuccess(RefreshTokenModel refreshToken) {
                        TokenManager.getInstance().saveToken(refreshToken.getAccess_token(), refreshToken.getRefresh_token());
                    }

                    @Override
                    protected void onSafeFailed(int code, String message) {
                        super.onSafeFailed(code, message);
                        HqToastUtils.showToast(message);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshTokenEventBus(RefreshTokenEvent event) {
        // A refresh runs only when BtnClickUtils.isFastDoubleClick(3000) returns false for this
        // call.
        if (BtnClickUtils.isFastDoubleClick(3000)) {
            return;
        }
        refreshToken();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logoutEventBus(LogoutEvent event) {
        clear();
    }

    /**
     * 清除Token
     */
    public void clear() {
        // Empty strings mark the preference tokens as absent; getToken then treats them as missing
        // and falls back to the file, which deleteToken removes.
        StarPrefUtil.saveAccessToken("");
        StarPrefUtil.saveRefreshToken("");
        FileUtils.deleteToken();
        // After clear() this singleton gets no further refresh or logout events until saveToken()
        // registers it again.
        EventBus.getDefault().unregister(this);
    }

}
