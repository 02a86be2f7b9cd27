/*
 * Settings screen with rows for closing the account, account safety, an auto-exchange switch and a
 * teen-mode switch. The activity's own ExchangeSwitchViewModel serves the exchange switch, and a
 * second TeenModelViewModel is created in setupSubscribers. initData calls into that second model,
 * so it depends on setupSubscribers having run first. Both switch rows open the same on/off bottom
 * sheet, send the choice to their view model, and get their displayed value from observed
 * LiveData.
 */
package com.pelvonia.amino.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavatro.cyvozo.mechanism.network.H5Url;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.arch.BaseViewModelActivity;
import com.pelvonia.amino.base.arch.BaseViewModelFactory;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.mine.view.SettingItemView;
import com.pelvonia.amino.mine.viewmodel.ExchangeSwitchViewModel;
import com.pelvonia.amino.mine.viewmodel.TeenModelViewModel;
import com.pelvonia.amino.webkit.WebActivity;
import com.pelvonia.amino.webkit.WebKitParam;
import com.ixvivo.starstar.R;
import com.galleza.common.ui.dialog.IkBottomSheetDialog;
import com.growingio.android.sdk.autoburry.VdsAgent;

import java.util.ArrayList;

public class SettingSafeActivity extends BaseViewModelActivity<ExchangeSwitchViewModel> {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_page_back)
    ImageButton btnPageBack;
    @BindView(R.id.tv_page_title)
    TextView tvPageTitle;
    @BindView(R.id.siv_logout)
    SettingItemView sivLogout;
    @BindView(R.id.siv_account_safe)
    SettingItemView sivAccountSafe;

    @BindView(R.id.siv_auto_exchange_switch)
    SettingItemView sivAutoExchangeSwitch;

    @BindView(R.id.siv_teen_model_switch)
    SettingItemView sivTeenModelSwitch;

    /**
     * Not supplied by the base class; it stays null until setupSubscribers creates it.
     */
    TeenModelViewModel teenModelViewModel;

    public static void start(Context context) {
        Intent intent = new Intent(context, SettingSafeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_safe;
    }

    @Override
    protected Class<ExchangeSwitchViewModel> getViewModelClass() {
        return ExchangeSwitchViewModel.class;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected void initViews() {
        mImmersionBar.titleBar(R.id.toolbar).init();
        // 12 dp is converted to pixels and used as the back button's padding on all four sides.
        int padding = DisplayUtil.dip2px(this, 12);
        btnPageBack.setPadding(padding, padding, padding, padding);
        btnPageBack.setImageResource(R.drawable.ic_bar_back);
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        tvPageTitle.setText("设置");
        // Each row gets its own integer key and a null value; the two switch rows get their values
        // later from the observers.
        sivLogout.setContent(16, null);
        sivAccountSafe.setContent(21, null);
        sivAutoExchangeSwitch.setContent(23, null);
        sivTeenModelSwitch.setContent(24,null);
    }

    @Override
    protected void setupSubscribers() {
        super.setupSubscribers();
        // Built with the same factory and scoped to this activity.
        teenModelViewModel = ViewModelProviders.of(this, BaseViewModelFactory.getInstance(this)).get(TeenModelViewModel.class);
        // The fetch is started before the observer is attached; the observer still receives the
        // value the LiveData holds when it starts observing.
        activityViewModel.getAutoExchangeSwitch();
        activityViewModel.getSwitchModel().observe(this, s -> {
            sivAutoExchangeSwitch.setContent(23, s);
        });
        teenModelViewModel.getModelState().observe(this, integer -> {
          // The integer state is shown as on or off through handleChangeMode.
          sivTeenModelSwitch.setContent(24,handleChangeMode(integer));
        });
    }

    @Override
    protected void initData() {
        super.initData();
        teenModelViewModel.getModel(UserManager.ins().getUid());
    }


    @OnClick({R.id.siv_auto_exchange_switch,R.id.siv_logout, R.id.btn_page_back, R.id.siv_account_safe,R.id.siv_teen_model_switch})
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.siv_auto_exchange_switch:
                // Item 0, "on", sends 1 and item 1, "off", sends 2; any other index sends nothing.
                // The sheet is dismissed in every case.
                showSwitchDialog((dialogInterface, i) -> {
                    switch (i) {
                        case 0:
                            activityViewModel.setAutoExchangeSwitch(1);
                            break;
                        case 1:
                            activityViewModel.setAutoExchangeSwitch(2);
                            break;
                        default:
                            break;
                    }
                    dialogInterface.dismiss();
                });
                break;
            case R.id.siv_teen_model_switch:
                // Item 0 enters teen mode and item 1 leaves it; the sheet is then dismissed.
                showSwitchDialog(((dialogInterface, i) -> {
                    switch (i) {
                        case 0:
                            teenModelViewModel.intoTeenMode();
                            break;
                        case 1:
                            teenModelViewModel.exitTeenMode();
                        default:
                            break;
                    }
                    dialogInterface.dismiss();
                }));
                break;
            case R.id.siv_logout:
                SettingLogoutActivity.start(this);
                break;
            case R.id.btn_page_back:
                finish();
                break;
            case R.id.siv_account_safe://账号安全
                // Opens the account-safety page in WebActivity with needAtom set and both boolean
                // flags false.
                WebKitParam param = new WebKitParam();
                param.setUrl(H5Url.ACCOUNT_SAFETY.getUrl());
                param.setNeedAtom(true);
                WebActivity.openLink(this, param, false, false);
                break;
            default:
                break;
        }
    }

    /**
     * 展示开关弹窗
     *
     * @param onItemClickListener 点击事件
     */
    private void showSwitchDialog(IkBottomSheetDialog.OnItemClickListener onItemClickListener) {
        // Item order sets the indexes the listeners receive: 0 is "on" and 1 is "off".
        ArrayList<IkBottomSheetDialog.ItemBean> items = new ArrayList<>();
        items.add(new IkBottomSheetDialog.ItemBean("开启", getResources().getColor(R.color.inke_color_1)));
        items.add(new IkBottomSheetDialog.ItemBean("关闭", getResources().getColor(R.color.text_color)));
        // The cancel button's handler only passes the dialog and index to VdsAgent and does not
        // dismiss the sheet itself.
        new IkBottomSheetDialog.MenuBuilder(this)
                .setItemsWithParam(items, onItemClickListener).setNegativeButton("取消", getResources().getColor(R.color.text_color),
                (dialog, which) -> {
                    VdsAgent.lambdaOnDialogClick(dialog, which);
                }).show();
    }

    /**
     * 处理未成年模式显示
     *
     * @param i state
     * @return 字符串
     */
    private String handleChangeMode(int i) {
        String returnText;
        // Only state 2 shows "on"; every other value, for example 0 or 1, shows "off".
        switch (i) {
            case 2:
                returnText = "开启";
                break;
            default:
                returnText = "关闭";
                break;
        }
        return returnText;
    }
}
