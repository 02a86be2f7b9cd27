/*
 * Shows a masked phone number and, when the user confirms, asks the server to send a voice
 * verification code to that number. The number and country code come from intent extras read in
 * onCreate. The request carries three values built from the same country-plus-number text: an
 * RSA-encrypted, Base64-encoded copy, a country type and a hash signature. The loading dialog
 * shown on tap is dismissed when the request is skipped offline, in both callback outcomes, and on
 * pause or destroy. On success, the request id returned by the server is handed with the number
 * and country code to DMGT.openDevTelCodeVerify.
 */
package com.quavatro.cyvozo.business.user.account.device;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.login.model.PhoneLoginCtrl;
import com.quavatro.cyvozo.business.user.account.entity.PhoneVoiceCodeModel;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.dialog.InkeLoadingDialog;
import com.pelvonia.amino.network.Network;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import app.base.AppContext;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import app.base.codec.Base64Utils;
import app.base.crypto.RsaUtils;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.network.http.HttpCallback;
import app.http.result.ApiResult;
import app.tracking.LoginTracker;
import app.ui.dialog.DialogHelper;
import app.util2.CodecUtils;
import com.galleza.common.ui.app.annotation.Immerse;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.PublicKey;

@Immerse(translucentStatus = true, darkStatusBar = true)
public class DevIndifyActivity extends CyvoZoBaseActivity implements View.OnClickListener {
    public android.widget.TextView telNumView;
    public android.widget.TextView indifyNowButton;
    public android.widget.TextView telUselessView;
    public InkeLoadingDialog loadingDialog;
    public String telNum = "";
    public String countryNum = "";
    public String requestId = "";

    /**
     * Every outcome first dismisses the loading dialog. A response with no data model counts as
     * failure: the request id is cleared, "-1" is tracked with a local message, and that message
     * is shown in a one-button dialog.
     */
    public HttpCallback<ApiResult<PhoneVoiceCodeModel>> voiceCodeCallback = new HttpCallback<ApiResult<PhoneVoiceCodeModel>>() {
        @Override
        public void onSuccess(ApiResult<PhoneVoiceCodeModel> r) {
            DevIndifyActivity.this.dismissLoadingDialog();
            if (null == r) {
                return;
            }
            PhoneVoiceCodeModel model = r.getData();
            if (null == model) {
                DevIndifyActivity.this.resetRequestId();
                String noticeMsg = AppContext.getString(R.string.qm);
                LoginTracker.trackPhoneAuth("-1", noticeMsg);
                DialogHelper.showOneButtonDialog(DevIndifyActivity.this, noticeMsg);
                return;
            }
            LoginTracker.trackPhoneAuth("0", "");
            // The id is stored on the activity before navigating, and the same field is passed on
            // to the next screen.
            DevIndifyActivity.this.requestId = model.request_id;

            DMGT.openDevTelCodeVerify(DevIndifyActivity.this, telNum, countryNum, requestId);
        }

        @Override
        public void onFail(int code, String msg) {
            // An empty message or code -1 is replaced with a local string resource, so the dialog
            // and the tracker never receive blank text.
            if (TextUtils.isEmpty(msg) || -1 == code) {
                msg = AppContext.getString(R.string.qm);
            }
            DialogHelper.showOneButtonDialog(DevIndifyActivity.this, msg);
            LoginTracker.trackPhoneAuth("-1", msg);
            DevIndifyActivity.this.resetRequestId();
            DevIndifyActivity.this.dismissLoadingDialog();
        }
    };

    /**
     * Removes every "+" so that "+86" becomes "86". A null or empty value is returned unchanged.
     */
    public final String getCountryCode() {
        String countryCode = countryNum;
        if (!TextUtils.isEmpty(countryCode)) {
            countryCode = countryCode.replace("+", "");
        }
        return countryCode;
    }

    /**
     * The plain text is the stripped country code followed directly by the number, e.g. "86" +
     * "13800000000" gives "8613800000000". It is encrypted with the key loaded from the asset and
     * then Base64-encoded. Any exception, such as a missing asset or a bad key, is printed and an
     * empty string is returned, so the request still proceeds.
     */
    public final String encryptPhoneNumber() {
        String encrypedTelNum = "";
        String phoneNumber = telNum;
        String countryCode = getCountryCode();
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
        }

        return encrypedTelNum;
    }

    public final String getCountryType() {
        String ret = "other";
        String countryCode = getCountryCode();
        // Only a stripped code of exactly "86" yields "cn". Because of the stripping, "+86"
        // matches as well.
        if ("86".equals(countryCode)) {
            ret = "cn";
        }
        return ret;
    }

    /**
     * Hashes the same concatenation that encryptPhoneNumber encrypts, so the signature and the
     * ciphertext describe identical input.
     */
    public final String buildSignature() {
        String plainText = getCountryCode() + telNum;
        return CodecUtils.hashString(plainText);
    }

    public final void requestVoiceCode() {
        // When offline the request is skipped, and the dialog opened by onClick is dismissed here
        // so it does not stay on screen.
        if (Network.getNetworkMode() != Network.NetworkMode.NET_WORK_OK) {
            ToastUtils.show(getResources().getString(R.string.sy));
            dismissLoadingDialog();
            return;
        }
        String encryptedTelNum = encryptPhoneNumber();
        String countryType = this.getCountryType();
        String signature = buildSignature();
        // subscribe() starts the call; the results are handled by voiceCodeCallback.
        PhoneLoginCtrl.requestPhoneVoiceCode(this.voiceCodeCallback, encryptedTelNum, countryType, signature, "login").subscribe();
    }

    public final void readIntentExtras() {
        Intent intent = getIntent();
        // Both extras are required, otherwise the activity finishes. onCreate keeps running after
        // finish(), with telNum left at its empty default.
        if (null == intent || !intent.hasExtra("TEL_NUM") || !intent.hasExtra("COUNTRY_NUM")) {
            finish();
            return;
        }

        this.telNum = intent.getStringExtra("TEL_NUM");
        this.countryNum = intent.getStringExtra("COUNTRY_NUM");
    }

    public final void resetRequestId() {
        this.requestId = "";
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onDestroy() {
        dismissLoadingDialog();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissLoadingDialog();
    }

    /**
     * An existing dialog is dismissed and shown again instead of being stacked; otherwise a new
     * one is created.
     */
    public final void showLoading() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismissSafely();
            this.loadingDialog.showSafely();
        } else {
            this.loadingDialog = new InkeLoadingDialog(this);
            this.loadingDialog.showSafely();
        }
    }

    /**
     * The reference is cleared after dismissing, so repeated calls do nothing and the next
     * showLoading builds a fresh dialog.
     */
    public final void dismissLoadingDialog() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismissSafely();
            this.loadingDialog = null;
        }
    }

    @Override
    public void onClick(View view) {
        // Rapid repeated taps are dropped before any action runs, including a second voice-code
        // request.
        if (ClickUtils.isFastClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.tel_useless:
                DMGT.openTelUselessPage(this);
                break;

            // The loading dialog is shown before the request. requestVoiceCode dismisses it itself
            // when there is no network.
            case R.id.indify_now: {
                showLoading();
                requestVoiceCode();
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a6);

        readIntentExtras();
        ImageButton backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
        TextView title = findViewById(androidx.media.R.id.title);
        String titleString = AppContext.getString(R.string.iv);
        title.setText(titleString);

        this.telNumView = findViewById(R.id.tel_num);
        this.indifyNowButton = findViewById(R.id.indify_now);
        this.telUselessView = findViewById(R.id.tel_useless);
        this.indifyNowButton.setOnClickListener(this);
        this.telUselessView.setOnClickListener(this);

        // Numbers longer than five characters show their first three and last three characters
        // around five asterisks, e.g. "13800001234" becomes "138*****234". Shorter numbers are
        // shown as they are, since their head and tail would overlap.
        if (this.telNum.length() > 5) {
            String headNum = this.telNum.substring(0, 3);
            String tailNum = this.telNum.substring(this.telNum.length() - 3, this.telNum.length());
            this.telNumView.setText(headNum + "*****" + tailNum);
        } else {
            this.telNumView.setText(this.telNum);
        }
    }
}
