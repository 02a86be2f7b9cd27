/*
 * Shows the login screen over a muted background video and sends the user on by QQ, WeChat, phone
 * or visitor entry. QQ authorizes through UMShareAPI into authListener and then the view model's
 * qqLogin. WeChat sends an SDK auth request whose code comes back as a WxCodeEvent, handled by
 * wxCodeEventBus, which calls wechatLogin. Both view model results reach setReturnData through
 * LiveData observers, and setReturnData stores the session and picks the next screen. The source
 * in `from` is read in onCreate, may be replaced on first launch, and is stamped as `enter` on the
 * open, auth and result tracking events.
 */
package com.pelvonia.amino.login.activty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvonia.amino.base.ComponentCenter;
import com.quavatro.cyvozo.mechanism.network.H5Url;
import com.pelvonia.amino.base.TokenManager;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.arch.BaseViewModelActivity;
import com.pelvonia.amino.base.arch.BaseViewModelFactory;
import com.pelvonia.amino.base.ui.CustomVideoView;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.ActivityCollector;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.login.FirstLoginViewModel;
import com.pelvonia.amino.login.viewmodel.LoginViewModel;
import com.pelvonia.amino.mainpage.MainPageActivity;
import com.pelvonia.amino.mine.model.UserInfoModel;
import com.mylhyl.circledialog.res.drawable.CircleDrawable;
import com.pelvonia.amino.star.view.RecordPlayManager;
import com.pelvonia.amino.util.TrackerUtility;
import com.pelvonia.amino.util.route.RouteUtil;
import com.pelvonia.amino.util.storage.StarPrefUtil;
import com.pelvonia.amino.util.track.Trackers;
import com.pelvonia.amino.webkit.WebActivity;
import com.pelvonia.amino.webkit.WebKitParam;
import com.ixvivo.starstar.R;
import com.gyf.immersionbar.BarHide;
import com.quavatro.cyvozo.business.audio.trackers.TrackStarLoginAuthThird;
import com.quavatro.cyvozo.business.audio.trackers.TrackStarLoginOpenShow;
import com.quavatro.cyvozo.business.audio.trackers.TrackStarLoginResult;
import com.quavatro.cyvozo.business.audio.trackers.TrackStartLoginClick;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 星店login
 */
public class LoginActivity extends BaseViewModelActivity<LoginViewModel> {

    /**
     * One shared object for both web links; each click overwrites its title and URL before
     * opening.
     */
    private WebKitParam param;
    private UMShareAPI umShareAPI;
    private IWXAPI api;
    /**
     * Only index 0 (QQ) is used, as the platform passed to getPlatformInfo.
     */
    private SHARE_MEDIA[] media_list = {
            SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN
    };
    /**
     * Intent extra key under which start puts the login source.
     */
    private static String FROM = "from";
    /**
     * Source label sent as `enter` in tracking; it is null if the activity was started without the
     * extra.
     */
    private String from = "";

    private FirstLoginViewModel firstLoginViewModel;

    /**
     * A null or empty source becomes "other", so start(ctx, "") sends "other".
     */
    public static void start(Context context, String from) {
        if (TextUtils.isEmpty(from)) {
            from = "other";
        }
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(FROM, from);
        context.startActivity(intent);
    }

    public static void start(Context context) {
        start(context, "other");
    }

    @BindView(R.id.bt_phone_login)
    Button btPhoneLogin;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @BindView(R.id.videoview)
    CustomVideoView videoview;

    public static void startWithDialog(Activity activity) {
        startWithDialog(activity, "other");
    }

    /**
     * Releases the record player and shows a LoginDialog instead of this screen; any exception is
     * printed and swallowed, so no dialog appears.
     */
    public static void startWithDialog(Activity activity, String from) {
        try {
            RecordPlayManager.instance().releaseVideoPlayer();
            LoginDialog loginDialog = new LoginDialog(activity, from);
            loginDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before checkFirstIn, which may overwrite it, and before reportStarLoginOpen, which
        // sends it.
        from = getIntent().getStringExtra(FROM);
        checkFirstIn();
        reportStarLoginOpen();
    }

    /**
     * On the first launch the source becomes "FIRST_IN" and the flag is cleared, so later
     * openings keep the caller's source.
     */
    private void checkFirstIn() {
        // On the first launch, the source becomes "FIRST_IN" and the flag is cleared, so later
        // openings keep the caller's source.
        if (StarPrefUtil.isFirstIn()) {
            from = "FIRST_IN";
            StarPrefUtil.setFirstIn(false);
        }
    }


    @Override
    protected Class<LoginViewModel> getViewModelClass() {
        return LoginViewModel.class;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.hideBar(BarHide.FLAG_HIDE_BAR).init();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume so the bars stay hidden when the screen returns to the front,
        // and the video starts again.
        mImmersionBar.hideBar(BarHide.FLAG_HIDE_BAR).init();
        if (videoview != null) {
            videoview.start();
        }

    }

    @Override
    protected void initViews() {
        super.initViews();
        TrackerUtility.leaveTrace(this, "LoginPage");
        // Builds an android.resource URI to a resource bundled in this app's own package.
        videoview.setVideoURI(Uri.parse("android.resource://" + this.getPackageName() + "/2131689473"));
        videoview.setOnPreparedListener(player -> {
            if (player != null) {
                // Mutes the video once it is prepared.
                player.setVolume(0f, 0f);
            }
        });
        videoview.start();
        // Orange background drawable built with 5dp converted to pixels for this screen's density.
        btPhoneLogin.setBackground(new CircleDrawable(getResources().getColor(R.color.orange), DisplayUtil.dip2px(this, 5)));
        // Paired with removeEventListener in onDestroy.
        registerEventListener();
    }


    @Override
    protected void initData() {
        super.initData();
        UMShareConfig config = new UMShareConfig();
        // Makes UMShare authorize before it returns user info.
        config.isNeedAuthOnGetUserInfo(true);
        umShareAPI = UMShareAPI.get(this);
        umShareAPI.setShareConfig(config);
        // The client created here is used later for the install check and the auth request.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        param = new WebKitParam();
        // Asks for a visitor id only when none is stored yet.
        if (TextUtils.isEmpty(UserManager.ins().getVid())) {
            activityViewModel.getVisitorId();
        }
    }


    /**
     * 点击以及具体事件处理
     *
     * @param view
     */
    @OnClick({R.id.bt_phone_login, R.id.bt_qq_login, R.id.tv_deal, R.id.tv_secret, R.id.bt_wechat_login, R.id.bt_visitor})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_qq_login:
                // Login type codes stored per button: 1 visitor, 2 phone, 3 QQ, 4 WeChat.
                StarPrefUtil.setLoginType(3);
                TrackerUtility.leaveTrace(LoginActivity.this, "LoginQQ");
                reportStarLoginClick("qq");
                if (!umShareAPI.isInstall(LoginActivity.this, SHARE_MEDIA.QQ)) {
                    Toast.makeText(this, "请下载该App完成操作", Toast.LENGTH_SHORT).show();
                }
                // The auth result arrives on authListener; onActivityResult forwards the activity
                // result that UMShare needs to deliver it.
                umShareAPI.getPlatformInfo(LoginActivity.this, media_list[0], authListener);

                break;
            case R.id.bt_wechat_login:
                StarPrefUtil.setLoginType(4);
                TrackerUtility.leaveTrace(LoginActivity.this, "LoginWechat");
                reportStarLoginClick("weixin");
                // Without WeChat installed, it shows a toast and stops before any request is sent.
                if (!api.isWXAppInstalled()) {
                    Toast.makeText(this, "请下载该App完成操作", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Requests user-info scope; the reply code comes back later as a WxCodeEvent.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "none";
                api.sendReq(req);
                break;
            case R.id.bt_phone_login:
                StarPrefUtil.setLoginType(2);
                TrackerUtility.leaveTrace(LoginActivity.this, "LoginPhone");
                reportStarLoginClick("phone");
                // Passes false for the flag that setReturnData sets to true when a phone must be
                // bound.
                PhoneLoginActivity.start(LoginActivity.this, from, false);

                break;
            case R.id.bt_visitor:
                StarPrefUtil.setLoginType(1);
                TrackerUtility.leaveTrace(LoginActivity.this, "LoginPageVisitorClick");
                // Visitor entry clears every tracked activity and opens the main page with source
                // 5.
                ActivityCollector.finishAll();
                Intent intent = new Intent(this, MainPageActivity.class);
                intent.putExtra("source", 5);
                startActivity(intent);
                break;
            case R.id.tv_deal:
                param.setTitle("用户协议");
                param.setUrl(H5Url.URL_USER.getUrl());
                WebActivity.openLink(LoginActivity.this, param, false);
                break;
            case R.id.tv_secret:
                param.setTitle("隐私政策");
                param.setUrl(H5Url.URL_PRIVATE.getUrl());
                WebActivity.openLink(LoginActivity.this, param, false);
                break;
        }
    }

    @Override
    protected void setupSubscribers() {
        // Created here because setReturnData uses it for first logins, and its result is observed
        // below.
        firstLoginViewModel = ViewModelProviders.of(this, BaseViewModelFactory.getInstance(this)).get(FirstLoginViewModel.class);
        activityViewModel.mQqLogin.observe(this, new Observer<UserInfoModel>() {
            @Override
            public void onChanged(UserInfoModel userInfo) {
                setReturnData("qq", userInfo);

            }
        });
        activityViewModel.mWechatLogin.observe(this, new Observer<UserInfoModel>() {
            @Override
            public void onChanged(UserInfoModel userInfo) {
                setReturnData("weixin", userInfo);
            }

        });
        // Runs after a first login: it clears the stack, then follows the recommended scheme URL,
        // or opens the main page if the model or its URL is missing.
        firstLoginViewModel.getRecommendLinkModel().observe(this, recommendLinkModel -> {
            ActivityCollector.finishAll();
            if (null == recommendLinkModel || TextUtils.isEmpty(recommendLinkModel.schemeUrl)) {
                Intent intent = new Intent(this, MainPageActivity.class);
                startActivity(intent);
            } else {
                RouteUtil.parseIntentUrl(this, recommendLinkModel.schemeUrl);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoview != null) {
            // Detaches the prepared listener and stops playback so the video player does not
            // outlive the screen.
            videoview.setOnPreparedListener(null);
            videoview.stopPlayback();
        }
        removeEventListener();
        // Releases the UMShareAPI obtained in initData.
        umShareAPI.release();
    }


    /**
     * Callback for the QQ auth started in onViewClicked.
     */
    UMAuthListener authListener = new UMAuthListener() {

        /**
         * @param platform 平台名称
         * @desc 授权开始
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @param platform 平台名称
         * @param action   行为序号，开发者用不上
         * @param data     用户资料返回
         * @desc 授权成功的回调
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Reports auth success (errcode 0), then passes the token to qqLogin, whose result
            // comes back through mQqLogin.
            String accessToken = data.get("accessToken");
            reportStarLoginAuthThird(platform, 0, "");
            activityViewModel.qqLogin(accessToken);
        }

        /**
         * @param platform 平台名称
         * @param action   行为序号，开发者用不上
         * @param t        错误原因
         * @desc 授权失败的回调
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Logger.d("authListener", "失败了");
            // Tracks the failure with errcode 1 and the throwable's message.
            reportStarLoginAuthThird(platform, 1, t.getMessage());
        }

        /**
         * @param platform 平台名称
         * @param action   行为序号，开发者用不上
         * @desc 授权取消的回调
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            // Cancel only logs; no tracking event is sent.
            Logger.d("authListener", "取消了");
        }
    };


    /**
     * Delivered on the main thread; it starts the WeChat login first and then reports auth
     * success.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxCodeEventBus(WxCodeEvent event) {
        String code = event.getCode();
        activityViewModel.wechatLogin(code);
        reportStarLoginAuthThird("weixin", 0, "");
    }

    /**
     * A null result is a failure, tracked with errcode 1. Otherwise it saves the tokens and user
     * info, notifies ComponentCenter, and tracks success with is_new when is_first_login is 1. If
     * need_bind_phone is 1, it clears the stack and opens phone login in bind mode. If not, a
     * reward above 0 (for example 50) is formatted into the register_reward_gold toast, and
     * otherwise a plain success toast shows. A first login then fetches the recommendation link,
     * and the firstLoginViewModel observer does the navigation; any other login goes straight to
     * the main page.
     */
    private void setReturnData(@TrackStartLoginClick.LoginType final String platform, UserInfoModel data) {
        if (data != null) {
            TokenManager.getInstance().saveToken(data.getAccess_token(), data.getRefresh_token());
            UserManager.ins().saveUserInfo(data);
            ComponentCenter.onLogin();
            reportStarLoginResult(platform, 0, "", data.getIs_first_login() == 1);
            if (data.getNeed_bind_phone() == 1) {
                ActivityCollector.finishAll();
                PhoneLoginActivity.start(this, from, true);

            } else {
                if (data.getRegisterRewardGold() > 0) {
                    HqToastUtils.showToast(getResources().getString(R.string.register_reward_gold, data.getRegisterRewardGold()));
                } else {
                    HqToastUtils.showToast("登录成功！");
                }
                if (data.getIs_first_login() == 1) {
                    firstLoginViewModel.getFirstLoginRecommendLinkModel();
                } else {
                    ActivityCollector.finishAll();
                    Intent intent = new Intent(this, MainPageActivity.class);
                    startActivity(intent);
                }
            }
        } else {
            reportStarLoginResult(platform, 1, "登录失败", false);
            HqToastUtils.showToast("登录失败");
        }
    }

    @Override
    public void onBackPressed() {
        // Back from this screen finishes every tracked activity and kills the process, so the
        // whole app exits.
        super.onBackPressed();
        ActivityCollector.finishAll();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Forwards the result so UMShare can call authListener; an exception here shows a
            // login-failure toast.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            HqToastUtils.showToast("登录失败");
            e.printStackTrace();
        }
    }

    /**
     * Maps QQ to "qq" and WEIXIN to "weixin"; any other platform sends no report.
     */
    private void reportStarLoginAuthThird(SHARE_MEDIA media, int errcode, String errmsg) {
        switch (media) {
            case QQ:
                reportStarLoginAuthThird("qq", errcode, errmsg);
                break;
            case WEIXIN:
                reportStarLoginAuthThird("weixin", errcode, errmsg);
                break;
            default:

                break;
        }
    }

    private void reportStarLoginAuthThird(@TrackStartLoginClick.LoginType String platform, int errcode, String errmsg) {
        TrackStarLoginAuthThird log = new TrackStarLoginAuthThird();
        log.enter = from;
        log.platform = platform;
        log.errcode = errcode;
        log.errmsg = errmsg;
        Trackers.sendTrackData(log);
    }

    /**
     * The click event carries only the platform, with no `enter` source.
     */
    private void reportStarLoginClick(@TrackStartLoginClick.LoginType String platform) {
        TrackStartLoginClick log = new TrackStartLoginClick();
        log.platform = platform;
        Trackers.sendTrackData(log);
    }

    private void reportStarLoginResult(@TrackStartLoginClick.LoginType String platform, int errcode, String errmsg, boolean is_new) {
        TrackStarLoginResult log = new TrackStarLoginResult();
        log.platform = platform;
        log.enter = from;
        log.errcode = errcode;
        log.errmsg = errmsg;
        // The boolean is sent as 1 or 0.
        log.is_new = is_new ? 1 : 0;
        Trackers.sendTrackData(log);
    }

    private void reportStarLoginOpen() {
        TrackStarLoginOpenShow log = new TrackStarLoginOpenShow();
        log.enter = from;
        log.type = "page";
        Trackers.sendTrackData(log);
    }
}
