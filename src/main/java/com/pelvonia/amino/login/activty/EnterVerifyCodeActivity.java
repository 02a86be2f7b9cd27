/*
 * This screen collects an SMS verification code for a phone number and then either logs the user
 * in or binds the phone to the current user. initData reads the phone, country code, bind flag,
 * caller origin and entry source from the Intent, shows the number and requests a code at once.
 * When the digit input reports a full code, verifyLogin calls LoginViewModel. The LiveData
 * observers in setupSubscribers then save tokens and user info, send a tracking event and route to
 * the main page, back to the caller, or to FillDataActivity. The retry view counts down and
 * resends the code, and its timer is cancelled in onDestroy.
 */
package com.pelvonia.amino.login.activty;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvonia.amino.base.ComponentCenter;
import com.pelvonia.amino.base.TokenManager;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.arch.BaseViewModelActivity;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.ui.view.CountDownTextView;
import com.pelvonia.amino.base.ui.view.VerificationInputView;
import com.pelvonia.amino.base.utils.ActivityCollector;
import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.login.viewmodel.LoginViewModel;
import com.pelvonia.amino.mainpage.MainPageActivity;
import com.pelvonia.amino.mine.model.UserInfoModel;
import com.pelvonia.amino.network.BaseModel;
import com.pelvonia.amino.network.atom.PhoneUtil;
import com.pelvonia.amino.util.AminoConfig;
import com.pelvonia.amino.util.KeyboardHelper;
import com.pelvonia.amino.util.MD5UtilsCompat;
import com.pelvonia.amino.util.TrackerUtility;
import com.pelvonia.amino.util.track.Trackers;
import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.audio.trackers.TrackStarLoginResult;
import com.quavatro.cyvozo.business.audio.trackers.TrackStartLoginClick;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.List;

public class EnterVerifyCodeActivity extends BaseViewModelActivity<LoginViewModel> {

    @BindView(R.id.btn_page_back)
    ImageButton btnPageBack;
    @BindView(R.id.tv_page_title)
    TextView tvPageTitle;
    @BindView(com.luck.picture.lib.R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_to_phone)
    TextView tvToPhone;
    @BindView(R.id.tv_retry)
    CountDownTextView tvRetry;
    @BindView(R.id.sms_code_layout)
    VerificationInputView smsCodeLayout;

    /**
     * Posts the delayed focus request from initView.
     */
    private Handler mHandler = new Handler();

    /**
     * Caller origin from the "from" extra, defaulting to 0. A value of 1 makes a completed login
     * close only the login screens and call ComponentCenter.onLogin(1). The value is also
     * forwarded to FillDataActivity.
     */
    private int from;
    private String phone;
    private String countryCode;
    /**
     * When true, the entered code binds the phone to the user already held by UserManager instead
     * of logging in.
     */
    private boolean isNeedBind;
    /**
     * Set in verifyLogin during the bind flow and saved again once the bind succeeds.
     */
    private UserInfoModel otherUserinfo;
    /**
     * Entry source read from the Intent and copied into every login-result tracking event.
     */
    String enterFrom;

    @Override
    protected void setupSubscribers() {
        super.setupSubscribers();
        activityViewModel.mGetSmsCode.observe(this, new Observer<BaseModel>() {
            @Override
            public void onChanged(BaseModel baseModel) {
            }
        });
        // On a successful bind, the user captured in verifyLogin is persisted, every activity is
        // closed and the main page is opened. A failed bind only hides the keyboard.
        activityViewModel.mBindPhone.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isSuccess) {
                KeyboardHelper.hideSoftInput(EnterVerifyCodeActivity.this);
                if (isSuccess) {
                    UserManager.ins().saveUserInfo(otherUserinfo);
                    ComponentCenter.onLogin();
                    ActivityCollector.finishAll();
                    MainPageActivity.start(EnterVerifyCodeActivity.this);

                }
            }

        });
        // A null model counts as a failed login and is reported with errcode 1. A non-null model
        // is reported with errcode 0, and is_new is set when is_first_login equals 1.
        activityViewModel.mLoginView.observe(this, new Observer<UserInfoModel>() {
            @Override
            public void onChanged(UserInfoModel userInfoModel) {
                KeyboardHelper.hideSoftInput(EnterVerifyCodeActivity.this);
                if(userInfoModel != null){
                    boolean isNewUser = userInfoModel.getIs_first_login() == 1;
                    reportStarLoginResult("phone", 0, "", isNewUser);
                }else{
                    reportStarLoginResult("phone", 1, "", false);
                }
                if (userInfoModel != null) {
                    int state = userInfoModel.getRegister_state();
                    // Tokens are saved before branching, so both the completed path and the
                    // profile-completion path start with them stored.
                    TokenManager.getInstance().saveToken(userInfoModel.getAccess_token(), userInfoModel.getRefresh_token());

                    // Only register_state 1 takes the logged-in path. Any other value opens
                    // FillDataActivity with the uid, first-login flag, reward gold and origin,
                    // then finishes this screen.
                    if (state == 1) {
                        HqToastUtils.showToast("登录成功！");
                        UserManager.ins().saveUserInfo(userInfoModel);
                        // With from == 1, only the login activities are finished, so the user
                        // returns to the screen that started login and no main page is launched.
                        if (from == 1) {
                            ComponentCenter.onLogin(1);
                            ActivityCollector.finishLoginActivity();
                        } else {
                            ComponentCenter.onLogin();
                            ActivityCollector.finishAll();
                            Intent intent = new Intent(EnterVerifyCodeActivity.this, MainPageActivity.class);
                            EnterVerifyCodeActivity.this.startActivity(intent);
                        }
                    } else {
                        // 需要跳转到完善资料界面
                        Intent intent = new Intent(EnterVerifyCodeActivity.this, FillDataActivity.class);
                        intent.putExtra("userid",userInfoModel.getUid());
                        intent.putExtra("isFirstLogin",userInfoModel.getIs_first_login());
                        intent.putExtra("registerRewardGold",userInfoModel.getRegisterRewardGold());
                        intent.putExtra("from",from);
                        EnterVerifyCodeActivity.this.startActivity(intent);
                        EnterVerifyCodeActivity.this.finish();
                    }

                }
            }
        });
    }

    /**
     * Builds one result event and maps isNew to 1 or 0. The callers in this class always pass an
     * empty errmsg.
     */
    private void reportStarLoginResult(@TrackStartLoginClick.LoginType String loginType, int errcode, String errmsg, boolean isNew){
        TrackStarLoginResult result = new TrackStarLoginResult();
        result.platform = loginType;
        result.enter = enterFrom;
        result.errcode = errcode;
        result.errmsg = errmsg;
        result.is_new = isNew? 1 : 0;
        Trackers.sendTrackData(result);
    }

    @Override
    protected Class<LoginViewModel> getViewModelClass() {
        return LoginViewModel.class;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_enter_verify;
    }

    protected void initView() {
        mImmersionBar.titleBar(com.luck.picture.lib.R.id.toolbar).init();
        toolbar.setBackgroundColor(getResources().getColor(com.luck.picture.lib.R.color.blue));
        btnPageBack.setImageResource(R.drawable.btn_back_w);

        // The countdown starts as soon as the screen opens, because initData requests a code right
        // away.
        tvRetry.setTime(60);
        tvRetry.startTimer();
        smsCodeLayout.setChildInputType(InputType.TYPE_CLASS_NUMBER);
        // onComplete receives the whole code and hands it to verifyLogin. Partial edits reported
        // through onChange are ignored.
        smsCodeLayout.setListener(new VerificationInputView.Listener() {
            @Override
            public void onComplete(String content) {
                verifyLogin(content);
            }

            @Override
            public void onChange(String[] views) {

            }
        });

        // The first digit box is focused after 200 ms so the input view's children exist. A
        // keyboard request for the layout is also made immediately below.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<EditText> editTexts = smsCodeLayout.getEditTextList();
                showInputMethod(editTexts.get(0));
            }
        }, 200);
        KeyboardHelper.showSoftInput(this, smsCodeLayout);
    }

    @Override
    protected void initData() {
        super.initData();
        initView();
        TrackerUtility.leaveTrace(this, "EnterVerifyCode");
        MobclickAgent.onEvent(this, "EnterVerifyCode");
        phone = getIntent().getStringExtra("phone");
        countryCode = getIntent().getStringExtra("countryCode");
        isNeedBind = getIntent().getBooleanExtra("isNeedBind", false);
        from = getIntent().getIntExtra("from", 0);
        enterFrom = getIntent().getStringExtra("enterFrom");
        tvToPhone.setText(getResources().getString(R.string.description_send_verifycode) + phone);
        // Requests the code on entry. Later requests come only from the retry click.
        reqSmsCode();
    }

    @OnClick({R.id.btn_page_back, R.id.sms_code_layout, R.id.tv_retry})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_page_back:
                exitPage();
                break;
            case R.id.tv_retry:
                // Restarts the countdown together with the resend.
                tvRetry.startTimer();
                reqSmsCode();
                break;
            case R.id.sms_code_layout:
                // Tapping anywhere on the code layout moves focus back to the first box and opens
                // the keyboard.
                List<EditText> editTexts = smsCodeLayout.getEditTextList();
                showInputMethod(editTexts.get(0));
                break;
        }
    }

    private void exitPage() {
        KeyboardHelper.hideSoftInput(this);
        // Clears the temporary uid that verifyLogin sets in the bind flow.
        UserManager.ins().setTempUid(0);
        finish();
    }

    private void reqSmsCode() {
        long currentTime = new Date().getTime();
        String timeStamp2 = Long.toString(currentTime);
        // The signature is the MD5 of the phone, the millisecond timestamp, the licence id, the
        // client version and the device value, joined in that order. For example, phone "123" and
        // time "456" hash "123456" followed by the other three strings. The same timestamp string
        // is sent with the request.
        String signature = MD5UtilsCompat.encode(phone + timeStamp2 + AminoConfig.getLicenceId() + AminoConfig.getClientVersion() + PhoneUtil.getDevi(false));
        activityViewModel.getSmsCode(phone, countryCode, signature, timeStamp2);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        exitPage();
    }


    private void verifyLogin(String code) {
        // An empty code shows a toast and sends no request.
        if (TextUtils.isEmpty(code)) {
            HqToastUtils.showToast("请输入验证码");
            return;
        }

        if (isNeedBind) {
            // The bind flow takes the current user and stores its uid as the temporary uid before
            // calling bindPhone. If no user is present, the request is still sent.
            otherUserinfo = UserManager.ins().getUserInfo();
            if (otherUserinfo != null) {
                UserManager.ins().setTempUid(otherUserinfo.getUid());
            } else {
                Logger.d("登录出错");
            }
            activityViewModel.bindPhone(phone, Integer.valueOf(code),0,"","");

        } else {
            // The login/register call gets the code parsed as an integer, with the final argument
            // fixed at 1.
            activityViewModel.phoneLoginRegister(phone, Integer.valueOf(code), "", "", 1);
        }
    }

    /**
     * 显示软键盘
     *
     * @param focusView 当前获取焦点的控件
     */
    private void showInputMethod(View focusView) {
        // requestFocus succeeds only on a focusable view, so both flags are set first.
        // showSoftInput is then called with no extra flags.
        focusView.setFocusable(true);
        focusView.setFocusableInTouchMode(true);
        focusView.requestFocus();
        InputMethodManager imm = (InputMethodManager) focusView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // 显示输入法
        imm.showSoftInput(focusView, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because the view binding's unbind sets this field to null.
        if (tvRetry != null) {
            tvRetry.cancelTimerCount();
        }
    }
}
