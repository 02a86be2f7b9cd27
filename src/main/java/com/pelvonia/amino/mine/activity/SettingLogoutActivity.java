/*
 * Shows the account-closing agreement in a WebView and walks the user through closing the account.
 * The user must tick the agreement box before the start button asks the view model for a logout
 * code. The mGetLogoutCode observer then either goes straight to a confirm dialog, when there is
 * no phone number, or opens LogoutPhoneDialog, which shares one 60-second CountDownTimer whose
 * remaining seconds are kept in currentTime. Confirming calls closeAccount, and the mCloseAccount
 * observer shows a success toast, runs ComponentCenter.onLoginOut and opens LoginActivity.
 */
package com.pelvonia.amino.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvonia.amino.base.ComponentCenter;
import com.pelvonia.amino.base.arch.BaseViewModelActivity;
import com.pelvonia.amino.base.ui.dialog.AminoDialogTwoButton;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.login.activty.LoginActivity;
import com.pelvonia.amino.mine.dialog.LogoutPhoneDialog;
import com.pelvonia.amino.mine.model.LogoutCodeModel;
import com.pelvonia.amino.mine.viewmodel.SettingLogoutViewModel;
import com.pelvonia.amino.network.BaseModel;
import com.pelvonia.amino.util.DialogUtil;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;

public class SettingLogoutActivity extends BaseViewModelActivity<SettingLogoutViewModel> {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_page_back)
    ImageButton btnPageBack;
    @BindView(R.id.tv_page_title)
    TextView tvPageTitle;
    @BindView(R.id.iv_blue_box)
    ImageView ivBlueBox;
    @BindView(R.id.tv_start_check)
    TextView tvStartCheck;

    @BindView(R.id.logout_webview)
    WebView logoutWebview;

    /**
     * Flipped by each tap on the box and checked by the start button; it starts false, so the
     * first tap fills the box.
     */
    private boolean agreenToDeal = false;
    private LogoutPhoneDialog logoutPhoneDialog;
    /**
     * Empty string means no phone number; each mGetLogoutCode result overwrites it.
     */
    private String phoneNum = "";

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingLogoutActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_logout;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected Class getViewModelClass() {
        return SettingLogoutViewModel.class;
    }

    @Override
    protected void initViews() {
        mImmersionBar.titleBar(R.id.toolbar).init();
        btnPageBack.setImageResource(R.drawable.ic_bar_back);
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        tvPageTitle.setText("StarStar注销协议");

        // Only builds the timer here; it starts when the phone dialog first opens or when the
        // dialog's button is pressed.
        countdownTimerUtils();
    }

    private CountDownTimer countDownTimer;
    /**
     * currentTime equal to countdownTime is read as "countdown not running" by
     * showLogoutPhoneDialog.
     */
    private int countdownTime = 60;//倒计时总时长（秒）
    private int currentTime = 60;//倒计时当前剩余秒数

    private void countdownTimerUtils() {
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 45,300 ms left gives 45.
                currentTime = (int) (millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // Resetting to 60 marks the timer idle, so the next dialog opening starts it
                // again.
                currentTime = countdownTime;
            }
        };
    }

    @Override
    protected void initData() {
        super.initData();
        String url = "https://h5.app.example/protocal.html";
        logoutWebview.loadUrl(url);
        VdsAgent.loadUrl((View) logoutWebview, url);
    }

    @Override
    protected void setupSubscribers() {
        super.setupSubscribers();
        activityViewModel.mGetLogoutCode.observe(this, new Observer<LogoutCodeModel>() {
            @Override
            public void onChanged(LogoutCodeModel logoutCodeModel) {
                Log.d("mGetLogoutCode", "mGetLogoutCode");

                // Error code 2053 is handled the same as an empty phone number.
                if (logoutCodeModel.getErrorCode() == 2053){
                    phoneNum ="";
                } else {
                    phoneNum = logoutCodeModel.getPhone();
                }
                // With no phone number the code dialog is skipped and the confirm dialog gets "",
                // which logout turns into 0.
                if (TextUtils.equals(phoneNum, "")) {
                    phoneNum ="";
                    cancleAgain(phoneNum);
                    return;
                }
                // Opens a new dialog only when none exists or the old one is hidden, so a repeat
                // result does not stack dialogs.
                if (logoutPhoneDialog == null) {
                    showLogoutPhoneDialog();
                } else if (!logoutPhoneDialog.isShowing()) {
                    showLogoutPhoneDialog();
                }
            }
        });

        activityViewModel.mCloseAccount.observe(this, new Observer<BaseModel>() {
            @Override
            public void onChanged(BaseModel baseModel) {
                HqToastUtils.showToast("账号注销成功");
                ComponentCenter.onLoginOut();
                LoginActivity.start(SettingLogoutActivity.this);
            }
        });
    }

    private void showLogoutPhoneDialog() {
        // currentTime is read once here, so the dialog gets the seconds left at the moment it
        // opens; refreshData sends the given string to the confirm dialog, and the button restarts
        // the timer and asks for a code again.
        logoutPhoneDialog = new LogoutPhoneDialog(SettingLogoutActivity.this, R.style.dialog, phoneNum, currentTime, new LogoutPhoneDialog.refrechListener() {
            @Override
            public void refreshData(String phone) {
                cancleAgain(phone);
                if (logoutPhoneDialog != null) {
                    logoutPhoneDialog.dismiss();
                }
            }
        }, new LogoutPhoneDialog.buttonListener() {
            @Override
            public void onClickButton() {
                countDownTimer.start();
                activityViewModel.getLogoutCode();
            }
        });

        logoutPhoneDialog.show();
        //倒计时未在进行时才启动
        if (currentTime == countdownTime){
            countDownTimer.start();
        }
    }

    private void logout(String phone) {
        // The string is parsed as a decimal int, so "1234" sends 1234 and "" sends 0.
        int code = phone.equals("") ? 0 : Integer.parseInt(phone);
        activityViewModel.closeAccount(code);
    }

    @OnClick({R.id.btn_page_back, R.id.iv_blue_box, R.id.tv_start_check})
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // One handler serves the back button, the agreement box and the start button.
        switch (view.getId()) {
            case R.id.btn_page_back:
                finish();
                break;
            case R.id.iv_blue_box:
                //同意和不同意
                if (agreenToDeal) {
                    // The images are chosen from the old state and the flag flips afterwards:
                    // unticked to ticked shows the full box and the other start-button background.
                    ivBlueBox.setImageDrawable(getResources().getDrawable(R.drawable.blue_box));
                    tvStartCheck.setBackground(getResources().getDrawable(R.drawable.radis_5_shape_f8f8f8));
                } else {
                    ivBlueBox.setImageDrawable(getResources().getDrawable(R.drawable.blue_box_full));
                    tvStartCheck.setBackground(getResources().getDrawable(R.drawable.radis_5_shape_ff6159));
                }
                agreenToDeal = !agreenToDeal;
                break;
            case R.id.tv_start_check:
                //开始校验
                if (agreenToDeal) {
                    // The code request only goes out after agreement; otherwise a toast asks the
                    // user to accept the agreement.
                    activityViewModel.getLogoutCode();
                } else {
                    HqToastUtils.showToast("请接受StarStar注销协议");
                }
                break;
        }
    }

    private void cancleAgain(String phone) {

        // The left button only closes the dialog; the right button closes it and then closes the
        // account with the given phone string.
        DialogUtil.showIOSTwoAlertDialog(
                this, "确定要注销账号嘛? (＞︿＜) ",
                "",
                true,
                getResources().getString(R.string.star_cancel),
                getResources().getString(R.string.sure),
                new AminoDialogTwoButton.OnDialogBtnClickListener() {
                    @Override
                    public void onLeftBtnClicked(AminoDialogTwoButton dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightBtnClicked(AminoDialogTwoButton dialog) {
                        dialog.dismiss();
                        logout(phone);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back press finishes directly, the same as the toolbar back button, without calling the
        // superclass.
        finish();
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            // Cancelling before super.onDestroy stops further ticks from writing currentTime after
            // the activity is gone.
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
