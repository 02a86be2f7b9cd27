/*
 * A phone-number screen that either logs a user in or binds a phone to the current account, chosen
 * by the fromPage string. The user picks a country code and types a number, which enables the
 * code-request control. The voice-code request stores its request id in requestId. Typing the code
 * then enables the button, which either fetches a token and calls loginWithPhone (results in
 * loginCallback) or calls bindPhone (results in bindCallback). The number is always sent
 * RSA-encrypted and Base64-encoded, alongside MD5 digests built from the area code, number, code
 * and session values. fromPage must be set before onViewHidden builds the layout, because that
 * method reads it to pick titles and button visibility.
 */
package com.quavatro.cyvozo.business.login.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.login.event.LoginPhoneBindEvent;
import com.quavatro.cyvozo.business.login.event.PhoneBindResultEvent;
import com.quavatro.cyvozo.business.login.model.PhoneLoginCtrl;
import com.quavatro.cyvozo.business.login.model.manager.LoginDataManager;
import com.quavatro.cyvozo.business.login.ui.dialog.LoginDialogActivity;
import com.quavatro.cyvozo.business.login.ui.dialog.country.ChooseCountryDialog;
import com.quavatro.cyvozo.business.user.account.entity.PhoneVoiceCodeModel;
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;
import com.quavatro.cyvozo.business.user.entity.UserResultModel;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.widget.InkeEditText;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.common.widget.view.GlobalTitleBar;
import com.quavatro.cyvozo.entity.account.LoginResultModel;
import com.quavatro.cyvozo.entity.account.LoginTypeModel;
import com.pelvonia.amino.network.Network;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackAuthNumberInput;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackAuthPageShow;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackAuthPhoneNumberInput;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackGetAuthNumberClick;
import com.quavatro.cyvozo.tracker.Trackers;

import app.login.UserSessionManager;
import app.room.model.CloseLoginPagesEvent;
import app.room.model.MessageDispatcher;
import app.network2.JsonModelParser;
import app.tracking.LoginTracker;
import app.ui.common.service.login.CountrySelectListener;
import app.ui.common.service.login.country.CountryInfo;
import app.network.http.HttpCallback;
import app.http.result.ApiResult;
import app.util2.ProfileViewHelper;
import app.panel.util.KeyboardUtils;
import app.util2.CodecUtils;
import com.pelvonia.amino.base.utils.digest.DigestUtils;
import app.util2.StringArrayParser;
import app.ui.dialog.DialogHelper;
import app.base.AppContext;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import app.base.codec.Base64Utils;
import app.base.crypto.RsaUtils;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.account.cancel.AccountCancelHelper;
import app.login.success.LoginSuccessHandler;
import app.user.following.manager.FollowingRepository;
import app.security.watchman.WatchManTokenLoader;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.PublicKey;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The view is the click listener for its clickable children, the text watcher for the phone field
 * and the country-selection callback; the code field has its own watcher, codeWatcher.
 */
public class PhoneLoginView extends CyvoZoBaseView implements View.OnClickListener, TextWatcher, CountrySelectListener {

    public GlobalTitleBar titleBar;
    public Button loginButton;
    public RelativeLayout areaChooseLayout;
    public TextView countryCodeView;
    public TextView countryNameView;
    public InkeEditText phoneInput;
    public LoginDialogCountDownTextView countDownView;
    public InkeEditText codeInput;
    public Context context;
    /**
     * Cached copy of the area code, refreshed from countryCodeView's text by afterTextChanged and
     * getRegion; the displayed text is what every read goes back to.
     */
    public String areaCode;
    /**
     * Used only to post the delayed keyboard show, and cleared in onViewDestroy.
     */
    public Handler handler = new Handler();
    /**
     * Guards the bind request against double submission: it is set false before bindPhone and set
     * true again only on a bind failure or an empty bind result.
     */
    public boolean canSubmit = true;
    /**
     * Decides login versus bind and the title texts; compared against "FROM_LOGIN",
     * "FROM_LOGIN_DIALOG", "FROM_REBIND", "LOGIN_PHONE_BIND", "JS_AUTHENTICATION",
     * "CREATE_ROOM_PHONE_BIND" and "FROM_OTHER_LOGIN".
     */
    public String fromPage = "";
    /**
     * Filled by voiceCodeCallback on success and sent with the later login or bind call;
     * resetCountDown clears it.
     */
    public String requestId = "";
    /**
     * These two flags make each input tracking event fire at most once per view instance.
     */
    public boolean phoneTracked = false;
    public boolean codeTracked = false;
    /**
     * Static, so it is shared by all instances; it is passed to every LoginTracker call here but
     * assigned nowhere in this class.
     */
    public static String trackPage;

    public PhoneLoginView(Context context) {
        super(context);
        this.context = context;
    }

    public PhoneLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * For area code "86" the code-request control is enabled only at exactly 11 characters, so 10
     * or 12 characters leave it disabled. For any other code, one character or more is enough. The
     * phone-input tracking event fires on the first length that is accepted.
     */
    @Override
    public void afterTextChanged(Editable s) {
        int length = s.toString().length();
        areaCode = getAreaCode();
        if ("86".equals(areaCode)) {
            if (length == 11) {
                trackPhoneNumberInput();
                countDownView.setEnabled(true);
            } else {
                countDownView.setEnabled(false);
            }
        } else {
            if (length > 0) {
                trackPhoneNumberInput();
                countDownView.setEnabled(true);
            } else {
                countDownView.setEnabled(false);
            }

        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps on the same view are dropped before any branch runs.
        if (ClickUtils.isFastClick(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.back:
                if (context != null && context instanceof CyvoZoBaseActivity) {
                    ((CyvoZoBaseActivity) context).finish();
                }
                break;
            case R.id.check_bind_count_down:
                // The control is disabled first so that a second tap cannot send a second request.
                // It is re-enabled right away only when the device is offline; a failed request
                // resets it through resetCountDown.
                countDownView.setEnabled(false);
                if (Network.getNetworkMode() != Network.NetworkMode.NET_WORK_OK) {
                    countDownView.setEnabled(true);
                    ToastUtils.showToast(getContext().getResources().getString(R.string.sy));
                    return;
                }

                Trackers.getInstance().sendTrackData(new TrackGetAuthNumberClick());
                // The purpose sent is "login" for the two login sources and "bind" for every other
                // source, including rebind.
                if ("FROM_LOGIN".equals(fromPage) || "FROM_LOGIN_DIALOG".equals(fromPage)) {
                    PhoneLoginCtrl.requestPhoneVoiceCode(voiceCodeCallback, getPhone(), getRegion(), getSecret(), "login").subscribe();
                } else {
                    PhoneLoginCtrl.requestPhoneVoiceCode(voiceCodeCallback, getPhone(), getRegion(), getSecret(), "bind").subscribe();
                }
                break;
            case R.id.btn_phone_login:
                if (Network.getNetworkMode() != Network.NetworkMode.NET_WORK_OK) {
                    ToastUtils.showToast(getContext().getResources().getString(R.string.sy));
                    return;
                }
                // The checks run in a fixed order: network first, then a non-empty phone field,
                // then a non-empty code.
                if (TextUtils.isEmpty(phoneInput.getText())) {
                    ToastUtils.showToast(AppContext.getString(R.string.qp));
                    return;
                }

                if (TextUtils.isEmpty(getPhoneCode())) {
                    ToastUtils.showToast(AppContext.getString(R.string.qd));
                    return;
                }

                //登陆接口逻辑
                if ("FROM_LOGIN".equals(fromPage) || "FROM_LOGIN_DIALOG".equals(fromPage)) {
                    // rawInfo is area code + trimmed number + "#" + code, e.g. "44" + "7700" + "#"
                    // + "1234" gives "447700#1234"; loginWithPhone sends its MD5.
                    String rawInfo = getAreaCode() + phoneInput.getText().toString().trim() + "#" + getPhoneCode();
                    // The encrypted number and rawInfo are captured before the asynchronous token
                    // fetch, so the request carries what was on screen at the moment of the tap.
                    final String phone = getPhone();
                    WatchManTokenLoader.fetchToken()
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(str -> loginWithPhone(phone, rawInfo, str));

                    // Disabled at once so the login cannot be sent twice; loginCallback turns it
                    // back on after a failure.
                    loginButton.setEnabled(false);
                    return;
                }

                // The two login sources have already returned above, so this extra check only
                // stops FROM_REBIND, which never submits a bind from this button.
                if ("FROM_LOGIN".equals(fromPage) || "FROM_LOGIN_DIALOG".equals(fromPage) || "FROM_REBIND".equals(fromPage)) {
                    return;
                }

                //绑定接口逻辑
                if (!canSubmit) {
                    return;
                }
                canSubmit = false;
                // The bind digest input adds uid and session id: area code + number + "#" + code +
                // "#" + uid + "#" + session id.
                String rawInfo = getAreaCode() + phoneInput.getText().toString().trim() + "#" + getPhoneCode()
                        + "#" + UserSessionManager.getInstance().getUid()
                        + "#" + UserSessionManager.getInstance().getSessionId();
                PhoneLoginCtrl.bindPhone(bindCallback, requestId, getPhone(), getPhoneCode(),
                        DigestUtils.md5Hex(rawInfo.getBytes(Charset.forName("UTF-8")))).subscribe();
                break;
            case R.id.phone_login_choose_area:
                // Requires the context to be an Activity; the dialog reports the choice back
                // through onCountrySelected.
                ChooseCountryDialog dialog = new ChooseCountryDialog((Activity) getContext());
                dialog.setOnCountryChosenListener(this);
                dialog.show();
                break;
            case R.id.rbtn:
                // exitPage opens the home screen and finishes the activity.
                exitPage();
                break;
        }
    }

    /**
     * Every touch that reaches this view group first hides the keyboard. A failure, such as a
     * context that is not an Activity, is only printed, and normal touch dispatch still runs.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            KeyboardUtils.hideKeyboardFromWindow((Activity) getContext(), getWindowToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onViewHidden() {
        // All view fields are assigned here, so every callback that touches titleBar, loginButton,
        // phoneInput, codeInput or countDownView needs this method to have run first.
        super.onViewHidden();


        this.setContentView(R.layout.rg);
        titleBar = (GlobalTitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle(AppContext.getString(R.string.xa));
        titleBar.setStyle(2);
        titleBar.setOnClick(new GlobalTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                if ("LOGIN_PHONE_BIND".equals(fromPage)) {
                    EventBus.getDefault().post(new LoginPhoneBindEvent(false));
                }

                ((CyvoZoBaseActivity) PhoneLoginView.this.getContext()).finish();
            }
        });

        titleBar.setOnSubTitleClick(new GlobalTitleBar.OnSubTitleClickListener() {
            @Override
            public void onSubTitleClick() {
                closeView(PhoneLoginView.this);
            }
        });

        loginButton = (Button) findViewById(R.id.btn_phone_login);
        loginButton.setText(getResources().getString(R.string.qf));

        loginButton.setOnClickListener(this);
        // These bind-type sources get the bind title and button texts. Any source not named here
        // keeps the login texts set above.
        if ("LOGIN_PHONE_BIND".equals(fromPage) || "FROM_REBIND".equals(fromPage)
                || "JS_AUTHENTICATION".equals(fromPage) || "CREATE_ROOM_PHONE_BIND".equals(fromPage)) {

            applyTitleTexts();
        } else if ("FROM_OTHER_LOGIN".equals(fromPage)) {
            // FROM_OTHER_LOGIN uses the bind texts but clears the subtitle and hides the back
            // button, leaving no way back from the title bar.
            applyTitleTexts();
            titleBar.setSubTitle("");
            titleBar.hideBackButton();
        }

        areaChooseLayout = (RelativeLayout) findViewById(R.id.phone_login_choose_area);
        areaChooseLayout.setOnClickListener(this);
        countryCodeView = (TextView) findViewById(R.id.tv_phone_login_country_code);
        countryNameView = (TextView) findViewById(R.id.tv_phone_login_country);
        phoneInput = (InkeEditText) findViewById(R.id.edit_phone_login_phonenum);
        countDownView = (LoginDialogCountDownTextView) findViewById(R.id.check_bind_count_down);
        // Stays disabled until afterTextChanged accepts the number; each countdown runs for 60.
        countDownView.setEnabled(false);
        countDownView.setOnClickListener(this);
        countDownView.setTime(60);
        phoneInput.addTextChangedListener(this);
        codeInput = (InkeEditText) findViewById(R.id.edit_phone_login_verifycode);
        codeInput.addTextChangedListener(codeWatcher);

        String code = AppContext.getString(R.string.q9);
        // The default code string may carry a leading '+', which is stripped because setAreaCode
        // adds exactly one back.
        this.setAreaCode(code.replace("+", ""));

        // An integer resource picks the country-name asset: 2 selects the English file, and any
        // other value selects the Chinese one.
        int lang = getResources().getInteger(R.integer.n);
        String fileName = "areacode_cn.xml";
        switch (lang) {
            case 1:
                fileName = "areacode_cn.xml";
                break;
            case 2:
                fileName = "areacode_en.xml";
                break;
            default:
                fileName = "areacode_cn.xml";
        }

        InputStream is = null;
        // A failure to open the asset is only printed; if the lookup then yields an empty name, a
        // default name string is shown instead.
        try {
            is = getContext().getAssets().open(fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        code = StringArrayParser.lookupKey(is, code);
        if (TextUtils.isEmpty(code)) {
            code = AppContext.getString(R.string.q_);
        }
        countryNameView.setText(code);

        // The keyboard opens 500 ms later. The runnable goes through handler so that onViewDestroy
        // can cancel it if the view is torn down first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(getContext(), phoneInput);
            }
        }, 500);
        // The phone field's maximum length is derived from the area code shown at setup.
        this.setPhoneNumMaxLength(getAreaCode());
        // Rebind hides the submit button, sets a subtitle and hides the back button; codeWatcher
        // leaves a hidden button untouched.
        if ("FROM_REBIND".equals(fromPage)) {
            loginButton.setVisibility(INVISIBLE);
            titleBar.setSubTitle(AppContext.getString(R.string.mh));
            titleBar.hideBackButton();
        }

        Trackers.getInstance().sendTrackData(new TrackAuthPageShow());
    }

    @Override
    public void onCountrySelected(CountryInfo country) {
        // A null selection is ignored, which keeps the current code and name.
        if (country == null) return;
        applyCountry(country, true);
    }

    @Override
    public void onViewDestroy() {
        // Removes the pending keyboard runnable so it cannot run against a destroyed view.
        handler.removeCallbacksAndMessages(null);
        super.onViewDestroy();
    }

    public void setAreaCode(String code) {
        // The area code is stored only as displayed text with one leading '+'; getAreaCode strips
        // it again, e.g. "44" → "+44" → "44".
        countryCodeView.setText("+" + code);
    }

    private static void closeView(PhoneLoginView view) {
        // Shared exit path for the subtitle click, the default bind branch and the user-info
        // success.
        view.exitPage();
    }


    public HttpCallback<ApiResult<PhoneVoiceCodeModel>> voiceCodeCallback = new HttpCallback<ApiResult<PhoneVoiceCodeModel>>() {

        @Override
        public void onSuccess(ApiResult<PhoneVoiceCodeModel> result) {
            // A null result is ignored and leaves the countdown running. A null model resets the
            // countdown, which also clears requestId, tracks with code -1 and a default message,
            // and shows a dialog. A model tracks "0" and keeps its request_id for the later login
            // or bind.
            if (result == null) {
                return;
            }
            String errorMsg = null;
            int dcode = -1;
            PhoneVoiceCodeModel model = result.getModel();
            if (model == null) {
                resetCountDown();

                errorMsg = AppContext.getString(R.string.qm);
                if (model != null) {
                    errorMsg = model.error_msg;
                    dcode = model.dm_error;
                }
                LoginTracker.trackPhoneAuthWithEnter(dcode + "", errorMsg, trackPage);
                DialogHelper.showOneButtonDialog(PhoneLoginView.this.getContext(), errorMsg);

                if (countDownView != null) {
                    countDownView.resetState();
                }
                return;
            }
            LoginTracker.trackPhoneAuthWithEnter("0", "", trackPage);
            requestId = model.request_id;
        }

        @Override
        public void onFail(int errCode, String error) {
            // An empty message or code -1 is replaced by a default string before the dialog and
            // tracking use it.
            if (TextUtils.isEmpty(error) || errCode == -1) {
                error = AppContext.getString(R.string.qm);
            }
            DialogHelper.showOneButtonDialog(PhoneLoginView.this.getContext(), error);
            LoginTracker.trackPhoneAuthWithEnter("-1", error, trackPage);
            resetCountDown();
        }
    };


    public HttpCallback<ApiResult<BaseModel>> bindCallback = new HttpCallback<ApiResult<BaseModel>>() {

        @Override
        public void onSuccess(ApiResult<BaseModel> result) {
            // An empty model re-opens submission and shows a default error. On success the uid is
            // cached under area code + number, then each source takes its own exit: the route hook
            // and finish, a LoginPhoneBindEvent(true), a PhoneBindResultEvent(0, ""), or exitPage
            // for all other sources.
            if (result == null) {
                return;
            }
            BaseModel model = result.getModel();

            if (model == null) {
                canSubmit = true;
                loginButton.setEnabled(true);
                String errorMsg = AppContext.getString(R.string.qm);
                if (model != null) {
                    errorMsg = model.error_msg;
                }
                DialogHelper.showOneButtonDialog(PhoneLoginView.this.getContext(), errorMsg);
                return;
            }

            if (phoneInput != null) {
                ProfileViewHelper.cacheStringByKey(getAreaCode() + phoneInput.getText().toString().trim(), UserSessionManager.getInstance().getUid());
            }

            if ("CREATE_ROOM_PHONE_BIND".equals(fromPage)) {
                DMGT.reservedHookO(PhoneLoginView.this.getContext());
                finishActivity();

            } else if ("LOGIN_PHONE_BIND".equals(fromPage)) {
                EventBus.getDefault().post(new LoginPhoneBindEvent(true));

                finishActivity();

            } else if ("JS_AUTHENTICATION".equals(fromPage)) {
                EventBus.getDefault().post(new PhoneBindResultEvent(0, ""));

                finishActivity();

            } else {
                closeView(PhoneLoginView.this);
            }
        }

        private void finishActivity() {
            ((Activity) getContext()).finish();
        }

        @Override
        public void onFail(int errCode, String error) {
            // JS_AUTHENTICATION receives the raw error code and message before the message is
            // blanked; an empty message or code -1 shows a dialog with empty text.
            if ("JS_AUTHENTICATION".equals(fromPage)) {
                EventBus.getDefault().post(new PhoneBindResultEvent(errCode, error));
            }
            if (TextUtils.isEmpty(error) || errCode == -1) {
                error = "";
            }
            DialogHelper.showOneButtonDialog(PhoneLoginView.this.getContext(), error);
            // Both are restored so that the user can retry the bind.
            canSubmit = true;
            loginButton.setEnabled(true);
        }
    };

    /**
     * 登陆回调
     */
    public HttpCallback<JsonModelParser<LoginResultModel>> loginCallback = new HttpCallback<JsonModelParser<LoginResultModel>>() {
        // An empty model tracks a failure with -1, shows a default message and re-enables the
        // button. A model is saved as the phone login session and the cancel code is reset to 0.
        // The uid is then cached under area code + number.
        @Override
        public void onSuccess(JsonModelParser<LoginResultModel> result) {
            if (result == null) {
                return;
            }
            LoginResultModel model = result.getModel();
            if (model == null) {
                String errorMsg = AppContext.getString(R.string.ql);
                int dcode = -1;
                if (model != null) {
                    errorMsg = model.error_msg;
                    dcode = model.dm_error;
                }
                LoginTracker.trackLoginResultWithEnter("phone", -1, dcode, errorMsg, trackPage);
                DialogHelper.showOneButtonDialog(PhoneLoginView.this.getContext(), errorMsg);
                loginButton.setEnabled(true);
                return;
            }
            LoginDataManager.getInstance().markFirstInShortPlayPraise();
            UserSessionManager.getInstance().saveLoginType(new LoginTypeModel("login_type_phone"));
            UserSessionManager.getInstance().login(model);
            AccountCancelHelper.instance.setCancelCode(0);
            ProfileViewHelper.cacheStringByKey(getAreaCode() + phoneInput.getText().toString().trim(), UserSessionManager.getInstance().getUid());

            if ("FROM_LOGIN_DIALOG".equals(fromPage)) {
                // Logins from the dialog also report LoginDialogActivity's default code to the
                // tracker.
                LoginTracker.trackLoginResultWithGroup("phone", model.first_login ? 1 : 0, 0, null, trackPage, String.valueOf(LoginDialogActivity.getDefaultCode()));
            } else {
                LoginTracker.trackLoginResultWithEnter("phone", model.first_login ? 1 : 0, 0, null, trackPage);
            }

            // A first login hands off to LoginSuccessHandler; a returning user goes through
            // handleLoginSuccess.
            if (model.first_login) {
                new LoginSuccessHandler(getContext(), model).fetchUserInfo();
            } else {
                handleLoginSuccess(model);
            }
        }

        @Override
        public void onFail(int errCode, String error) {
            // Code 2010 ends here with only the button re-enabled; loginWithPhone's subscriber
            // reacts to that code when the parser carries a model.
            loginButton.setEnabled(true);
            if (errCode == 2010) {//被注销
                return;
            }
            if (TextUtils.isEmpty(error) || errCode == -1) {
                error = AppContext.getString(R.string.ql);
            }
            DialogHelper.showOneButtonDialog(PhoneLoginView.this.getContext(), error);
            LoginTracker.trackLoginResultWithEnter("phone", -1, errCode, error, trackPage);
        }
    };

    /**
     * 获取手机号
     */
    private String getPhone() {
        // Area code + trimmed number, e.g. "44" + "7700" → "447700", is encrypted with the public
        // key from the rsa_public_key.pem asset and Base64-encoded. Any exception leaves the
        // result as the empty string.
        String phoneNumber = phoneInput.getText().toString().trim();
        String fullNumber = getAreaCode() + phoneNumber;
        String result = "";
        try {
            PublicKey key = RsaUtils.loadPublicKey(getContext().getResources().getAssets().open("rsa_public_key.pem"));
            byte[] res = RsaUtils.encrypt(fullNumber.getBytes(Charset.forName("UTF-8")), key);
            result = Base64Utils.encode(res);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 获取手机验证码
     */
    private String getPhoneCode() {
        // The trimmed code is used both for the emptiness check and for the request body.
        return codeInput.getText().toString().trim();
    }

    /**
     * 获取国家地区
     */
    private String getRegion() {
        // Returns "" for area code "86" and "other" for every other code, refreshing the cached
        // areaCode on the way.
        areaCode = getAreaCode();
        return "86".equals(areaCode) ? "" : "other";
    }

    private String getSecret() {
        // The MD5 hex of area code + number, sent with the voice-code request.
        String sign = getAreaCode() + phoneInput.getText().toString().trim();
        return DigestUtils.md5Hex(sign.getBytes(Charset.forName("UTF-8")));
    }

    private String getAreaCode() {
        // Reads the displayed code and strips '+', e.g. "+86" → "86".
        String areaCode = countryCodeView.getText().toString().trim();
        if (!TextUtils.isEmpty(areaCode)) {
            areaCode = areaCode.replace("+", "");
        }
        return areaCode;
    }

    public HttpCallback<ApiResult<UserResultModel>> userInfoCallback = new HttpCallback<ApiResult<UserResultModel>>() {

        @Override
        public void onSuccess(ApiResult<UserResultModel> result) {
            // A missing result or model is ignored. Otherwise CloseLoginPagesEvent is posted
            // before the session user is updated, and the view then exits to home.
            if (result == null || result.getModel() == null) {
                return;
            }
            UserResultModel thirdInfo = result.getModel();

            EventBus.getDefault().post(new CloseLoginPagesEvent());

            UserSessionManager.getInstance().updateUser(thirdInfo.user);

            closeView(PhoneLoginView.this);
        }

        @Override
        public void onFail(int resultCode, String msg) {
            showFailure(resultCode, msg);
        }
    };

    public void showFailure(int resultCode, String msg) {
        // This result code is dropped without a toast.
        if (resultCode == 0x2C5) {
            return;
        }

        // An empty message or code -1 falls back to a default string.
        boolean isEmpty = TextUtils.isEmpty(msg) || resultCode == -1;
        if (isEmpty) {
            msg = AppContext.getString(R.string.qa);
        }

        ToastUtils.showToast(msg);
    }

    /**
     * 登陆成功逻辑
     */
    public final void handleLoginSuccess(LoginResultModel model) {
        String sign = "" + UserSessionManager.getInstance().getSessionId()
                + "#" + UserSessionManager.getInstance().getUid() + "";
        if (!TextUtils.isEmpty(model.secret) && model.secret.equals(CodecUtils.hashString(sign))) {
        }

        // Refreshes the following list and posts message 1001. The dialog source then closes the
        // login pages, and refreshUserInfo continues in userInfoCallback.
        FollowingRepository.getInstance().refresh();
        MessageDispatcher.getInstance().post(1001, 0, 0, null);

        if ("FROM_LOGIN_DIALOG".equals(fromPage)) {
            EventBus.getDefault().post(new CloseLoginPagesEvent());
        }

        refreshUserInfo();
    }

    public final void exitPage() {
        // The context must be an Activity, because of the cast used to finish it.
        DMGT.openHome(this.getContext());
        ((Activity) getContext()).finish();
    }

    public final void applyTitleTexts() {
        // Needs titleBar and loginButton, so it can only run after both are found in onViewHidden.
        titleBar.setTitle(getResources().getString(R.string.al));
        loginButton.setText(getResources().getString(R.string.fj));
    }

    private void setPhoneNumMaxLength(String code) {
        phoneInput.setMaxLength(ProfileViewHelper.getPhoneNumberLength(code));
        ProfileViewHelper.getShortPhoneLength(code);
    }

    public final void resetCountDown() {
        // Clearing requestId keeps a later login or bind from sending the id of a request that
        // failed.
        requestId = "";
        if (countDownView != null) {
            countDownView.resetState();
        }
    }

    public final void trackPhoneNumberInput() {
        // The flag makes this tracking event fire at most once per view instance.
        if (!phoneTracked) {
            phoneTracked = true;
            Trackers.getInstance().sendTrackData(new TrackAuthPhoneNumberInput());
        }
    }

    public final void trackAuthNumberInput() {
        // Same once-only guard for the code-input event.
        if (!codeTracked) {
            codeTracked = true;
            Trackers.getInstance().sendTrackData(new TrackAuthNumberInput());
        }
    }

    public TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The button is enabled only for a non-empty trimmed code, and only while it is
            // visible, so a rebind screen's hidden button stays as it is.
            String str = codeInput != null ? codeInput.getText().toString().trim() : "";
            if (TextUtils.isEmpty(str)) {
                if (loginButton.getVisibility() == View.VISIBLE) {
                    loginButton.setEnabled(false);
                }
            } else {
                if (loginButton.getVisibility() == View.VISIBLE) {
                    trackAuthNumberInput();
                    loginButton.setEnabled(true);
                }
            }
        }
    };

    public void refreshUserInfo() {
        // Runs only with a stored login result, a logged-in session and a non-zero uid; otherwise
        // nothing is requested.
        if (UserSessionManager.getInstance().getLoginResult() == null) {
            return;
        }
        if (UserSessionManager.getInstance().isLoggedIn() && UserSessionManager.getInstance().getLoginResult().uid != 0) {
            UserInfoCtrl.getUserInfo(
                    userInfoCallback, UserSessionManager.getInstance().getLoginResult().uid)
                    .subscribe();
        }
    }

    public void applyCountry(CountryInfo country, boolean isServerOp) {
        if (country == null) return;
        // The chosen codeName goes into areaCode and onto the screen with a '+'; later reads take
        // it back from the screen.
        areaCode = country.codeName;
        setAreaCode(areaCode);
        countryNameView.setText(country.name);
    }

    private void loginWithPhone(String phoneNumber, String rawInfo, String token) {
        // Called on the main thread once the token arrives. The request carries requestId, the
        // encrypted number, the code, the MD5 of rawInfo, 0 and the token.
        PhoneLoginCtrl.phoneLogin(loginCallback,
                requestId,
                phoneNumber,
                getPhoneCode(),
                DigestUtils.md5Hex(rawInfo.getBytes()),
                0,
                token
        ).subscribe(new rx.Subscriber<JsonModelParser<LoginResultModel>>() {
            @Override
            public void onNext(JsonModelParser<LoginResultModel> parser) {
                // A 2010 response that carries a model opens the account-cancel dialog for that
                // uid, and its callback finishes the activity; completion and errors are ignored
                // here.
                if (parser.getCode() == 2010 && parser.getModel() != null) {
                    AccountCancelHelper.instance.showCancelDialogWithCallback(context, parser.getModel().uid, new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            if (context != null && context instanceof CyvoZoBaseActivity) {
                                ((CyvoZoBaseActivity) context).finish();
                            }
                            return null;
                        }
                    });
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }
}
