/*
 * Shows whether two accounts, WeChat and phone, are linked, and lets the user link or unlink them.
 * setupSubscribers obtains SettingsViewModel and observes its account info, which sets the two
 * status rows and the isBind flags; initData and the phone-success event both request that info
 * again. Tapping the WeChat row either sends an authorization request through the WeChat SDK or
 * asks for confirmation before unbinding. The authorization code comes back as a WxCodeEvent and
 * is passed to bindWeChat. Tapping the phone row opens BindPhoneDialog only while the phone is
 * unbound.
 */
package com.pelvonia.amino.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvonia.amino.base.arch.BaseViewModelActivity;
import com.pelvonia.amino.base.arch.BaseViewModelFactory;
import com.pelvonia.amino.base.ui.dialog.AminoDialogTwoButton;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.login.activty.WxCodeEvent;
import com.pelvonia.amino.mine.view.SettingItemView;
import com.pelvonia.amino.mine.viewmodel.SettingsViewModel;
import com.pelvonia.amino.star.dialog.BindPhoneDialog;
import com.pelvonia.amino.star.event.BindPhoneSuccessEvent;
import com.pelvonia.amino.star.model.starOutsideModel.GetAccountInfoModel;
import com.pelvonia.amino.util.DialogUtil;
import com.ixvivo.starstar.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindAccountActivity extends BaseViewModelActivity {
    @BindView(com.luck.picture.lib.R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_page_title)
    TextView tvPageTitle;
    @BindView(R.id.btn_page_back)
    ImageButton btnPageBack;
    @BindView(R.id.siv_bind_wechat)
    SettingItemView sivBindWechat;
    @BindView(R.id.siv_bind_phone)
    SettingItemView sivBindPhone;

    /**
     * Assigned only in setupSubscribers, but initData, both event handlers and the unbind dialog
     * all call it, so setupSubscribers must have run first.
     */
    private SettingsViewModel settingsViewModel;
    /**
     * Both flags start false, so a tap before the first account info arrives is treated as
     * unbound.
     */
    private boolean isBindWechat;
    private boolean isBindPhone;
    private IWXAPI api;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_bind_account;
    }

    @Override
    protected Class getViewModelClass() {
        return null;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, BindAccountActivity.class));
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void initViews() {
        // Paired with removeEventListener in onDestroy, so the @Subscribe handlers stop once the
        // activity is gone.
        registerEventListener();
        mImmersionBar
                .titleBar(com.luck.picture.lib.R.id.toolbar)
                .init();
        int padding11 = DisplayUtil.dip2px(this, 12);
        btnPageBack.setPadding(padding11, padding11, padding11, padding11);
        btnPageBack.setImageResource(R.drawable.ic_bar_back);
        toolbar.setBackgroundColor(getResources().getColor(com.webank.mbank.ocr.R.color.white));
        tvPageTitle.setText("账号绑定");
        sivBindWechat.setContent(4, null);
        sivBindPhone.setContent(18, null);

    }

    @Override
    protected void initData() {
        super.initData();
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        settingsViewModel.getAccountInfo();
    }

    @Override
    protected void setupSubscribers() {
        super.setupSubscribers();

        settingsViewModel = ViewModelProviders.of(this, BaseViewModelFactory.getInstance(this))
                .get(SettingsViewModel.class);
        settingsViewModel.getBindInfo.observe(this, new Observer<GetAccountInfoModel>() {
            @Override
            public void onChanged(GetAccountInfoModel model) {
                // A null value leaves the flags and rows unchanged.
                if (model == null) return;
                // Only the value 1 counts as bound; any other value reads as unbound.
                isBindWechat = model.getWechat() == 1;
                isBindPhone = model.getPhone() == 1;
                // phoneDisplay is appended only when the phone is bound. For example, phone 1 with
                // a non-empty phoneDisplay shows the bound label followed by phoneDisplay, while
                // phone 0 shows the unbound label whatever phoneDisplay holds.
                if (TextUtils.isEmpty(model.phoneDisplay)) {
                    sivBindPhone.setContent(18, (model.getPhone() == 1 ? "已绑定" : "未绑定"));
                } else {
                    sivBindPhone.setContent(18, (model.getPhone() == 1 ? "已绑定" + model.phoneDisplay : "未绑定"));
                }

                sivBindWechat.setContent(4, (model.getWechat() == 1 ? "已绑定" : "未绑定"));

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindPhoneEventBus(BindPhoneSuccessEvent data) {
        // Reloads account info so the phone row and isBindPhone reflect the new binding.
        settingsViewModel.getAccountInfo();
    }

    @OnClick({R.id.btn_page_back, R.id.siv_bind_wechat, R.id.siv_bind_phone})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_page_back:
                finish();
                break;
            case R.id.siv_bind_wechat:
                if (!isBindWechat) {
                    // Without the app installed the request cannot be sent, so the user sees a
                    // toast and nothing else happens.
                    if (!api.isWXAppInstalled()) {
                        Toast.makeText(this, "请下载该App完成操作", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Asks for the snsapi_userinfo scope; the code that comes back is handled in
                    // wxCodeEventBus.
                    final SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "none";
                    api.sendReq(req);
                } else {
                    DialogUtil.showIOSTwoAlertDialog(
                            this,
                            "是否要解绑微信？",
                            "",
                            true,
                            "取消",
                            "确定",
                            new AminoDialogTwoButton.OnDialogBtnClickListener() {
                                @Override
                                public void onLeftBtnClicked(AminoDialogTwoButton dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onRightBtnClicked(AminoDialogTwoButton dialog) {
                                    // Unbinding happens only after the right-hand confirm button;
                                    // the left button just closes the dialog.
                                    dialog.dismiss();
                                    settingsViewModel.unBindWeChat();
                                }
                            });
                }
                break;

            case R.id.siv_bind_phone:
                // Tapping the phone row while it is bound does nothing, and this screen offers no
                // way to unbind the phone.
                if (!isBindPhone) {
                    BindPhoneDialog.newInstance("", true).show(getSupportFragmentManager(), "BindPhoneDialog");
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxCodeEventBus(WxCodeEvent event) {
        // The code is used only while the activity is at least STARTED. An event that arrives
        // while it is stopped is dropped, not queued.
        if (this.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            settingsViewModel.bindWeChat(event.getCode());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeEventListener();
    }
}
