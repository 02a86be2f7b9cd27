/*
 * Shows a full-screen login dialog that offers WeChat, QQ and phone sign-in, and sends tracking
 * events at each step. A WeChat tap sends an auth request whose code comes back later as a
 * WxCodeEvent on EventBus. A QQ tap goes through the Umeng share API and authListener. Both hand
 * the credential to LoginViewModel, whose LiveData results feed setReturnData, which stores the
 * user and tokens and then either finishes login or opens phone binding. The constructor registers
 * with EventBus and attaches observers to the host activity's lifecycle, and dismiss releases
 * both. The host must be a FragmentActivity, because the view model lookup and the observers cast
 * it.
 */
package com.pelvonia.amino.login.activty;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelvonia.amino.base.ComponentCenter;
import com.pelvonia.amino.base.TokenManager;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.arch.BaseViewModelFactory;
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.login.viewmodel.LoginViewModel;
import com.pelvonia.amino.mine.model.UserInfoModel;
import com.pelvonia.amino.util.TrackerUtility;
import com.pelvonia.amino.util.track.Trackers;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.quavatro.cyvozo.business.audio.trackers.TrackStarLoginAuthThird;
import com.quavatro.cyvozo.business.audio.trackers.TrackStarLoginOpenShow;
import com.quavatro.cyvozo.business.audio.trackers.TrackStarLoginResult;
import com.quavatro.cyvozo.business.audio.trackers.TrackStartLoginClick;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginDialog extends CommonDialog {

    @BindView(R.id.bt_wechat_login)
    ImageButton btWechatLogin;
    @BindView(R.id.bt_qq_login)
    ImageButton btQqLogin;
    @BindView(R.id.bt_phone_login)
    TextView btPhoneLogin;
    /**
     * Umeng share API instance, configured in initData; it is used both to check that QQ is
     * installed and to run the QQ authorization.
     */
    private UMShareAPI umShareAPI;
    /**
     * Index 0 is QQ, the entry passed to getPlatformInfo for QQ login.
     */
    private SHARE_MEDIA[] media_list = {SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN};
    private LoginViewModel loginViewModel;
    /**
     * Host activity; it is also cast to FragmentActivity and LifecycleOwner, so it must be both.
     */
    private Activity context;
    /**
     * Entry source, copied into the open, auth and result tracking events and passed on to
     * PhoneLoginActivity.
     */
    private String from;
    private IWXAPI api;
    private Unbinder bind;
    /**
     * The observers are kept in fields so that dismiss can remove exactly these instances from the
     * view model's LiveData.
     */
    private Observer<Boolean> bindPhoneObserver;
    private Observer<UserInfoModel> qqLoginObserver;
    private Observer<UserInfoModel> wechatLoginObserver;

    public LoginDialog(Activity context, String from) {
        super(context);
        this.context = context;
        this.from = from;
        // Inflated with a null parent, so the layout root's own params are dropped; the window is
        // then stretched to fill the screen in both directions.
        View view = View.inflate(context, R.layout.view_login, null);
        setContentView(view);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Binds with the inflated view as the root, which fills the three button fields and routes
        // clicks to onViewClicked.
        bind = ButterKnife.bind(this, view);
        // Registration happens at construction, not at show, so a WxCodeEvent posted before show
        // is also delivered; it lasts until dismiss.
        EventBus.getDefault().register(this);
        initData();
    }


    @Override
    public void show() {
        // The open event is sent before the dialog becomes visible, once per show call.
        reportStarLoginOpen();
        super.show();
        // The VdsAgent hook is notified only after the dialog is visible.
        VdsAgent.showDialog((Dialog) this);
    }

    private void initData() {
        UMShareConfig config = new UMShareConfig();
        // The config is applied to the shared API instance before any QQ request is made from this
        // dialog.
        config.isNeedAuthOnGetUserInfo(true);
        umShareAPI = UMShareAPI.get(context);
        umShareAPI.setShareConfig(config);
        // WeChat API handle, used both for the installed check and to send the auth request.
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");

        // The view model is scoped to the host activity, so every LoginDialog on the same activity
        // shares one LoginViewModel and its LiveData values; this sharing is why an old result can
        // be replayed to a new dialog.
        loginViewModel = ViewModelProviders.of((FragmentActivity) context, BaseViewModelFactory.getInstance((FragmentActivity) context)).get(LoginViewModel.class);
        setupSubscribes();
    }

    private void setupSubscribes() {
        // Observers are tied to the activity lifecycle and are removed in dismiss(). A login
        // result left in the LiveData by an earlier dialog is skipped when it is replayed.
        loginViewModel.mBindPhone.observe((LifecycleOwner) context, bindPhoneObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
            }
        });

        // The value is captured before observe. LiveData delivers its current value to a new
        // active observer, so if the first delivery is this very object (reference equality), it
        // is the old result and is skipped. Example: an earlier dialog left user A here; this
        // observer receives A first and ignores it, and a later login that posts B calls
        // setReturnData("qq", B).
        final UserInfoModel staleQq = loginViewModel.mQqLogin.getValue();
        loginViewModel.mQqLogin.observe((LifecycleOwner) context, qqLoginObserver = new Observer<UserInfoModel>() {
            private boolean first = true;

            @Override
            public void onChanged(UserInfoModel userInfoModel) {
                // A null current value is never treated as stale, so a null delivered first is
                // handled as a failed login.
                boolean replayed = first && staleQq != null && userInfoModel == staleQq;
                first = false;
                if (!replayed) {
                    setReturnData("qq", userInfoModel);
                }
            }
        });

        // Same replay guard as the QQ observer, applied to the WeChat result.
        final UserInfoModel staleWechat = loginViewModel.mWechatLogin.getValue();
        loginViewModel.mWechatLogin.observe((LifecycleOwner) context, wechatLoginObserver = new Observer<UserInfoModel>() {
            private boolean first = true;

            @Override
            public void onChanged(UserInfoModel userInfoModel) {
                boolean replayed = first && staleWechat != null && userInfoModel == staleWechat;
                first = false;
                if (!replayed) {
                    setReturnData("weixin", userInfoModel);
                }
            }
        });

    }

    /**
     * Clicks on ll_content or on the close button dismiss the dialog; because ll_content is itself
     * a click target, taps that land on it rather than on a button close the dialog.
     */
    @OnClick({R.id.ll_content, R.id.bt_wechat_login, R.id.bt_qq_login, R.id.bt_phone_login, R.id.ib_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_content:
            case R.id.ib_close:
                dismiss();
                break;
            case R.id.bt_wechat_login:
                // Each login button records its click with three trackers before any check, so a
                // click is counted even when the app is not installed.
                TrackerUtility.leaveTrace(context, "LoginWechat");
                MobclickAgent.onEvent(context, "LoginWechat");
                reportStarLoginClick("weixin");
                // Without WeChat installed, a toast is shown and the method returns before any
                // request is sent.
                if (!api.isWXAppInstalled()) {
                    Toast toast = Toast.makeText(context, "请下载该App完成操作", Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast((Toast) toast);
                    return;
                }
                // The auth request does not answer here; the resulting code arrives later as a
                // WxCodeEvent and is handled by wxCodeEventBus.
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "none";
                api.sendReq(req);
                break;
            case R.id.bt_qq_login:
                TrackerUtility.leaveTrace(context, "LoginQQ");
                MobclickAgent.onEvent(context, "LoginQQ");
                reportStarLoginClick("qq");
                if (!umShareAPI.isInstall(context, SHARE_MEDIA.QQ)) {
                    Toast toast = Toast.makeText(context, "请下载该App完成操作", Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast((Toast) toast);
                }
                // media_list[0] is QQ; the outcome comes back through authListener.
                umShareAPI.getPlatformInfo(context, media_list[0], authListener);
                break;
            case R.id.bt_phone_login:
                TrackerUtility.leaveTrace(context, "LoginPhone");
                MobclickAgent.onEvent(context, "LoginPhone");
                reportStarLoginClick("phone");
                // Hands over to PhoneLoginActivity with 1 and the entry source, then closes this
                // dialog.
                PhoneLoginActivity.start(context, 1, from);
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void dismiss() {
        // After the window closes, the EventBus registration and the three activity-lifecycle
        // observers are released. Without the removals, the observers would outlive the dialog and
        // keep calling setReturnData for as long as the activity lives.
        super.dismiss();
        EventBus.getDefault().unregister(this);
        loginViewModel.mBindPhone.removeObserver(bindPhoneObserver);
        loginViewModel.mQqLogin.removeObserver(qqLoginObserver);
        loginViewModel.mWechatLogin.removeObserver(wechatLoginObserver);
    }

    /**
     * Runs on the main thread. It reports the WeChat authorization as successful (errcode 0) and
     * exchanges the code through wechatLogin, whose result reaches the WeChat observer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxCodeEventBus(WxCodeEvent wxCodeEvent) {
        String code = wxCodeEvent.getCode();

		reportStarLoginAuthThird("weixin", 0, "");
        loginViewModel.wechatLogin(code);
    }

    /**
     * Callbacks for the QQ authorization started in onViewClicked; only onComplete continues the
     * login, while onError only reports and onCancel only logs.
     */
    UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // The token is read from the accessToken key of the returned map and exchanged through
            // qqLogin; the result reaches the QQ observer.
            String accessToken = data.get("accessToken");
			reportStarLoginAuthThird("qq", 0, "");
            loginViewModel.qqLogin(accessToken);
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Logger.d("authListener", "失败了");
            // The same three fields are built into two maps because the two trackers take maps
            // with different value types.
            HashMap<String, Object> map = new HashMap<>();
            map.put("qqerror_action", String.valueOf(action));
            map.put("qqerror_platform", String.valueOf(platform));
            map.put("qqerror_throwable", t.getMessage());
            HashMap<String, String> errorMap = new HashMap<>();
            errorMap.put("qqerror_action", String.valueOf(action));
            errorMap.put("qqerror_platform", String.valueOf(platform));
            errorMap.put("qqerror_throwable", t.getMessage());
            TrackerUtility.leaveTrace(context, "QQErrorMessageDialog", "QQErrorMessageDialog", map);
            MobclickAgent.onEvent(context, "QQErrorMessageDialog", errorMap);

            // The failure is also sent as an auth event with errcode 1 and the throwable's
            // message.
            reportStarLoginAuthThird("qq", 1, t.getMessage());
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Logger.d("authListener", "取消了");
        }
    };

    /**
     * Entry point for both login results. A null entity means the server exchange failed, and it
     * is reported with errcode 1. For a user, the user info and token pair are saved first, and
     * then need_bind_phone decides: 0 finishes login and dismisses, while any other value opens
     * PhoneLoginActivity in bind mode with the user attached. Any exception is caught and printed,
     * which leaves the dialog open.
     */
    private void setReturnData(@TrackStartLoginClick.LoginType String platform, UserInfoModel entity) {
        try {
            if (entity != null) {
                UserManager.ins().saveUserInfo(entity);
                // is_new becomes 1 only when is_first_login equals 1.
                reportStarLoginResult(platform, 0, "", entity.getIs_first_login() == 1);
                TokenManager.getInstance().saveToken(entity.getAccess_token(), entity.getRefresh_token());

                if (entity.getNeed_bind_phone() == 0) {

                    HqToastUtils.showToast("登录成功！");
                    UserManager.ins().saveUserInfo(entity);
                    // Signals a completed login to the component layer with 1 before the dialog
                    // closes.
                    ComponentCenter.onLogin(1);
                    dismiss();
                } else {
                    // 登陆时如果需要绑定手机号 则开重置手机号页面
                    Intent intent = new Intent(context, PhoneLoginActivity.class);
                    intent.putExtra("isNeedBind", true);
                    intent.putExtra("userinfo", entity);
                    context.startActivity(intent);
                    dismiss();
                }
            } else {
                reportStarLoginResult(platform, 1, "登陆失败", false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /*
     * 上报事件部分
     */
    /**
     * SA事件：用户第三方授权结果
     *
     * @param platform 登录平台
     * @param errcode  返回的结果码
     * @param errmsg   返回结果的提示消息
     */
    private void reportStarLoginAuthThird(@TrackStartLoginClick.LoginType String platform, int errcode, String errmsg) {
        // In this file, errcode 0 marks success with an empty errmsg, and 1 marks failure.
        TrackStarLoginAuthThird event = new TrackStarLoginAuthThird();
        event.enter = from;
        event.platform = platform;
        event.errcode = errcode;
        event.errmsg = errmsg;
        Trackers.sendTrackData(event);
    }

    /**
     * SA事件：用户点击相关登录按钮
     *
     * @param platform 被点击的按钮相关的登陆平台
     */
    private void reportStarLoginClick(@TrackStartLoginClick.LoginType String platform) {
        TrackStartLoginClick event = new TrackStartLoginClick();
        event.platform = platform;
        Trackers.sendTrackData(event);
    }

    /**
     * SA事件：最后成功/失败得到的结果
     * 新/老用户，成功/失败，以及失败的原因
     *
     * @param platform 登录平台
     * @param errcode 返回的结果码
     * @param errmsg 失败的原因
     * @param isNew 是否为新用户
     */
    private void reportStarLoginResult(@TrackStartLoginClick.LoginType String platform, int errcode, String errmsg, boolean isNew) {
        TrackStarLoginResult trackResult = new TrackStarLoginResult();
        trackResult.platform = platform;
        trackResult.enter = from;
        trackResult.errcode = errcode;
        trackResult.errmsg = errmsg;
        // The boolean is sent as 1 or 0.
        trackResult.is_new = isNew ? 1 : 0;
        Trackers.sendTrackData(trackResult);
    }

    /**
     * SA事件：打开登录弹窗
     */
    private void reportStarLoginOpen() {
        TrackStarLoginOpenShow event = new TrackStarLoginOpenShow();
        event.enter = from;
        // The type is always pop for this dialog.
        event.type = "pop";
        Trackers.sendTrackData(event);
    }

}
