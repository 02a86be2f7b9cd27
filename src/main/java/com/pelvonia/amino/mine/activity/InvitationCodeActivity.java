/*
 * Runs the invitation-code entry screen: the confirm button asks InvitationViewModel whether the
 * account has a bound phone, and the mIsBindPhone observer either opens BindPhoneDialog or, when
 * the trimmed code is non-empty, starts the captcha. Captcha success sends the code, the captcha
 * token and the stored black box through invitationCode. The mInvitationCode observer then shows
 * the answer-card dialog, finishes with a success toast and HideVcodePageEvent, reopens the
 * bind-phone dialog, or toasts the server message. tdInvitationCode must assign captcha before any
 * mIsBindPhone result arrives, because that observer calls captcha.verify().
 */
package com.pelvonia.amino.mine.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.tongdun.captchalib.CaptchaConfig;
import cn.tongdun.captchalib.FMCaptchaCallBack;
import cn.tongdun.captchalib.TDBindCaptcha;

import com.pelvonia.amino.base.BaseActivity;
import com.pelvonia.amino.base.arch.BaseViewModelFactory;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.base.utils.compat.ContextCompat;
import com.pelvonia.amino.mine.dialog.InvitaionAnswerCardDialog;
import com.pelvonia.amino.mine.event.HideVcodePageEvent;
import com.pelvonia.amino.mine.model.AnswerCardModel;
import com.pelvonia.amino.mine.viewmodel.InvitationViewModel;
import com.pelvonia.amino.star.dialog.BindPhoneDialog;
import com.pelvonia.amino.util.TrackerUtility;
import com.pelvonia.amino.util.storage.StarPrefUtil;
import com.pelvonia.amino.webkit.WebActivity;
import com.pelvonia.amino.webkit.WebKitParam;
import com.ixvivo.starstar.R;

import org.greenrobot.eventbus.EventBus;

public class InvitationCodeActivity extends BaseActivity {

    @BindView(R.id.btn_common_r5)
    Button btnCommonR5;
    @BindView(R.id.tv_page_title)
    TextView tvPageTitle;
    @BindView(R.id.btn_page_back)
    ImageButton btnPageBack;
    @BindView(R.id.et_invcode)
    EditText etInvcode;

    /**
     * Scoped to this activity; setSubscribes observes its mInvitationCode and mIsBindPhone
     * LiveData.
     */
    private InvitationViewModel invitationViewModel;
    private InvitaionAnswerCardDialog mInvitaionAnswerCardDialog;
    /**
     * Latest non-null submission result, kept so the answer-card dialog's right button can read
     * lifeCardHref later.
     */
    private AnswerCardModel mAnswerCardModel;

    public static void start(Context context) {
        ContextCompat.startActivity(context, new Intent(context, InvitationCodeActivity.class));
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void initView() {
        super.initView();
        mImmersionBar.titleBar(R.id.toolbar).init();
        // Converts 12dp to pixels for the screen density, then applies it as equal padding on all
        // four sides of the back button.
        int p12 = DisplayUtil.dip2px(this, 12f);
        btnPageBack.setPadding(p12, p12, p12, p12);
        btnPageBack.setImageResource(R.drawable.ic_bar_back);
        btnCommonR5.setText("确 定");
        tvPageTitle.setText("邀请码");
        if (mInvitaionAnswerCardDialog == null) {
            mInvitaionAnswerCardDialog = new InvitaionAnswerCardDialog(this);
        }
        invitationViewModel = ViewModelProviders.of(this, BaseViewModelFactory.getInstance(this)).get(InvitationViewModel.class);
        // Subscriptions are registered before the first isBindPhone call below, so that call's
        // result reaches the observer.
        setSubscribes();

        // Confirm never submits directly: it re-checks phone binding, and only a true result with
        // a non-empty field starts the captcha, whose onSuccess does the submission.
        btnCommonR5.setOnClickListener((view) -> {
            invitationViewModel.isBindPhone();
        });

        // Has to run before isBindPhone on the next line, since a true result makes the observer
        // call captcha.verify().
        tdInvitationCode();
        // Startup check while the field is still empty: a false result opens the bind-phone
        // dialog, and a true result does nothing.
        invitationViewModel.isBindPhone();


        if (mInvitaionAnswerCardDialog != null) {
            mInvitaionAnswerCardDialog.setOnBtnClickListener(new InvitaionAnswerCardDialog.OnBtnClickListener() {
                @Override
                public void onLeftBtnClick(InvitaionAnswerCardDialog dialog) {
                    dialog.dismiss();
                    // Left button closes the dialog and leaves through the same success path as a
                    // plain success.
                    finishAndSendEvent();
                }

                @Override
                public void onRightBtnClick(InvitaionAnswerCardDialog dialog) {
                    // The web page opens only when the last result has a non-empty lifeCardHref;
                    // the activity finishes in both cases.
                    if (mAnswerCardModel != null && !TextUtils.isEmpty(mAnswerCardModel.lifeCardHref)) {
                        WebKitParam webKitParam = new WebKitParam();
                        webKitParam.setNeedAtom(true);
                        webKitParam.setUrl(mAnswerCardModel.lifeCardHref);
                        WebActivity.openLink(InvitationCodeActivity.this, webKitParam, false, false, false, 2);
                    }
                    finishAndSendEvent();
                }
            });
        }
    }

    @Override
    protected void initData() {
        super.initData();

    }

    private void setSubscribes() {
        //填写邀请码
        invitationViewModel.mInvitationCode.observe(this, answerCardModel -> {
            // A null result is ignored, so mAnswerCardModel keeps its previous value.
            if (answerCardModel == null) {
                return;
            }
            mAnswerCardModel = answerCardModel;
            // On dm_error 0 the success is tracked, then isAddLifeCard 1 shows the answer-card
            // dialog and any other value finishes at once.
            if (answerCardModel.dm_error == 0) {
                TrackerUtility.trackEventWithGIOAndUmeng("InvitationCodeSuccess");
                if (answerCardModel.isAddLifeCard == 1) {   //答题卡
                    if (mInvitaionAnswerCardDialog != null) {
                        mInvitaionAnswerCardDialog.show();
                    }
                } else { //简单提示
                    finishAndSendEvent();
                }
            } else if (answerCardModel.dm_error == 205201) {
                BindPhoneDialog dialog = BindPhoneDialog.newInstance("");
                FragmentManager fragmentManager = getSupportFragmentManager();
                dialog.show(fragmentManager, "BindPhoneDialog");
            } else {
                HqToastUtils.showToast(answerCardModel.error_msg);
            }
        });

        invitationViewModel.mIsBindPhone.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bindPhone) {
                // When the phone is bound but the trimmed field is blank, nothing happens and no
                // message is shown.
                if (!bindPhone) {
                    BindPhoneDialog dialog = BindPhoneDialog.newInstance("");
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    dialog.show(fragmentManager, "BindPhoneDialog");
                } else {
                    if (!TextUtils.isEmpty(etInvcode.getText().toString().trim())) {
                        captcha.verify();
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_page_back, R.id.iv_invitation_code_banner})
    public void onClick(View view) {
        // Back finishes the screen; the banner opens CoinVcodeActivity and leaves this screen
        // open.
        switch (view.getId()) {
            case R.id.btn_page_back:
                finish();
                break;
            case R.id.iv_invitation_code_banner:
                CoinVcodeActivity.starMe(this);
                break;
        }
    }

    //---------初始化----验证码
    private TDBindCaptcha captcha;

    public void tdInvitationCode() {
        // Runtime permission requests exist only from API 23; the request does not wait for an
        // answer, and captcha setup continues immediately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //读取手机状态权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE,}, 100);
        }
        String appName = "starstar_and";
        String partnerCode = "starstar";
        //初始化验证码

        captcha = TDBindCaptcha.init(this, new CaptchaConfig.Builder()
                .appName(appName)
                .partnerCode(partnerCode)
                .tapToClose(true)//按遮罩退出验证
                .openLog(true)
                .timeOut(6000)//超时时间
                .setLanguage(1)//设置语言
                .build(), new FMCaptchaCallBack() {
            @Override
            public void onFailed(int code, String msg) {
                // Codes 1001, 2114 and 2202 fail silently, 2112, 9001 and 9002 toast the SDK's own
                // message, 2604 toasts a fixed retry-later text, and any other code toasts a
                // generic failure.
                switch (code) {
                    case 1001:
                        break;
                    case 2114:
                        break;
                    case 2112:
                    case 9001:
                    case 9002:
                        HqToastUtils.showToast(msg);
                        break;
                    case 2604:
                        HqToastUtils.showToast("刷新频繁，请稍后重试");
                        break;
                    case 2202:
                        break;
                    default:
                        HqToastUtils.showToast("验证失败");
                        break;
                }

            }

            @Override
            public void onReady() {
            }

            @Override
            public void onSuccess(String token) {

                // The field is checked because the view binding's unbind sets etInvcode to null,
                // and the callback may arrive after that.
                if (etInvcode != null) {
                    //把邀请码、token和黑盒提交服务端
                    invitationViewModel.invitationCode(etInvcode.getText().toString().trim(), token, StarPrefUtil.getBlackBox());
                }
            }
        });
    }

    /**
     * 成功结束提示
     */
    private void finishAndSendEvent() {
        // Both success routes show this one fixed toast: the plain success and either button of
        // the answer-card dialog.
        HqToastUtils.showToast("填写成功，50星钻已到账辣！");
        // The event is posted before finish so EventBus subscribers can react while this screen
        // closes.
        EventBus.getDefault().post(new HideVcodePageEvent());
        finish();
    }


    @Override
    protected int setLayoutId() {
        return R.layout.activity_invatation_code;
    }
}
