/*
 * Second step of phone login: the user types the received code into a fill-in view, and the screen
 * submits it together with the request id from the previous step. submitCode builds a
 * "number#code" token, which is hashed before sending, and an RSA-encrypted number. It then
 * fetches a WatchMan token and, on the main thread, calls submitVerifyCode. Results take two
 * paths: loginCallback handles success and general failure, while a separate subscriber handles
 * only error 2010 by showing an account-cancel dialog, a case onFail skips. A successful login
 * stores the session, caches the uid, and then either hands first logins to LoginCallback or runs
 * finishLogin.
 */
package com.quavatro.cyvozo.business.user.account.device;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.login.model.PhoneLoginCtrl;
import com.quavatro.cyvozo.business.user.account.ui.widget.FillBlankView;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.entity.account.LoginResultModel;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import app.account.cancel.AccountCancelHelper;
import app.base.AppContext;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import app.base.codec.Base64Utils;
import app.base.crypto.RsaUtils;
import app.base.io.IoUtils;
import app.network.http.HttpCallback;
import app.login.UserSessionManager;
import app.network2.JsonModelParser;
import app.room.model.MessageDispatcher;
import app.security.watchman.WatchManTokenLoader;
import app.ui.common.service.ServiceLocator;
import app.ui.common.service.login.LoginCallback;
import app.tracking.LoginTracker;
import app.ui.dialog.DialogHelper;
import app.user.following.manager.FollowingRepository;
import app.util2.CodecUtils;
import app.util2.ProfileViewHelper;
import com.galleza.common.ui.app.annotation.Immerse;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.PublicKey;

@Immerse(translucentStatus = true, darkStatusBar = true)
public class DevTelCodeIndifyActivity extends CyvoZoBaseActivity implements View.OnClickListener {

    public FillBlankView fillBlankView;
    public String telNum;
    public String countryNum;
    public String requestId;

    /**
     * A response with no data model is tracked as a phone-login failure with -1/-1, and a local
     * message is shown in a one-button dialog.
     */
    public HttpCallback<JsonModelParser<LoginResultModel>> loginCallback = new HttpCallback<JsonModelParser<LoginResultModel>>() {
        @Override
        public void onSuccess(JsonModelParser<LoginResultModel> r) {
            if (null == r) {
                return;
            }
            LoginResultModel model = r.getData();
            if (null == model) {
                String noticeMsg = AppContext.getString(R.string.ql);
                LoginTracker.trackLoginResult("phone", -1, -1, noticeMsg);
                DialogHelper.showOneButtonDialog(DevTelCodeIndifyActivity.this, noticeMsg);
                return;
            }

            // 登录回调
            ServiceLocator.get(LoginCallback.class).onLoginCancel();

            // 登录态管理
            UserSessionManager.getInstance().login(model);

            // 账号注销控制
            AccountCancelHelper.instance.setCancelCode(0);

            // Caches the new uid under the stripped country code plus number, e.g. "86" +
            // "13800000000", which is the same concatenation used in submitCode.
            ProfileViewHelper.cacheStringByKey(getStrippedCountryCode() + telNum, UserSessionManager.getInstance().getUid());

            // A first login is tracked as 1 and a returning login as 0, both with result code 0.
            LoginTracker.trackLoginResult("phone", model.first_login ? 1 : 0, 0, null);

            // 首次登陆的处理
            if (model.first_login) {
                // First logins return here, so the following refresh, the 1001 message and the
                // main-screen navigation in finishLogin run only for returning users.
                ServiceLocator.get(LoginCallback.class).onLoginSuccess(DevTelCodeIndifyActivity.this, model);
                return;
            }

            finishLogin(model);
        }

        @Override
        public void onFail(int code, String msg) {
            // 账号注销处理
            if (code == 2010) {
                // Code 2010 returns silently because the subscriber in submitVerifyCode shows the
                // account-cancel dialog for that code.
                return;
            }
            if (TextUtils.isEmpty(msg) || -1 == code) {
                msg = AppContext.getString(R.string.ql);
            }
            DialogHelper.showOneButtonDialog(DevTelCodeIndifyActivity.this, msg);
            LoginTracker.trackLoginResult("phone", -1, code, msg);
        }
    };


    /**
     * Removes every "+", e.g. "+86" becomes "86". A null or empty value is returned as it is.
     */
    public final String getStrippedCountryCode() {
        String countryCode = countryNum;
        if (!TextUtils.isEmpty(countryCode)) {
            countryCode = countryCode.replace("+", "");
        }
        return countryCode;
    }

    /**
     * Encrypts stripped country code plus number with the asset key and Base64-encodes the result.
     * Any exception yields an empty string, and the asset stream is closed in finally in every
     * case.
     */
    public final String buildEncryptedToken() {
        String encrypedTelNum = "";
        String phoneNumber = telNum;
        String countryCode = getStrippedCountryCode();
        String plainText = countryCode + phoneNumber;
        PublicKey publicKey = null;
        InputStream inputStream = null;
        try {
            inputStream = this.getResources().getAssets().open("rsa_public_key.pem");
            publicKey = RsaUtils.loadPublicKey(inputStream);
            byte[] rsaData = RsaUtils.encrypt(plainText.getBytes(Charset.forName("UTF-8")), publicKey);
            encrypedTelNum = Base64Utils.encode(rsaData);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.close(inputStream);
        }

        return encrypedTelNum;
    }

    /**
     * Trims surrounding whitespace from whatever the user has typed into the fill-in view.
     */
    public final String getFilledCode() {
        return fillBlankView.getFilledText().trim();
    }

    /**
     * The token code is hashed before sending, and the filled code is read again here, after the
     * WatchMan token has arrived.
     */
    private void submitVerifyCode(String encryptedToken, String tokenCode, String dsStr) {
        PhoneLoginCtrl.phoneLoginWithoutVisitor(loginCallback, requestId, encryptedToken
                , getFilledCode(), CodecUtils.hashString(tokenCode), dsStr)
                .subscribe(new Subscriber<JsonModelParser<LoginResultModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JsonModelParser<LoginResultModel> m) {
                        // 账号注销处理
                        if (m.getErrorCode() == 2010) {
                            if (null != m.getData()) {
                                AccountCancelHelper.instance.showCancelDialog(DevTelCodeIndifyActivity.this, m.getData().uid);
                            }
                        }
                    }
                });
    }

    public final void readIntentExtras() {
        Intent intent = getIntent();
        if (null == intent) {
            finish();
            return;
        }

        // All three extras are required, otherwise the activity finishes and the fields are left
        // unset.
        if (intent.hasExtra("TEL_NUM") && intent.hasExtra("COUNTRY_NUM") && intent.hasExtra("REQUEST_ID")) {
            telNum = intent.getStringExtra("TEL_NUM");
            countryNum = intent.getStringExtra("COUNTRY_NUM");
            requestId = intent.getStringExtra("REQUEST_ID");
        } else {
            finish();
            return;
        }
    }

    public final void finishLogin(LoginResultModel model) {
        String privateKey = "MsJzKdY";

        // The string includes the current session id and uid, so UserSessionManager.login must
        // already have run, as it does in loginCallback.onSuccess.
        String cilpher = "IKLOGIN#" + "RsDyXjH" + "#" + UserSessionManager.getInstance().getSessionId() + "#" +
                UserSessionManager.getInstance().getUid() + "#" + privateKey;

        String localSecret = "";
        if (!TextUtils.isEmpty(model.secret)) {
            localSecret = CodecUtils.hashString(cilpher);

            if (model.secret.equals(localSecret)) {
                // the result of the secret comparison is not acted on
            }
        }

        // Runs after the secret check: it refreshes the following list and posts message 1001 with
        // zero arguments before leaving the screen.
        FollowingRepository.getInstance().refresh();

        MessageDispatcher.getInstance().post(1001, 0, 0, null);
        navigateAfterLogin();
    }

    /**
     * With "86", "13800000000" and code "123456", tokenCode is "8613800000000#123456". Both
     * tokenCode and the encrypted number are built before the asynchronous token fetch.
     */
    public final void submitCode() {
        String originPhoneNum = getStrippedCountryCode() + telNum;
        String tokenCode = originPhoneNum + "#" + getFilledCode();
        String encryptedToken = buildEncryptedToken();
        WatchManTokenLoader.fetchToken()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s ->
                        submitVerifyCode(encryptedToken, tokenCode, s)
                );
    }

    /**
     * Opens the main screen and finishes this activity, so back navigation does not return to code
     * entry.
     */
    public final void navigateAfterLogin() {
        // 主界面跳转
        DMGT.openMainDefault(this);
        finish();
    }

    /**
     * Focusability is enabled before requestFocus so the view can take focus and receive the soft
     * keyboard.
     */
    public final void showKeyboard(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        ((InputMethodManager) editText.getContext().getSystemService(Service.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The soft keyboard opened by showKeyboard is hidden whenever the screen pauses.
        this.hideSoftInput(this);
    }

    @Override
    public void onClick(View view) {
        if (ClickUtils.isFastClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            // The right-hand button is the submit action; tapping the fill-in view reopens the
            // keyboard.
            case R.id.rbtn: {
                submitCode();
                break;
            }

            case R.id.fill_blank_view:
                showKeyboard(this.fillBlankView);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a7);

        readIntentExtras();
        ImageButton backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
        Button rbtn = findViewById(R.id.rbtn);
        rbtn.setText(getString(R.string.hq));
        rbtn.setVisibility(View.VISIBLE);
        rbtn.setOnClickListener(this);
        TextView title = findViewById(androidx.media.R.id.title);
        String titleString = AppContext.getString(R.string.iv);
        title.setText(titleString);

        this.fillBlankView = findViewById(R.id.fill_blank_view);
        // getFilledCode later reads what the user typed into this view.
        this.fillBlankView.setOriginalText("000000");
        this.fillBlankView.setOnClickListener(this);
        this.fillBlankView.setOnTextMatchedListener(new FillBlankView.OnTextMatchedListener() {
            @Override
            public void onTextMatched(boolean matched, String value) {
            }
        });
        // Opens the keyboard and starts input 500 ms after onCreate, on the activity's handler,
        // rather than immediately.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(DevTelCodeIndifyActivity.this.fillBlankView);
                DevTelCodeIndifyActivity.this.fillBlankView.requestInput();
            }
        }, 500);
    }


}
