/*
 * Keeps the key material for URL encryption current and applies it. A singleton starts a timer
 * when it is built, and every 60 seconds the timer calls refreshSecretDataObs. That method decides
 * whether to fetch a new token from login state, a 5-second throttle, the cached model's expiry
 * and an in-flight flag. loadSecretDataObs caches a valid response and hands its codes to
 * CryptoUtil.set, whose result makes secretUrl choose between encryUrl and preEncryUrl.
 * loadSecretDataForLogin fetches a separate pre-login token for a listener without caching it, and
 * clear stops the timer until a login token arrives.
 */
package com.quavatro.cyvozo.mechanism.secret;

import android.text.TextUtils;

import com.pelvonia.amino.base.UserManager;
import com.cyvozo.gift.util.DeprecatedStringUtils;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.pelvonia.amino.base.utils.concurrent.timer.Timer;
import com.pelvonia.amino.base.utils.concurrent.timer.TimerTask;
import app.util2.StringUtils;
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault;
import com.quavatro.cyvozo.seven.CryptoUtil;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Action1;

/**
 * 加密助手类,负责获取加密参数，然后加密
 */
public class SecretUtil {

    /**
     * Seconds used as the expiry when the server sends zero or a negative value.
     */
    private static final int DEFAULT_EXPIRE_TIME = 1800;
    /**
     * Seconds when CryptoUtil.set last succeeded; the expiry window is measured from this point.
     */
    private long lastLoadingDataTime = 0;
    private volatile boolean isLoading = false;
    /**
     * Seconds when the last fetch started; refreshes within 5 seconds of it are skipped.
     */
    private volatile long lastTime;
    private volatile SecretDataModel mModel;
    /**
     * True while a login-token request is in flight.
     */
    private boolean isLoginToken = false;
    /**
     * True once CryptoUtil accepted key material; secretUrl then uses encryUrl instead of
     * preEncryUrl.
     */
    private volatile boolean mEncrySetFlag;
    private Timer mTimer;            // 实时的计时器
    private SecretTimerTask mSecretTimerTask;
    private CryptoUtil mSecret;

    private SecretUtil() {
        mSecret = CryptoUtil.ins();

        startTimer();
    }

    private static class SingletonHolder {

        private static final SecretUtil INSTANCE = new SecretUtil();
    }

    public static SecretUtil ins() {

        return SingletonHolder.INSTANCE;
    }

    // 开始定时器
    private void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
            mSecretTimerTask = new SecretTimerTask();

            // A delay of 0 runs the first refresh at once, then every 60000 ms.
            mTimer.schedule(mSecretTimerTask, 0, 60 * 1000);
        }

    }

    // 停止计时器
    private void stopTimer() {
        if (mSecretTimerTask != null) {
            mSecretTimerTask.cancel();
            mSecretTimerTask = null;
        }

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    // 自动更新
    private class SecretTimerTask extends TimerTask {
        @Override
        public void run() {
            // Subscribing is what triggers any fetch; the emitted model is ignored here.
            refreshSecretDataObs().subscribe();
        }
    }

    // 刷新秘钥信息
    private synchronized Observable<SecretDataModel> refreshSecretDataObs() {
        // Default result: the cached model, read at subscription time rather than now.
        Observable<SecretDataModel> obs = Observable.fromCallable(new Callable<SecretDataModel>() {
            @Override
            public SecretDataModel call() throws Exception {
                return mModel;
            }
        });
        long serverTime = System.currentTimeMillis() / 1000;
        if (!UserManager.ins().isUserLoggedIn()) {
            return obs;
        }

        // Throttle: with lastTime 1000 and now 1004, no fetch is made.
        if (serverTime - lastTime <= 5) {
            return obs;
        }

        if (mModel == null || mModel.expiry <= 0) {
            obs = loadSecretDataObs();

        } else {
            if (isLoading) {
                return obs;
            }
            // Reloads about 10 seconds before expiry: with expiry 1800 and a last load at 1000, a
            // fetch happens only once now exceeds 2790.
            if (serverTime - lastLoadingDataTime <= mModel.expiry - 10) {
                return obs;
            }

            obs = loadSecretDataObs();
        }

        return obs;
    }

    public synchronized void refreshSecretData() {
        // Zeroing both bypasses the throttle and the expiry check, so a logged-in user gets an
        // immediate fetch.
        lastTime = 0;
        mModel = null;
        refreshSecretDataObs().subscribe();
    }

    public void loadSecretDataForLogin(final SecretLoadListener listener) {
        // While a request is in flight, a caller with a listener gets (0, "", "") at once.
        if (isLoginToken && listener != null) {
            listener.result(0, "", "");
            return;
        }
        isLoginToken = true;
        SecretNetManager.reqLoginSecretToken().doOnNext(new Action1<RspInkeDefault<SecretDataModel>>() {
            @Override
            public void call(RspInkeDefault<SecretDataModel> rid) {
                isLoginToken = false;
                if (rid.isSuccess()) {
                    SecretDataModel model = rid.getResultEntity();
                    if (model == null || StringUtils.isEmpty(model.runCode)) {
                        if (listener != null) {
                            listener.result(0, "", "");
                        }
                        return;
                    }
                    if (listener != null) {
                        listener.result(model.serverTime, model.startCode, model.runCode);
                    }
                    // A usable login token restarts the timer if clear had stopped it.
                    startTimer();
                } else {
                    isLoginToken = false;
                    if (listener != null) {
                        listener.result(0, "", "");
                    }
                }
            }

        }).subscribe();

    }

    public synchronized String secretUrl(String url) {

        // Starts a refresh if one is due but does not use its result, so encryption uses whatever
        // key CryptoUtil holds now.
        refreshSecretDataObs().subscribe();

        String secretUrl = "";

        if (mSecret != null && !TextUtils.isEmpty(url)) {
            if (mEncrySetFlag) {
                secretUrl = mSecret.encryUrl(url);
            } else {
                secretUrl = mSecret.preEncryUrl(url);
            }
        }

        // Empty input or an empty encryption result returns the original url unchanged.
        if (TextUtils.isEmpty(secretUrl)) {
            return url;
        }

        return secretUrl;
    }


    public interface SecretLoadListener {
        public void result(long serverTime, String token, String secretKey);
    }

    public void clear() {
        lastLoadingDataTime = 0;
        mEncrySetFlag = false;
        stopTimer();
    }

    private Observable<SecretDataModel> loadSecretDataObs() {


        // Set before the request so that refreshes skip while it is in flight; lastTime also arms
        // the 5-second throttle.
        isLoading = true;
        lastTime = System.currentTimeMillis() / 1000;

        return SecretNetManager.reqSecretToken().map(rid -> {
            isLoading = false;
            if (rid.isSuccess()) {

                SecretDataModel model = rid.getResultEntity();
                // A response with a blank runCode keeps the previous model.
                if (model == null || DeprecatedStringUtils.isEmptyOrBlankOrNullStr(model.runCode)) {
                    return mModel;
                }
                mModel = model;
                // An incomplete model is cached but not given to CryptoUtil, and its expiry is
                // left as sent, so a non-positive value makes the next refresh fetch again.
                if (mModel.serverTime == 0 || mModel.startCode == null || mModel.runCode == null) {
                    return mModel;
                }

                mEncrySetFlag = mSecret.set(GlobalContext.getAppContext(), mModel.serverTime, mModel.startCode, mModel.runCode);

                if (mModel.expiry <= 0) {
                    mModel.expiry = DEFAULT_EXPIRE_TIME;
                }
                if (mEncrySetFlag) {
                    // Only a successful set restarts the expiry window; otherwise the old
                    // timestamp makes the next refresh past the throttle fetch again.
                    lastLoadingDataTime = System.currentTimeMillis() / 1000;
                }
            }
            return mModel;
        });
    }


    /**
     * CryptoUtil.reset's result decides the flag, so secretUrl may fall back to preEncryUrl.
     */
    public void reset() {
        mEncrySetFlag = mSecret.reset(GlobalContext.getAppContext());
    }
}
