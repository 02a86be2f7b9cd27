/*
 * Settings screen that binds its rows through ButterKnife, gives them their content in initData,
 * and sends every bound click through one switch. That switch opens other screens, a web page or
 * dialogs, clears the cache, or logs out. A shake, registered in initData, shows the shared
 * progress dialog and asks UpLoadKLogFileModel to upload a log file. That model's progress,
 * message and error LiveData, observed in setupSubscribers, update the same dialog, copy the
 * returned path to the clipboard, or hide the dialog and show a toast. A result with request code
 * 10010 sets a flag that the next onResume consumes by calling evaluateShop once.
 */
package com.pelvonia.amino.mine.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvonia.amino.base.ComponentCenter;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.arch.BaseViewModelActivity;
import com.pelvonia.amino.base.arch.BaseViewModelFactory;
import com.pelvonia.amino.base.ui.dialog.AminoDialogTwoButton;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.base.utils.android.PackageUtils;
import com.pelvonia.amino.login.activty.LoginActivity;
import com.pelvonia.amino.mainpage.view.EvaluateDialog;
import com.pelvonia.amino.mine.dialog.LoadingFileDialog;
import com.pelvonia.amino.mine.view.SettingItemView;
import com.pelvonia.amino.mine.viewmodel.SettingsViewModel;
import com.pelvonia.amino.mine.viewmodel.UpLoadKLogFileModel;
import com.pelvonia.amino.star.utils.DataCleanManager;
import com.pelvonia.amino.util.DialogUtil;
import com.pelvonia.amino.util.TrackerUtility;
import com.pelvonia.amino.webkit.WebActivity;
import com.pelvonia.amino.webkit.WebKitParam;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.quavatro.cyvozo.business.audio.floatView.FloatingViewManager;
import com.quavatro.cyvozo.business.audio.util.ShakeUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Implements ShakeUtils.OnShakeListener so that shake() can start the log upload once initData has
 * registered the listener.
 */
public class SettingActivity extends BaseViewModelActivity<SettingsViewModel> implements ShakeUtils.OnShakeListener {
    /**
     * 返回按钮
     */
    @BindView(R.id.btn_page_back)
    ImageButton btnPageBack;
    /**
     * 标题
     */
    @BindView(R.id.tv_page_title)
    TextView tvPageTitle;
    /**
     * 标题栏
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * 版本号
     */
    @BindView(R.id.tv_version)
    TextView tvVersion;
    /**
     * 绑定账号
     */
    @BindView(R.id.siv_bind_account)
    SettingItemView sivBindAccount;
    /**
     * 设置标题右侧的实验室入口
     */
    @BindView(R.id.tv_page_right)
    TextView btnLab;
    /**
     * 安全中心
     */
    @BindView(R.id.siv_safe_account)
    SettingItemView sivSafeAccount;
    /**
     * 关于我们
     */
    @BindView(R.id.siv_about_us)
    SettingItemView sivAboutUs;
    /**
     * 评价
     */
    @BindView(R.id.siv_evaluate)
    SettingItemView sivEvaluate;
    /**
     * 视频开关
     */
    @BindView(R.id.siv_video_switch)
    SettingItemView sivVideoSwitch;
    /**
     * 4g网络观看
     */
    @BindView(R.id.siv_4g_network)
    SettingItemView siv4GNetwork;
    /**
     * 清除缓存
     */
    @BindView(R.id.clean_data)
    SettingItemView clearData;
    /**
     * 退出
     */
    @BindView(R.id.siv_exit)
    SettingItemView sivExit;
    /**
     * 静音开关
     */
    @BindView(R.id.siv_mute_night_switch)
    SettingItemView sivMuteNight;

    /**
     * Row that opens the community rules page in WebActivity; onViewClicked handles its click.
     */
    @BindView(R.id.siv_community_rules)
    SettingItemView sivCommunityRules;
    /**
     * Row that opens InvitationCodeActivity, but only for a logged-in user.
     */
    @BindView(R.id.siv_bind_write_invitation_code)
    SettingItemView sivBindWriteInvitationCode;


    @BindView(R.id.siv_audio_auto_play)
    SettingItemView sivAudioAutoPlay;


    /**
     * Single WebKitParam created in initData and reused. The community rules click sets its title
     * and URL again each time, so the object must exist before any click.
     */
    private WebKitParam param;
    /**
     * Shared upload dialog. It is created in initViews, recreated by showUploadDialog if null, and
     * updated by the progress, message and error observers.
     */
    private LoadingFileDialog loadingFileDialog;
    /**
     * Assigned in setupSubscribers. shake() calls upLoadKLog on it, so shake() depends on that
     * assignment having happened.
     */
    private UpLoadKLogFileModel upLoadKLogFileModel;

    /**
     * Launches this screen from any Context without extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Set in onActivityResult for request code 10010 and cleared in onResume after evaluateShop,
     * so each such result leads to at most one call.
     */
    private boolean isToMark;

    /**
     * @return viewMode 的class
     */
    @Override
    protected Class<SettingsViewModel> getViewModelClass() {
        return SettingsViewModel.class;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarDarkFont(true, 0.2f).init();
    }

    /**
     * @return layout 的xml id文件
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    /**
     * 初始化UI
     */
    @Override
    protected void initViews() {
        // ImmersionBar fits the toolbar below the status bar, which is needed because the status
        // bar is made immersive.
        mImmersionBar.titleBar(R.id.toolbar).init();
        // Converts 12 dp to pixels and uses the value as the back button's padding on all four
        // sides.
        int padding = DisplayUtil.dip2px(this, 12);
        btnPageBack.setPadding(padding, padding, padding, padding);
        btnPageBack.setImageResource(R.drawable.ic_bar_back);
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        tvPageTitle.setText("设置");
        // Created here so that the upload observers and showUploadDialog have a dialog to update.
        loadingFileDialog = new LoadingFileDialog(this);
    }

    @Override
    protected void setupSubscribers() {
        super.setupSubscribers();
        // ViewModelProviders.of(this, ...) scopes the model to this activity, so the observers
        // below and shake() all use the same instance.
        upLoadKLogFileModel = ViewModelProviders.of(this, BaseViewModelFactory.getInstance(this))
                .get(UpLoadKLogFileModel.class);

        // Progress arrives as a fraction that is multiplied by 100 and truncated, so 0.456 becomes
        // 45. showUploadDialog runs on every emission, including null, but returns early while the
        // dialog is already showing.
        upLoadKLogFileModel.getProgress().observe(this, progress->{
            if (progress!=null){
                loadingFileDialog.updateProgress((int)(progress*100));
            }
            showUploadDialog();
        });

        // Each message emission is treated as the uploaded file's path.
        upLoadKLogFileModel.getMessage().observe(this, this::fileUpLoadComplete);

        // On error the dialog is hidden and the error string is shown as a toast.
        upLoadKLogFileModel.getError().observe(this, s -> {
            loadingFileDialog.hide();
            HqToastUtils.showToast(s);
        });
    }

    /**
     * Copies the path to the system clipboard as plain text, then puts the dialog in its finished
     * state with the path and a note that it was copied.
     */
    private void fileUpLoadComplete(String path) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData data = ClipData.newPlainText("text", path);
        clipboardManager.setPrimaryClip(data);
        loadingFileDialog.loadComplete("上传成功，下载地址：\n" + path, "已复制到剪切板");
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        super.initData();
        // Shows the version name with the prefix "V ", for example "V 3.2.1".
        tvVersion.setText("V " + PackageUtils.getAppVersionName(this));
        param = new WebKitParam();

        activityViewModel.getAccountInfo();

        // Each row gets its own integer key and a null second argument through setContent.
        sivBindAccount.setContent(17, null);
        sivAboutUs.setContent(6, null);
        sivExit.setContent(7, null);
        sivEvaluate.setContent(9, null);
        sivVideoSwitch.setContent(11, null);
        siv4GNetwork.setContent(13, null);
        clearData.setContent(14, null);
        sivSafeAccount.setContent(15, null);
        sivAudioAutoPlay.setContent(20, null);
        sivCommunityRules.setContent(10, null);
        sivBindWriteInvitationCode.setContent(2,null);

        // Registers this activity for shake events; each shake then calls shake().
        ShakeUtils.register(this).setOnShakeListener(this);
    }

    /**
     * 点击事件
     *
     * @param view 控件
     */
    @OnClick({R.id.btn_page_back, R.id.siv_about_us, R.id.siv_bind_account,
            R.id.siv_safe_account, R.id.siv_community_rules, R.id.siv_evaluate,
            R.id.siv_exit, R.id.clean_data, R.id.siv_bind_write_invitation_code, R.id.tv_page_right})
    public void onViewClicked(View view) {
        // Dispatches on view id; ids without a case fall through to default and do nothing.
        switch (view.getId()) {
            case R.id.btn_page_back:
                finish();
                break;
            case R.id.siv_about_us:
                AboutActivity.startMe(this);
                break;
            case R.id.clean_data:
                cleanData();
                break;
            case R.id.siv_bind_account:
                /**
                 * 绑定账号
                 */
                BindAccountActivity.start(this);
                break;
            case R.id.siv_safe_account:
                /**
                 * 安全中心
                 */
                SettingSafeActivity.start(this);
                break;
            case R.id.siv_community_rules:
                // Overwrites the title and URL on the shared param before opening it in
                // WebActivity.
                param.setTitle("社区规则");
                param.setUrl("https://community.example/h5/manage/index.html#/communityrule");
                WebActivity.openLink(this, param, false);
                break;
            case R.id.siv_evaluate:
                new EvaluateDialog(this).show();
                break;
            case R.id.siv_exit:
                // Two-button confirmation: the left button only dismisses, and the right button
                // logs out.
                DialogUtil.showIOSTwoAlertDialog(this,
                        "是否退出登录", "", true,
                        "放弃", "退出", new AminoDialogTwoButton.OnDialogBtnClickListener() {
                            @Override
                            public void onLeftBtnClicked(AminoDialogTwoButton dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onRightBtnClicked(AminoDialogTwoButton dialog) {
                                // Logout order: dismiss the dialog, remove the floating view, let
                                // the view model exit, notify ComponentCenter, then open login
                                // with the source tag CLICK_LOGOUT.
                                dialog.dismiss();
                                FloatingViewManager.get().remove();
                                activityViewModel.exitApp();
                                ComponentCenter.onLoginOut();
                                LoginActivity.start(SettingActivity.this, "CLICK_LOGOUT");
                            }
                        });
                break;
            case R.id.siv_bind_write_invitation_code:
                // A logged-out user is sent to login with a dialog, and the early return keeps
                // InvitationCodeActivity from opening.
                if (!UserManager.ins().isUserLoggedIn()) {
                    LoginActivity.startWithDialog(this, "CLICK_LOGOUT");
                    return;
                }
                InvitationCodeActivity.start(this);
                break;
            case R.id.tv_page_right:
                // LabActivity exposes start on its Kotlin Companion object, so Java calls it
                // through Companion.
                LabActivity.Companion.start(this);
                break;
            default:
                break;
        }
    }

    private void cleanData() {
        // Records the click with both TrackerUtility and MobclickAgent before clearing.
        TrackerUtility.leaveTrace(this, "SettingActivity", "CacheClearClick");
        MobclickAgent.onEvent(this, "CacheClearClick");
        try {
            // Passes the current total cache size into clearAllCache. Any exception from measuring
            // or clearing is printed and otherwise ignored.
            DataCleanManager.clearAllCache(this, DataCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Consumes the flag from onActivityResult, so evaluateShop runs once and later resumes do
        // not repeat it.
        if (isToMark) {
            activityViewModel.evaluateShop();
            isToMark = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10010 sets the flag, and only when the view model exists.
        if (requestCode == 10010 && activityViewModel != null) {
            isToMark = true;
        }
    }

    @Override
    public void shake() {
        // Shows the dialog before starting the upload so progress updates land in a visible
        // dialog; the call does nothing if the dialog is already showing.
        showUploadDialog();
        upLoadKLogFileModel.upLoadKLog();
    }

    private void showUploadDialog(){
        // The early return stops repeated progress emissions or shakes from resetting a visible
        // dialog back to 0%.
        if (loadingFileDialog!=null&&loadingFileDialog.isShowing()){
            return;
        }
        if (loadingFileDialog==null) {
            loadingFileDialog = new LoadingFileDialog(this);
        }
        // Resets the title and percentage text before showing the dialog.
        loadingFileDialog.init("正在上传","0%");
        loadingFileDialog.show();
        // Also reports the shown dialog to VdsAgent.
        VdsAgent.showDialog((Dialog) loadingFileDialog);
    }
}
