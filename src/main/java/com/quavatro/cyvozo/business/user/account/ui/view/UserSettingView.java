/*
 * Runs the user settings screen. onViewHidden inflates the layout, binds click handlers, shows the
 * version and cache size, starts a followings request, and ends by calling observeViewModel.
 * observeViewModel registers a nobility-config observer that toggles the VIP rank row, then
 * subscribes to UserSwitchViewModel LiveData for each switch and triggers its load. Every emission
 * checks a toggle and attaches a listener that writes changes back through the same view model.
 * onClick dispatches taps by view id to navigation, cache clearing, log upload, network diagnosis
 * and a logout sequence. onViewDestroy unregisters the config observer.
 */
package com.quavatro.cyvozo.business.user.account.ui.view;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import cn.jiguang.verifysdk.api.JVerificationInterface;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.appconfig.AppConfigManager;
import com.quavatro.cyvozo.appupdate.AppUpdateUtils;
import com.quavatro.cyvozo.business.audio.club.SwitchConfigManager;
import com.quavatro.cyvozo.business.main.order.ui.OrderSettingActivity;
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;
import com.quavatro.cyvozo.business.user.account.viewmodel.UserSwitchViewModel;
import com.quavatro.cyvozo.business.user.entity.UserFollowingOrFanListModel;
import com.quavatro.cyvozo.business.user.entity.UserFollowingOrFanModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.common.widget.view.GlobalTitleBar;
import com.quavatro.cyvozo.common.widget.webkit.InKeWebActivity;
import com.quavatro.cyvozo.log.upload.manager.LogUploadManager;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.network.H5Url;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.servicecenter.login.model.LoginUserInfoBean;
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam;
import com.quavatro.cyvozo.network.diagnose.api.NetworkDiagnoseConfig;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.base.AppContext;
import app.common.channel.AppChannelUtils;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import modules.base.common.kit.app.utils.ListUtils;
import com.quavatro.cyvozo.json.Jsons;
import com.quavatro.cyvozo.network.diagnose.NetworkDiagnoseFactory;
import app.network.http.HttpCallback;
import app.http.result.ApiResult;
import app.ui.common.service.ServiceLocator;
import app.ui.common.service.login.LoginCallback;
import app.login.UserSessionManager;
import app.room.model.SettingsLogoutEvent;
import com.quavatro.cyvozo.business.imchat.manager.IMChatRemindConfigManager;
import app.user.home.view.ToggleState;
import app.user.following.manager.FollowingRepository;
import push.CrashFiles;
import app.storage.AppDirs;
import app.util2.ProfileViewHelper;
import app.spine.download.SpineResourceCleaner;
import nobility.config.NobilityConfigManager;
import app.adult.verify.callback.TeenagerProtocolHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * 用户设置
 */
public class UserSettingView extends CyvoZoBaseView implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Row views kept after lookup in onViewHidden, where each gets this class as its click
     * listener.
     */
    public View managePush;
    public View aboutUs;
    public View feedBack;
    public View checkNetwork;
    public View gradeInke;
    public View blackList;
    public View logout;
    public View clearCache;
    public View checkVersion;
    public View uploadLog;
    public View orderSetting;

    public TextView cacheSizeText;
    public ProgressBar clearCacheProgress;

    public TextView currentVersionText;

    public GlobalTitleBar titleBar;

    public ConstraintLayout vipRankLayout;
    public ConstraintLayout emoticonsSettingLayout;

    public View vipRankLine;
    public View emoticonSplitLine;

    public ToggleButton vipRankSwitch;
    public ToggleButton companySwitch;
    public ToggleButton emoticonsSwitch;
    /**
     * Activity-scoped, obtained in observeViewModel; the apply* methods use it, which is only
     * reachable after LiveData has emitted and a bind* method has attached the listener.
     */
    public UserSwitchViewModel switchViewModel;

    /**
     * Filled only by followingCallback; duplicates are removed within a single response, while
     * entries from earlier responses are kept.
     */
    public ArrayList<UserFollowingOrFanModel> followingListData = new ArrayList<>();


    /**
     * Runs when the nobility config changes; the VIP rank row and its divider show only if the
     * config allows rank hiding for the current user's vip_lv, and nothing changes when no user is
     * logged in.
     */
    public DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            UserModel userModel = UserSessionManager.getInstance().getCurrentUserModel();
            if (userModel == null) {
                return;
            }
            boolean isShow = NobilityConfigManager.INSTANCE.isShowRankHide(userModel.vip_lv);
            vipRankLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
            vipRankLine.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    };


    /**
     * Failures and empty lists are ignored; a successful list is de-duplicated before being
     * appended.
     */
    public HttpCallback<ApiResult<UserFollowingOrFanListModel>> followingCallback = new HttpCallback<ApiResult<UserFollowingOrFanListModel>>() {
        @Override
        public void onSuccess(ApiResult<UserFollowingOrFanListModel> result) {
            if (result != null && result.getData() != null) {
                UserFollowingOrFanListModel data = result.getData();

                // Only a dm_error of 0 is accepted, even when data is present.
                if (data != null && data.dm_error == 0) {
                    if (ListUtils.isEmpty(data.users)) {
                        return;
                    }

                    // LinkedHashSet drops repeats by equals/hashCode but keeps first-seen order,
                    // so users [A, B, A] become [A, B].
                    LinkedHashSet<UserFollowingOrFanModel> noRepeatData = new LinkedHashSet<UserFollowingOrFanModel>();
                    noRepeatData.addAll(data.users);
                    ArrayList<UserFollowingOrFanModel> tmp = new ArrayList<UserFollowingOrFanModel>(noRepeatData);
                    followingListData.addAll(tmp);
                }

            }
        }

        @Override
        public void onFail(int code, String msg) {
        }
    };

    public UserSettingView(Context context) {
        super(context);
    }

    private void closeActivity() {
        ((CyvoZoBaseActivity) getContext()).finish();
    }

    private void setCacheSize(String cacheText) {
        cacheSizeText.setText(cacheText);
    }

    public final void refreshCacheSize() {
        setCacheSize(AppDirs.getCacheSizeText());
    }

    /**
     * The box is only ever checked here, never unchecked, so a false status leaves the layout's
     * state. The listener is attached after setChecked, so the initial check does not send a write
     * back. A later emission replaces the listener.
     */
    public final void bindVipRankSwitch(Boolean isOpen) {
        if (vipRankSwitch == null) {
            return;
        }
        if (isOpen) {
            vipRankSwitch.setChecked(true);
        }
        vipRankSwitch.setOnCheckedChangeListener((compoundButton, checked) -> applyVipRankStatus(compoundButton, checked));
    }

    public final void bindCompanySwitch(Boolean isOpen) {
        if (companySwitch == null) {
            return;
        }
        if (isOpen) {
            companySwitch.setChecked(true);
        }
        companySwitch.setOnCheckedChangeListener((button, checked) -> applyCompanyStatus(button, checked));
    }


    public final void bindEmoticonsSwitch(Boolean isOpen) {
        if (emoticonsSwitch == null) {
            return;
        }
        if (isOpen) {
            emoticonsSwitch.setChecked(true);
        }
        emoticonsSwitch.setOnCheckedChangeListener((button, checked) -> applyEmoticonsStatus(button, checked));
    }


    public final void setOrderSettingVisible(boolean canSettingNotification) {
        orderSetting.setVisibility(canSettingNotification ? VISIBLE : GONE);
    }


    /**
     * Rank hiding is sent as 1 for on and 0 for off.
     */
    private void applyVipRankStatus(CompoundButton compoundButton, boolean checked) {
        switchViewModel.setRankHideSwitch(checked ? 1 : 0);
    }


    /**
     * The company switch uses a different encoding: 1 for on and 2 for off.
     */
    private void applyCompanyStatus(CompoundButton compoundButton, boolean checked) {
        switchViewModel.setCompanySwitch(checked ? 1 : 2);
    }

    /**
     * The emoticons switch passes the boolean straight through, with no numeric encoding.
     */
    private void applyEmoticonsStatus(CompoundButton button, boolean checked) {
        switchViewModel.setEmoticonsSwitch(checked);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        compoundButton.getId();
    }

    @Override
    public void onClick(View v) {
        // Ids without a case, such as the GlobalTitleBar back, which uses its own callback, are
        // ignored here.
        switch (v.getId()) {
            case R.id.back:
                closeActivity();
                break;
            case R.id.manage_push:
                DMGT.openMsgNoDisturb(getContext());
                break;
            case R.id.clear_cache:
                IKLog.i("清除缓存");
                // Unused spine resource directories are cleaned before the general cache clear
                // starts.
                SpineResourceCleaner.getInstance().cleanUnusedDirectories();
                // The callback swaps the size text for a progress bar while clearing and swaps it
                // back when done.
                ProfileViewHelper.clearCache(new ClearCacheCallback() {
                    @Override
                    public void onClearStart() {
                        clearCacheProgress.setVisibility(View.VISIBLE);
                        cacheSizeText.setVisibility(GONE);
                    }

                    @Override
                    public void onClearFinish() {
                        clearCacheProgress.setVisibility(View.GONE);
                        // After clearing, a fixed string is shown rather than a recomputed size.
                        cacheSizeText.setText(AppContext.getString(R.string.ade));
                        cacheSizeText.setVisibility(View.VISIBLE);
                    }
                });
                break;
            case R.id.check_version:
                checkUpdate();
                break;
            case R.id.feed_back:
                WebKitParam param = new WebKitParam(AppContext.getString(R.string.a45),
                        H5Url.URL_HELP.value());
                InKeWebActivity.openLink(getContext(), param);
                break;
            case R.id.black_list:
                DMGT.openBlackList(getContext());
                break;
            case R.id.about_us:
                IKLog.i("关于我们");
                WebKitParam aboutParam = new WebKitParam(AppContext.getString(R.string.ada), H5Url.URL_ABOUT.getUrl());
                InKeWebActivity.openLink(getContext(), aboutParam);
                break;
            case R.id.setting_grade_inke:
                openMarket();
                break;
            case R.id.setting_upload_log:
                // Uploads the crash log files, tagged with the current uid as a string and using
                // the given drawable as the icon.
                LogUploadManager.getInstance().startUpload(getContext(), "your-app-id", String.valueOf(UserSessionManager.getInstance().getUid()), CrashFiles.logFilePaths(), R.drawable.lp);
                break;
            case R.id.btn_logout:
                IKLog.i("点击退出登陆");
                // The portrait, nick and unread greeting count are read and handed to
                // LoginCallback before logout(), so they come from the session being ended. This
                // is skipped when no user model exists.
                LoginUserInfoBean loginUserInfoBean = new LoginUserInfoBean();
                if (UserSessionManager.getInstance().getCurrentUserModel() != null) {
                    loginUserInfoBean.setImgUrl(UserSessionManager.getInstance().getCurrentUserModel().getPortrait());
                    loginUserInfoBean.setName(UserSessionManager.getInstance().getCurrentUserModel().nick);
                    loginUserInfoBean.setMessage(IMChatRemindConfigManager.getInstance().getGreetUnreadByPreference());
                    ServiceLocator.get(LoginCallback.class).onUserInfoLoaded(loginUserInfoBean);
                }
                // The following cache is cleared, the session is ended, a ToggleState(true) event
                // is posted and the login flow starts with the "CLICK_LOGOUT" source. After that,
                // SettingsLogoutEvent(3) is posted and the teenager-protocol flag and the
                // JVerification pre-login cache are reset.
                FollowingRepository.getInstance().clearCache();
                UserSessionManager.getInstance().logout();
                EventBus.getDefault().post(new ToggleState(true));
                ServiceLocator.get(LoginCallback.class).onLoginStart(getContext(), "CLICK_LOGOUT");
                EventBus.getDefault().post(new SettingsLogoutEvent(3));
                TeenagerProtocolHelper.sShowing=false;
                JVerificationInterface.clearPreLoginCache();
                break;
            case R.id.setting_check_network:
                IKLog.i("点击网络检测");
                // Diagnosis runs only when ClickUtils.canClick allows this view to click.
                if(ClickUtils.canClick(v)) {
                    runNetworkDiagnose();
                }
                break;
            case R.id.rl_order_setting:
                OrderSettingActivity.start(getContext());
                break;

            case R.id.rl_phone_num_bind:
                // The source page is tagged with the base view's pageName.
                WebKitParam phoneNumBindParam = new WebKitParam(H5Url.PHONE_NUM_BIND.getUrl());
                phoneNumBindParam.setFrom(pageName);
                InKeWebActivity.openLink(getContext(), phoneNumBindParam);
                break;
        }
    }

    public void checkUpdate() {//手动检测更新
        AppUpdateUtils.INSTANCE.checkUpdate(getContext(), "setting");
    }

    /**
     * Opens the store page for this app's own package; if starting the activity throws, for
     * example when no app handles the market scheme, a toast is shown instead.
     */
    public void openMarket() {
        try {
            Uri uri = Uri.parse("market://details?id=" + AppContext.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK is added because the start may come from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } catch (Exception e) {
            ToastUtils.show("没有找到应用市场");
            e.printStackTrace();
        }

    }

    /**
     * The result arrives in followingCallback; the DefaultSubscriber handles stream errors with
     * the given message.
     */
    private void getFollows() {
        UserInfoCtrl.getFollowings(UserSessionManager.getInstance().getUid(), 0, 4, followingCallback)
                .subscribe(new DefaultSubscriber("follow refresh error"));
    }

    @Override
    public void onViewHidden() {
        super.onViewHidden();

        // The layout must be set before any view lookup below.
        setContentView(R.layout.uk);

        titleBar = (GlobalTitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle(AppContext.getString(R.string.a4_));
        titleBar.setStyle(0);
        // Both the title-bar back action and the back id in onClick end up in closeActivity.
        titleBar.setOnClick(() -> closeActivity());


        managePush = findViewById(R.id.manage_push);
        managePush.setOnClickListener(this);
        aboutUs = findViewById(R.id.about_us);
        aboutUs.setOnClickListener(this);
        checkVersion = findViewById(R.id.check_version);
        checkVersion.setOnClickListener(this);
        feedBack = findViewById(R.id.feed_back);
        feedBack.setOnClickListener(this);
        blackList = findViewById(R.id.black_list);
        blackList.setOnClickListener(this);
        clearCache = findViewById(R.id.clear_cache);
        clearCache.setOnClickListener(this);
        checkNetwork = findViewById(R.id.setting_check_network);
        checkNetwork.setOnClickListener(this);
        gradeInke = findViewById(R.id.setting_grade_inke);
        gradeInke.setOnClickListener(this);
        uploadLog = findViewById(R.id.setting_upload_log);
        uploadLog.setOnClickListener(this);

        cacheSizeText = (TextView) findViewById(R.id.txt_cache_size);

        clearCacheProgress = (ProgressBar) findViewById(R.id.probar_clear_cache);
        // Hidden at start; only the clear-cache callback shows it.
        clearCacheProgress.setVisibility(View.GONE);


        currentVersionText = (TextView) findViewById(R.id.txt_current_version);
        // The version name from AppChannelUtils is substituted into the format string resource.
        currentVersionText.setText(String.format("" + AppContext.getString(R.string.ig), AppChannelUtils.getVersionName(getContext())));

        refreshCacheSize();

        logout = findViewById(R.id.btn_logout);
        logout.setOnClickListener(this);

        // The followings request starts while views are still being bound; its result only updates
        // followingListData.
        getFollows();
        findViewById(R.id.rl_phone_num_bind).setOnClickListener(this);
        vipRankLine = findViewById(R.id.vipRankLine);
        emoticonSplitLine = findViewById(R.id.emoticonSplitLine);
        vipRankLayout = findViewById(R.id.layoutVipRank);
        vipRankSwitch = findViewById(R.id.btnVipRankSwitch);
        companySwitch = findViewById(R.id.btnCompanySwitch);
        emoticonsSwitch = findViewById(R.id.btnEmoticonsSwitch);

        orderSetting = findViewById(R.id.rl_order_setting);
        orderSetting.setOnClickListener(this);

        emoticonsSettingLayout = findViewById(R.id.layoutEmoticonsSetting);
        // The emoticons row and its divider show only when the switch config equals 1;
        // observeViewModel checks the same value before loading that switch.
        int emoticonsVisibility = SwitchConfigManager.INSTANCE.getEmoticonsSwitch() == 1 ? VISIBLE : GONE;
        emoticonsSettingLayout.setVisibility(emoticonsVisibility);
        emoticonSplitLine.setVisibility(emoticonsVisibility);

        // Called last so every switch field has been looked up before any LiveData emission can
        // bind it.
        observeViewModel();
    }

    public final void observeViewModel() {
        // The observer is registered before loadConfig so the loaded config reaches onChanged.
        NobilityConfigManager.INSTANCE.registerObserver(dataObserver);
        NobilityConfigManager.INSTANCE.loadConfig();

        // The context must be a FragmentActivity. The view model is shared at activity scope, and
        // observers follow the activity lifecycle.
        FragmentActivity activity = (FragmentActivity) getContext();
        switchViewModel = ViewModelProviders.of(activity).get(UserSwitchViewModel.class);

        // For each switch, observe first and then load, so the loaded value is delivered to the
        // bind method.
        switchViewModel.getRankHideSwitch().observe(activity, status -> bindVipRankSwitch(status));
        switchViewModel.loadRankHideSwitch();

        switchViewModel.getCompanySwitch().observe(activity, status -> bindCompanySwitch(status));
        switchViewModel.loadCompanySwitch();

        switchViewModel.getOrderNotificationSwitchData().observe(activity, status -> setOrderSettingVisible(status));
        switchViewModel.loadOrderNotificationEnterState();

        // The emoticons switch is neither observed nor loaded when its row is hidden, so its
        // toggle never gets a listener.
        boolean showEmoticons = SwitchConfigManager.INSTANCE.getEmoticonsSwitch() == 1;
        if (showEmoticons) {
            switchViewModel.getEmoticonsSwitch().observe(activity, status -> bindEmoticonsSwitch(status));
            switchViewModel.loadEmoticonsSwitch();
        }

    }

    /**
     * Undoes the registration made in observeViewModel; the LiveData observers are tied to the
     * activity lifecycle rather than to this call.
     */
    @Override
    public void onViewDestroy() {
        super.onViewDestroy();

        NobilityConfigManager.INSTANCE.unregisterObserver(dataObserver);
    }

    /**
     * Implemented inline in onClick and passed to ProfileViewHelper.clearCache to bracket the
     * clearing with UI updates.
     */
    public interface ClearCacheCallback {
        void onClearStart();

        void onClearFinish();
    }

    public final void showNetworkErrorToast() {
        ToastUtils.show("网络连接失败，请重试");
    }

    public final void runNetworkDiagnose() {
        // Loads the diagnosis config as JSON under a fixed key. An empty string or JSON that fails
        // to parse shows the network error toast; otherwise a new factory runs the diagnosis with
        // the parsed config.
        AppConfigManager.load("network_diagnose_config_android_ms", null, new AppConfigManager.AppConfigCallback() {
            @Override
            public void onData(String diagnoseConfigJson) {
                if (!TextUtils.isEmpty(diagnoseConfigJson)) {
                    NetworkDiagnoseConfig config = Jsons.fromJson(diagnoseConfigJson, NetworkDiagnoseConfig.class);
                    if (config != null) {
                        NetworkDiagnoseFactory factory = new NetworkDiagnoseFactory();
                        factory.diagnose(getContext(), config);
                    } else {
                        showNetworkErrorToast();
                    }
                } else {
                    showNetworkErrorToast();
                }
            }
        });
    }
}
