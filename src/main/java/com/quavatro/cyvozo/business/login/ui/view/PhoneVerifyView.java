/*
 * Runs a phone-verification screen that lifts a block on the account given by relieveUid: the user
 * picks a country code, enters a number, asks for a code and then submits it. Child views are
 * looked up and wired only in onViewHidden, so every view field is null until it has run. A code
 * request goes through smsCodeCallback, which sets codeSent and stores the server's requestId; the
 * submit click sends that requestId with the typed code. Both requests carry the number twice,
 * RSA-encrypted from getPhone and MD5-hashed from getSecret, each over area code plus digits.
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
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.login.model.PhoneLoginCtrl;
import com.quavatro.cyvozo.business.login.ui.dialog.country.ChooseCountryDialog;
import com.quavatro.cyvozo.business.user.account.entity.PhoneVoiceCodeModel;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.widget.InkeEditText;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.pelvonia.amino.network.Network;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

import app.tracking.LoginTracker;
import app.ui.common.service.ServiceLocator;
import app.ui.common.service.login.country.CountryInfo;
import app.ui.common.service.login.CountrySelectListener;
import app.ui.common.service.login.LoginCallback;
import app.network.http.HttpCallback;
import app.http.result.ApiResult;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.base.AppContext;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import app.base.codec.Base64Utils;
import app.base.crypto.RsaUtils;
import app.util2.StringArrayParser;
import app.util2.ProfileViewHelper;
import app.panel.util.KeyboardUtils;
import com.pelvonia.amino.base.utils.digest.DigestUtils;
import app.ui.dialog.DialogHelper;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.PublicKey;

public class PhoneVerifyView extends CyvoZoBaseView implements View.OnClickListener, TextWatcher, CountrySelectListener {
    public InkeEditText phoneEditText;
    public InkeEditText verifyCodeEdit;
    public LoginDialogCountDownTextView countDownView;
    public TextView titleView;
    public ImageButton backButton;
    public Button loginButton;
    public RelativeLayout chooseAreaLayout;
    public TextView countryCodeView;
    public TextView countryNameView;
    /**
     * Filled from a code-request response and cleared by resetCountDown; if the user submits
     * before a code response arrives, an empty string is sent.
     */
    public String requestId = "";
    /**
     * Used only for the delayed keyboard popup; onViewDestroy drops whatever is still pending.
     */
    public Handler handler = new Handler();
    /**
     * afterTextChanged reloads this from countryCodeView before testing it, so a stale value never
     * decides the 11-digit rule.
     */
    public String selectedAreaCode;
    public Context context;
    /**
     * True after any non-null code-request success, false after a failure; while false,
     * verifyCodeWatcher keeps the login button disabled.
     */
    public boolean codeSent = false;

    public TextWatcher verifyCodeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The button is enabled only when the code field is non-empty and a code was sent. The
            // watcher runs only on edits to the code field, so codeSent turning true later does
            // not enable the button until the user types again.
            if (s == null || (s != null && s.toString().length() == 0) || !codeSent) {
                if (loginButton.getVisibility() == VISIBLE) {
                    loginButton.setEnabled(false);
                }
            } else {
                if (loginButton.getVisibility() == VISIBLE) {
                    loginButton.setEnabled(true);
                }
            }
        }
    };

    public HttpCallback<ApiResult<PhoneVoiceCodeModel>> smsCodeCallback = new HttpCallback<ApiResult<PhoneVoiceCodeModel>>() {

        @Override
        public void onSuccess(ApiResult<PhoneVoiceCodeModel> t) {
            // A null result is ignored: codeSent stays as it was and the countdown is not reset.
            if (t == null) {
                return;
            }

            // Set before the payload check, so even a response without data counts as a sent code.
            codeSent = true;

            PhoneVoiceCodeModel model = t.getData();
            // A response without data is treated as a failure: requestId is cleared, the countdown
            // is reset, "-1" is tracked and the generic message is shown.
            if (model == null) {
                resetCountDown();
                String sendSms = AppContext.getString(R.string.qm);
                LoginTracker.trackPhoneAuth("-1", sendSms);
                DialogHelper.showOneButtonDialog(getContext(), sendSms);

                if (countDownView != null) {
                    countDownView.resetState();
                }
                return;
            }

            String errorTag = model.error_msg;
            // Two tracking events are sent: first the server's dm_error with error_msg, then "0"
            // with an empty tag.
            LoginTracker.trackPhoneAuth(model.dm_error + "", errorTag);
            LoginTracker.trackPhoneAuth("0", "");
            requestId = model.request_id;
        }

        @Override
        public void onFail(int code, String msg) {
            codeSent = false;
            // An empty message or code -1 is replaced by the same generic string used for a
            // missing payload.
            if (TextUtils.isEmpty(msg) || code == -1) {
                msg = AppContext.getString(R.string.qm);
            }
            DialogHelper.showOneButtonDialog(getContext(), msg);
            LoginTracker.trackPhoneAuth("-1", msg);
            // Clears requestId and the countdown so the user can request a new code.
            resetCountDown();
        }
    };
    public rx.functions.Action1<ApiResult<BaseModel>> loginCallback = new rx.functions.Action1<ApiResult<BaseModel>>() {
        @Override
        public void call(ApiResult<BaseModel> apiResult) {
            if (apiResult == null) {
                return;
            }
            // All three must hold: the call succeeded, data is present, and the data itself
            // reports success.
            boolean unlockSuccess = apiResult.isSuccessful() && apiResult.getData() != null && apiResult.getData().isSuccess();
            if (unlockSuccess) {
                // LoginCallback is notified before the host activity is finished.
                ServiceLocator.get(LoginCallback.class).onLoginPrompt(getContext());
                finishActivity();
            } else {
                // The submit click disabled the button, so it is re-enabled here to allow a retry;
                // a dialog appears only when the server sent a message.
                loginButton.setEnabled(true);

                if (!TextUtils.isEmpty(apiResult.getErrorMsg())) {
                    DialogHelper.showOneButtonDialog(getContext(), apiResult.getErrorMsg());
                }
            }
        }
    };
    /**
     * Stays 0 until setRelieveUid is called, and is sent as is with the unlock request.
     */
    public int relieveUid = 0;

    /**
     * Turns the label "+86" into "86" by removing every plus; an empty label gives an empty
     * string.
     */
    private String getAreaCode() {
        String codeText = countryCodeView.getText().toString().trim();
        if (!TextUtils.isEmpty(codeText)) {
            codeText = codeText.replace("+", "");
        }
        return codeText;
    }

    /**
     * Joins area code and number, e.g. "86" and "123" give "86123". The public key is reloaded
     * from assets on each call, and any exception is swallowed, so the request then carries an
     * empty phone value.
     */
    private String getPhone() {
        String phonenumber = phoneEditText.getText().toString().trim();
        String fullNumber = getAreaCode() + phonenumber;
        String ciphertext = "";
        try {
            PublicKey pubkey = RsaUtils.loadPublicKey(getContext().getResources().getAssets().open("rsa_public_key.pem"));
            byte[] encodedBytes = RsaUtils.encrypt(fullNumber.getBytes(Charset.forName("UTF-8")), pubkey);
            ciphertext = Base64Utils.encode(encodedBytes);
        } catch (Exception e) {
        }
        return ciphertext;
    }

    /**
     * MD5 hex digest over the same joined string that getPhone encrypts.
     */
    private String getSecret() {
        String phonenumber = phoneEditText.getText().toString().trim();
        String fullNumber = getAreaCode() + phonenumber;
        return DigestUtils.md5Hex(fullNumber.getBytes(Charset.forName("UTF-8")));
    }

    /**
     * Also refreshes selectedAreaCode as a side effect; "86" maps to "cn", and any other value,
     * including empty, maps to "other".
     */
    private String getRegion() {
        String areacode = getAreaCode();
        selectedAreaCode = areacode;
        if ("86".equals(areacode))
            return "cn";
        else
            return "other";
    }

    private String getPhoneCode() {
        return verifyCodeEdit.getText().toString().trim();
    }

    public PhoneVerifyView(Context context) {
        super(context);
        this.context = context;
    }

    public PhoneVerifyView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
    }

    /**
     * Does nothing unless the context is an CyvoZoBaseActivity.
     */
    public final void finishActivity() {
        if (context != null && context instanceof CyvoZoBaseActivity) {
            ((CyvoZoBaseActivity) context).finish();
        }
    }

    public final void resetCountDown() {
        requestId = "";
        if (countDownView != null) {
            countDownView.resetState();
        }
    }

    @Override
    public void onClick(View v) {
        // The fast-click filter runs first, so a double tap cannot send two requests.
        if (ClickUtils.isFastClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.back:
                finishActivity();
                break;

            case R.id.btn_phone_login:
                // When offline, only a toast is shown and the button stays enabled.
                if (Network.getNetworkMode() != Network.NetworkMode.NET_WORK_OK) {
                    ToastUtils.show(getContext().getResources().getString(R.string.sy));
                    return;
                }
                // The result is observed on the main thread and handled by loginCallback through
                // doOnNext. The button is disabled right after subscribing and is re-enabled only
                // by an unsuccessful response.
                PhoneLoginCtrl.unlockBlackUser(null, relieveUid, getPhone(), getSecret(), requestId, getPhoneCode())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .doOnNext(loginCallback)
                        .subscribe(new DefaultSubscriber<>("PhoneVerifyView-->PhoneLoginCtrl.relieveBlack"));

                loginButton.setEnabled(false);
                break;
            case R.id.check_bind_count_down:
                // Disabled before the network check so a second tap is ignored; it is re-enabled
                // only on the offline path, and otherwise smsCodeCallback drives its state.
                countDownView.setEnabled(false);

                if (Network.getNetworkMode() != Network.NetworkMode.NET_WORK_OK) {
                    countDownView.setEnabled(true);
                    ToastUtils.show(getContext().getResources().getString(R.string.sy));
                    return;
                }
                // "unlock" names the purpose of the code; getRegion also updates selectedAreaCode
                // here.
                PhoneLoginCtrl.requestPhoneVoiceCode(smsCodeCallback, getPhone(), getRegion(), getSecret(), "unlock")
                        .subscribe(new DefaultSubscriber<>("PhoneVerifyView-->PhoneLoginCtrl.phoneSmsCode"));
                break;

            case R.id.phone_login_choose_area:
                // The cast assumes the view's context is an Activity and throws otherwise.
                ChooseCountryDialog areadialog = new ChooseCountryDialog((Activity) getContext());
                areadialog.setOnCountryChosenListener(this);
                areadialog.show();
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            Activity activity = (Activity) getContext();
            KeyboardUtils.hideSoftInput(activity, getWindowToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onCountrySelected(CountryInfo info) {
        if (info == null) {
            return;
        }
        applyCountry(info, true);
    }

    public void applyCountry(CountryInfo info, boolean showToast) {
        if (info == null) {
            return;
        }
        // The updated label is what getAreaCode reads for later requests; the phone max length and
        // the code-button state are not recomputed here.
        selectedAreaCode = info.codeName;
        setAreaCode(info.codeName);
        countryNameView.setText(info.name);
    }

    public void setAreaCode(String code) {
        // The "+" added here is stripped again by getAreaCode.
        countryCodeView.setText("+" + code);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // With area code 86, only exactly 11 characters enable the code button, so 10 or 12
        // disable it; any other code needs just one character.
        String phone = s.toString();
        int count = phone.length();
        selectedAreaCode = getAreaCode();
        if ("86".equals(selectedAreaCode)) {
            if (count == 11) {
                countDownView.setEnabled(true);
            } else {
                countDownView.setEnabled(false);
            }
        } else {
            if (count > 0)
                countDownView.setEnabled(true);
            else
                countDownView.setEnabled(false);
        }
    }

    public void setRelieveUid(int relieveUid) {
        this.relieveUid = relieveUid;
    }

    @Override
    public void onViewHidden() {
        super.onViewHidden();
        this.setContentView(R.layout.ri);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(getResources().getString(R.string.qs));
        backButton = (ImageButton) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        loginButton = (Button) findViewById(R.id.btn_phone_login);
        loginButton.setOnClickListener(this);
        loginButton.setEnabled(false);
        chooseAreaLayout = (RelativeLayout) findViewById(R.id.phone_login_choose_area);
        chooseAreaLayout.setOnClickListener(this);
        countryCodeView = (TextView) findViewById(R.id.tv_phone_login_country_code);
        countryNameView = (TextView) findViewById(R.id.tv_phone_login_country);
        phoneEditText = (InkeEditText) findViewById(R.id.edit_phone_login_phonenum);
        countDownView = (LoginDialogCountDownTextView) findViewById(R.id.check_bind_count_down);
        countDownView.setEnabled(false);
        countDownView.setOnClickListener(this);
        // The countdown length given to the countdown view is 60.
        countDownView.setTime(60);
        phoneEditText.addTextChangedListener(this);

        verifyCodeEdit = (InkeEditText) findViewById(R.id.edit_phone_login_verifycode);
        verifyCodeEdit.addTextChangedListener(verifyCodeWatcher);

        String xmlname = "areacode_cn.xml";
        InputStream is = null;

        // The plus is stripped for the label, but the raw resource string is the lookup key for
        // the country name.
        String defaultAreaCode = AppContext.getString(R.string.q9);
        setAreaCode(defaultAreaCode.replace("+", ""));

        // The integer resource picks the area-code file: 1 picks areacode_cn.xml, 2 picks
        // areacode_en.xml, and any other value keeps areacode_cn.xml.
        switch (getResources().getInteger(R.integer.n)) {
            case  1:
                xmlname = "areacode_cn.xml";
                break;
            case  2:
                xmlname = "areacode_en.xml";
            default:
                break;

        }
        // If opening the asset fails, the exception is printed and is stays null; a fallback name
        // is used whenever the lookup comes back empty.
        try {
            is = getContext().getAssets().open(xmlname);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String countryName = StringArrayParser.lookupKey(is, defaultAreaCode);
        if(TextUtils.isEmpty(countryName)){
            countryName = AppContext.getString(R.string.q_);
        }
        countryNameView.setText(countryName);

        //延迟弹出软键盘
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(getContext(), phoneEditText);
            }
        }, 500);

        // The max length follows the default area code only, since a later country choice does not
        // call this again.
        setPhoneNumMaxLength(getAreaCode());

    }

    @Override
    public void onViewDestroy() {
        // Pending runnables are removed first, so the keyboard call cannot run on a destroyed
        // view.
        handler.removeCallbacksAndMessages(null);
        super.onViewDestroy();
    }

    private void setPhoneNumMaxLength(String areaCode) {
        // The allowed length is looked up per area code and applied as the phone field's limit.
        int longPhone = ProfileViewHelper.getPhoneNumberLength(areaCode);
        phoneEditText.setMaxLength(longPhone);
        ProfileViewHelper.getShortPhoneLength(areaCode);
    }

}
