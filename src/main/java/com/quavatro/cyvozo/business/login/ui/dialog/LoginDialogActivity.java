/*
 * Presents a login screen with WeChat, QQ and phone buttons, and on creation first tries to open
 * the carrier one-tap authorization page, whose custom buttons forward their clicks to those same
 * buttons. QQ results come through QqLoginListener and loginResultAction, WeChat through the
 * KeyBundle event and LoginFlowHandler, and one-tap through onFastLoginResult. Each success stores
 * the session and then calls handleLoginResult (except a first fast-phone login), which checks the
 * returned secret and refreshes user info. userInfoCallback then either asks the presenter for a
 * recommended live room or opens the main screen and finishes. EventBus registration spans
 * onCreate/onResume to onDestroy, and the loading dialog is shown only around the QQ server
 * request.
 */
package com.quavatro.cyvozo.business.login.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.login.event.LoginPhoneBindEvent;
import com.quavatro.cyvozo.business.login.model.AccountCtrl;
import com.quavatro.cyvozo.business.login.model.manager.LoginDataManager;
import com.quavatro.cyvozo.business.login.ui.PhoneVerifyActivity;
import com.quavatro.cyvozo.business.login.ui.view.PhoneLoginView;
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;
import com.quavatro.cyvozo.business.user.entity.UserResultModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.dialog.InkeLoadingDialog;
import com.quavatro.cyvozo.common.widget.webkit.InKeWebActivity;
import com.quavatro.cyvozo.entity.account.LoginResultModel;
import com.quavatro.cyvozo.entity.account.LoginTypeModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.network.H5Url;
import com.quavatro.cyvozo.mechanism.network.HtmlUrl;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam;
import com.quavatro.cyvozo.mechanism.thirdpart.weixin.WXAccount;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLoginClose;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLoginFeedbackClick;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.quavatro.cyvozo.tracker.Trackers;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import de.greenrobot.event.EventBus;

import com.galleza.common.ui.app.annotation.Immerse;
import app.login.UserSessionManager;
import app.room.model.KeyBundle;
import app.room.model.CloseLoginPagesEvent;
import app.room.model.MessageDispatcher;
import app.tracking.LoginTracker;
import app.ui.common.service.ServiceLocator;
import app.ui.common.service.login.LoginCallback;
import app.ui.common.qq.QqShareManager;
import app.util.TimeFormatter;
import app.network.http.HttpCallback;
import app.http.result.ApiResult;
import app.login.callback.LoginFlowCallback;
import app.login.flow.LoginFlowHandler;
import app.login.success.LoginSuccessHandler;
import app.login.request.JsonResultParser;
import app.account.cancel.AccountCancelHelper;
import app.user.following.manager.FollowingRepository;
import app.util2.ProfileViewHelper;
import app.panel.util.KeyboardUtils;
import app.util2.CodecUtils;
import app.ui.dialog.DialogHelper;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.util2.DensityUtils;
import app.base.AppContext;
import json.JsonUtils;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import java.lang.ref.SoftReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

import static android.view.Gravity.CENTER;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * The overridden LoginFlowCallback methods receive outcomes from the LoginFlowHandler that
 * onCreate builds with this activity, and onClick serves every button registered with this as
 * listener.
 */
@Immerse(translucentStatus = true)
public class LoginDialogActivity extends CyvoZoBaseActivity
        implements View.OnClickListener, LoginFlowCallback {
    /**
     * Shared by all instances and sent as the last argument of the QQ account login request;
     * nothing in this class changes it from 0.
     */
    public static int channelId = 0x0;

    /**
     * Built in onCreate after startFastPhoneLogin has already opened the one-tap page;
     * onFastLoginResult, dismissPresenter and the WeChat event handler all dereference it.
     */
    public LoginFlowHandler loginPresenter;
    /**
     * Closes the activity through its own listener set in initView, so its taps skip onClick's
     * fast-click guard.
     */
    public ImageView closeButton;
    /**
     * Also clicked programmatically by the nav control view added to the one-tap page, which opens
     * the login help page.
     */
    public TextView contactUsView;
    public RelativeLayout loginContainer;
    /**
     * The one-tap page's custom WeChat, QQ and phone views call performClick on these three
     * fields, so they read them at click time, after initView has assigned them.
     */
    public ImageView wechatLoginButton;
    public ImageView qqLoginButton;
    public ImageView phoneLoginButton;
    /**
     * Null whenever no dialog is showing; hideLoadingDialog resets it to null and
     * showLoadingDialog recreates it.
     */
    public InkeLoadingDialog loadingDialog;
    /**
     * In dp; dip2px converts it for the bottom margin shared by the three custom buttons on the
     * one-tap page.
     */
    public int buttonBottomMargin = 65;

    /**
     * Static so the static QqLoginListener can pass it to tracking without an activity reference;
     * it is also copied into PhoneLoginView.trackPage before the phone flow starts.
     */
    public static String sourcePage;

    /**
     * Only sent to trackLoginOpen in onCreate.
     */
    public String responseType = "resp";

    /**
     * Created in onCreate; QqLoginListener stores the returned access token and open id on it.
     */
    public Tencent tencent;
    /**
     * Built at field initialization with a soft reference back to this activity, and passed both
     * to tencent.login and to Tencent.onActivityResultData.
     */
    public IUiListener qqListener = new QqLoginListener(this);
    /**
     * Cleared at the top of every onClick and set only by the QQ button; onActivityResult hands
     * results to the QQ SDK only while it is true.
     */
    public boolean qqLoginPending = false;  // 标记 QQ 登录回调是否由用户主动发起

    //QQ登录成功或失败
    public Action1<JsonResultParser<LoginResultModel>> loginResultAction =
            new Action1<JsonResultParser<LoginResultModel>>() {
                @Override
                public void call(JsonResultParser<LoginResultModel> result) {
                    // A null parse result is ignored without a toast; the dialog is still hidden
                    // by the later doOnNext stage.
                    if (result == null) {
                        return;
                    }
                    LoginResultModel loginResultModel = result.getResult();
                    if (result.getCode() == 0) {
                        // Code 0 with no model is treated as a failure tracked with status -1;
                        // onLoginFailed then shows msg, or the default text if msg is empty.
                        if (loginResultModel == null) {
                            LoginTracker.trackLoginResultWithEnter("qq", -1, result.getCode(), result.getMessage(), sourcePage);
                            onLoginFailed(result.getCode(), result.getMessage(), loginResultModel);
                            return;
                        }
                        LoginDataManager.getInstance().markFirstInShortPlayPraise();
                        // Login type and session must be stored before handleLoginResult, because
                        // that method builds its check key from the session id and uid held by
                        // UserSessionManager.
                        UserSessionManager.getInstance().saveLoginType(new LoginTypeModel("login_type_qq"));
                        UserSessionManager.getInstance().login(loginResultModel);
                        AccountCancelHelper.instance.setCancelCode(0x0);
                        // first_login maps to 1 or 0; getDefaultCode always supplies 0 as the last
                        // value.
                        LoginTracker.trackLoginResultWithGroup("qq", loginResultModel.first_login ? 1 : 0, 0, null, sourcePage, String.valueOf(getDefaultCode()));
                        handleLoginResult(loginResultModel);
                        return;
                    }
                    LoginTracker.trackLoginResultWithEnter("qq", 0, result.getCode(), result.getMessage(), sourcePage);
                    // Code 1403 goes to onBindRequired, which opens PhoneVerifyActivity with the
                    // uid and finishes, or does nothing when the model is null.
                    if (result.getCode() == 1403) {
                        onBindRequired(loginResultModel);
                    } else {
                        // Other codes toast through onLoginFailed and then reach handleNewDevice,
                        // which acts only when the model is flagged is_new_device.
                        onLoginFailed(result.getCode(), result.getMessage(), loginResultModel);
                        handleNewDevice(loginResultModel);
                    }
                }
            };


    //获取用户信息成功或失败
    public HttpCallback<ApiResult<UserResultModel>> userInfoCallback = new HttpCallback<ApiResult<UserResultModel>>() {
        @Override
        public void onSuccess(ApiResult<UserResultModel> result) {
            if (result == null || result.getData() == null) {
                return;
            }
            UserResultModel userResultModel = result.getData();
            UserSessionManager.getInstance().updateUser(userResultModel.user);
            hideLoadingDialog();
            // A first login asks the presenter for a recommended live room, and onRecommendResult
            // opens whatever it delivers; otherwise the main screen opens at once with no live
            // model and an empty feed log.
            if (UserSessionManager.getInstance().isFirstLogin()) {
                dismissPresenter();
            } else {
                enterLiveRoom(null, "");
            }
        }

        @Override
        public void onFail(int code, String msg) {
            // Passes a null model, so onLoginFailed never takes its 2010 cancel-dialog branch
            // here.
            onLoginFailed(code, msg, null);
        }
    };

    @Override
    public void onLoginSuccess(LoginResultModel user) {//微信登录成功
        // Same order as the QQ path: type and session are stored before handleLoginResult reads
        // the session id and uid; markFirstInShortPlayPraise runs last here rather than first.
        UserSessionManager.getInstance().saveLoginType(new LoginTypeModel("login_type_wx"));
        UserSessionManager.getInstance().login(user);
        AccountCancelHelper.instance.setCancelCode(0x0);
        handleLoginResult(user);
        LoginDataManager.getInstance().markFirstInShortPlayPraise();
    }

    @Override
    public void onLoginFailed(int code, String msg, LoginResultModel loginResultModel) {//登录失败
        // Code 709 returns silently and leaves the loading dialog up; 2010 with a model shows the
        // account-cancel dialog for its uid, while 2010 without a model falls through to the
        // toast.
        if (code == 709) {
            return;
        }else if (code == 2010 && loginResultModel != null) {
            AccountCancelHelper.instance.showCancelDialog(this, loginResultModel.uid);
            return;
        }
        boolean isMsgEmpty = TextUtils.isEmpty(msg);
        //msg为空或者错误码为-1时，使用默认提示
        msg = (isMsgEmpty || code == -1) ? AppContext.getString(R.string.qa) : msg;
        ToastUtils.show(msg);
        hideLoadingDialog();
    }

    //校验登录结果的签名，通过后刷新用户信息
    public final void handleLoginResult(LoginResultModel loginResult) {
        // The one-tap page is dismissed before any check, even when loginResult is null.
        JVerificationInterface.dismissLoginAuthActivity();
        if (loginResult == null) {
            return;
        }

        String tel = loginResult.phone;
        String secretStr = loginResult.secret;
        // The key joins fixed text, the session id and the uid with '#'; CodecUtils.hashString of
        // it must equal secret, otherwise the method returns with no refresh, no toast and the
        // loading dialog still visible.
        String key = "IKLOGIN#SALT_PREFIX_PLACEHOLDER#" + UserSessionManager.getInstance().getSessionId() + "#"
                + UserSessionManager.getInstance().getUid() + "#SALT_SUFFIX_PLACEHOLDER";
        if (TextUtils.isEmpty(secretStr) || !secretStr.equals(CodecUtils.hashString(key))) {
            return;
        }

        // Reached only after the secret matches: the following list is refreshed and message 1001
        // is posted.
        FollowingRepository.getInstance().refresh();
        MessageDispatcher.getInstance().post(1001, 0, 0, null);

        // With a phone number, it is cached under the uid and user info is refreshed; without one,
        // the cache for the uid is cleared and the phone-bind service runs if the model requests
        // it, otherwise user info is refreshed.
        if (!TextUtils.isEmpty(tel)) {
            ProfileViewHelper.cacheStringByKey(tel, UserSessionManager.getInstance().getUid());
            refreshUserInfo();
        } else {
            ProfileViewHelper.clearLevelCache(UserSessionManager.getInstance().getUid());
            IKLog.d("login_bind_phone:" + loginResult.isOpenBindPhone());
            if (loginResult.isOpenBindPhone()) {
                LoginCallback phoneLoginService = ServiceLocator.get(LoginCallback.class);
                // No refresh happens in this branch; the LoginPhoneBindEvent handler below
                // refreshes user info when loginStatus is true and logs out otherwise.
                phoneLoginService.onAccountBound(this, "LOGIN_PHONE_BIND");
            } else {
                refreshUserInfo();
            }
        }
    }

    public final void handleNewDevice(LoginResultModel resultModel) {
        // Acts only for a model flagged as a new device that carries a non-null phone.
        if (resultModel == null || !resultModel.is_new_device) {
            return;
        }
        String loginMobile = resultModel.phone;
        if (loginMobile != null) {
            // A short number is only reported to the crash reporter; verification still opens.
            // Example: phone "12345" (length 5) is reported, then openDevVerify runs with it.
            if (loginMobile.length() < 7) {
                CrashReport.postCatchedException(new IllegalArgumentException("tel num is not illegal ," +
                        " LoginResultModel : " + JsonUtils.toJson(resultModel) + "  uid :" + resultModel.uid + " phone :" + resultModel.phone));
            }
            DMGT.openDevVerify(this, resultModel.phone, resultModel.country_code);
        }
    }

    /**
     * Despite the name, it only asks the presenter for a recommended live room; nothing is
     * dismissed here.
     */
    public final void dismissPresenter() {
        loginPresenter.fetchRecommendLive();
    }

    /**
     * Sizes and offsets go straight to the SDK builder; the three bottom buttons sit left, centre
     * and right, all buttonBottomMargin dp above the bottom edge, with a text label 195 dp from
     * the top and a nav control at the end.
     */
    public final JVerifyUIConfig buildAuthUiConfig() {
        JVerifyUIConfig.Builder builder = new JVerifyUIConfig.Builder()
                .setAuthBGImgPath("login_bg")   //设置授权页面背景图
                .setNavTransparent(true)
                .setNavText("")
                .setStatusBarColorWithNav(true)
                .setStatusBarDarkMode(true)  // 设置状态栏文字为黑色
                .setNavReturnBtnHidden(true)
                .setLogoWidth(99)  //设置 logo宽度
                .setLogoHeight(99)  //设置 logo高度
                .setLogoHidden(false)
                .setLogoOffsetY(84)
                .setLogoImgPath("icon_launcher_center")
                .setNumberColor(0xff333333)
                .setNumberSize(20)
                .setNumFieldOffsetY(284)
                .setSloganTextColor(0xffBC89FF)
                .setSloganOffsetY(383)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(0xffFFFFFF)
                .setLogBtnImgPath("inke_btn_fast_login") //设置登录按钮图片
                .setLogBtnWidth(190)
                .setLogBtnHeight(40)
                .setLogBtnTextSize(14)
                .setLogBtnOffsetY(334)
                .setAppPrivacyOne(AppContext.getContext().getString(org.cocos2dx.lib.R.string.app_name) + getString(R.string.qz), HtmlUrl.URL_PRIVACY.getUrl())
                .setAppPrivacyTwo(AppContext.getContext().getString(R.string.qy), HtmlUrl.URL_SECRET.getUrl())
                .setAppPrivacyColor(0xffB8B8BE, 0xff333333)
                .setPrivacyState(true)
                .setPrivacyOffsetY(18);

        // Both colours are set through reflection helpers, which leave the builder unchanged if
        // the method cannot be found or invoked.
        applyPrivacyNavColor(builder, Color.BLACK);
        applyPrivacyTitleColor(builder, Color.BLACK);

        //自定义QQ登录按钮
        TextView qqLoginBtn = new TextView(this);
        qqLoginBtn.setText("QQ");
        qqLoginBtn.setTextColor(Color.parseColor("#333333"));
        qqLoginBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        qqLoginBtn.setGravity(CENTER);
        Drawable iconTopQQ = getResources().getDrawable(R.drawable.aes);
        // setCompoundDrawables draws a drawable only after its bounds are set, so each icon gets
        // its intrinsic size first.
        iconTopQQ.setBounds(0, 0, iconTopQQ.getIntrinsicWidth(), iconTopQQ.getIntrinsicHeight());
        qqLoginBtn.setCompoundDrawables(null, iconTopQQ, null, null);

        RelativeLayout.LayoutParams wp0 = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        // 76 dp left margin; the bottom margin is buttonBottomMargin dp converted, e.g. 65 dp
        // becomes 195 px at density 3.0.
        wp0.setMargins(DensityUtils.dip2px(this, 76), 0, 0, DensityUtils.dip2px(this, buttonBottomMargin));
        // -1 is RelativeLayout.TRUE, which turns the rule on.
        wp0.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        wp0.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        qqLoginBtn.setLayoutParams(wp0);

        //自定义微信登录按钮
        TextView wechatLoginBtn = new TextView(this);
        wechatLoginBtn.setText("微信");
        wechatLoginBtn.setTextColor(Color.parseColor("#333333"));
        wechatLoginBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        wechatLoginBtn.setGravity(CENTER);
        Drawable iconTopWeChat = getResources().getDrawable(R.drawable.aim);
        iconTopWeChat.setBounds(0, 0, iconTopWeChat.getIntrinsicWidth(), iconTopWeChat.getIntrinsicHeight());
        wechatLoginBtn.setCompoundDrawables(null, iconTopWeChat, null, null);
        RelativeLayout.LayoutParams wp = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        wp.setMargins(0, 0, 0, DensityUtils.dip2px(this, buttonBottomMargin));
        wp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        // The one-argument addRule is the same as passing TRUE.
        wp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        wechatLoginBtn.setLayoutParams(wp);

        //自定义手机登录按钮
        TextView fastLoginBtn = new TextView(this);
        fastLoginBtn.setText("手机");
        fastLoginBtn.setTextColor(Color.parseColor("#333333"));
        fastLoginBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        fastLoginBtn.setGravity(CENTER);
        Drawable iconTop = getResources().getDrawable(R.drawable.aca);
        iconTop.setBounds(0, 0, iconTop.getIntrinsicWidth(), iconTop.getIntrinsicHeight());
        fastLoginBtn.setCompoundDrawables(null, iconTop, null, null);

        RelativeLayout.LayoutParams wp2 = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        // Mirrors the QQ button: 76 dp right margin, aligned to the right and bottom.
        wp2.setMargins(0, 0, DensityUtils.dip2px(this, 76), DensityUtils.dip2px(this, buttonBottomMargin));
        wp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        wp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        fastLoginBtn.setLayoutParams(wp2);

        TextView accountLoginBtn = new TextView(this);
        accountLoginBtn.setText(AppContext.getString(R.string.q2));
        accountLoginBtn.setTextColor(ContextCompat.getColor(this, R.color.aq));
        accountLoginBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        accountLoginBtn.setGravity(CENTER);
        RelativeLayout.LayoutParams wp3 = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        wp3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Converted with the application context; density is the same, so the 195 dp offset
        // matches the other conversions.
        wp3.topMargin = DensityUtils.dip2px(this.getApplicationContext(), 195);
        accountLoginBtn.setLayoutParams(wp3);

        TextView accountLoginBtn2 = new TextView(this);
        accountLoginBtn2.setText(AppContext.getString(R.string.a_i));
        accountLoginBtn2.setTextColor(Color.parseColor("#333333"));
        accountLoginBtn2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        accountLoginBtn2.setGravity(CENTER);
        accountLoginBtn2.setCompoundDrawableTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.aq)));
        accountLoginBtn2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.a6a, 0, 0, 0);
        RelativeLayout.LayoutParams wp4 = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        wp4.addRule(RelativeLayout.ALIGN_PARENT_END);
        wp4.setMargins(0, DensityUtils.dip2px(this, 10), DensityUtils.dip2px(this, 15), 0);
        accountLoginBtn2.setLayoutParams(wp4);

        //添加自定义view到授权页面
        builder.addCustomView(qqLoginBtn, true, (context, view) -> forwardQqClick(context, view))
                .addCustomView(wechatLoginBtn, false, (context, view) -> forwardWechatClick(context, view))
                .addCustomView(fastLoginBtn, false, (context, view) -> forwardPhoneClick(context, view))
                .addCustomView(accountLoginBtn, true, null)
                .addNavControlView(accountLoginBtn2, new JVerifyUIClickCallback() {
                    @Override
                    public void onClicked(Context context, View view) {
                        // Opens the login help page and sends the feedback-click track, as a tap
                        // on the layout's contact view would.
                        contactUsView.performClick();
                    }
                });

        return builder.build();
    }

    /**
     * getDeclaredMethod needs the exact name and a single int parameter; setAccessible allows
     * calling it even if not public. Any of the three caught exceptions is printed and the same
     * builder is returned, and buildAuthUiConfig ignores the return value.
     */
    public final JVerifyUIConfig.Builder applyPrivacyNavColor(JVerifyUIConfig.Builder builder, int privacyNavColor) {
        try {
            // getDeclaredMethod 拿到所有声明的方法, getMethod 拿到所有的public方法
            Method setPrivacyNavColor = builder.getClass().getDeclaredMethod("setPrivacyNavColor", new Class[]{Integer.TYPE});
            // 设置私有方法也能使用
            setPrivacyNavColor.setAccessible(true);

            // 传值 参数个数必须和第一个方法一样
            setPrivacyNavColor.invoke(builder, privacyNavColor);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return builder;
    }

    /**
     * Same reflection steps as applyPrivacyNavColor, applied to the privacy page's title text
     * colour.
     */
    public final JVerifyUIConfig.Builder applyPrivacyTitleColor(JVerifyUIConfig.Builder builder, int privacyNavTitleTextColor) {
        try {
            // getDeclaredMethod 拿到所有声明的方法, getMethod 拿到所有的public方法
            Method setPrivacyNavTitleTextColor = builder.getClass().getDeclaredMethod("setPrivacyNavTitleTextColor", new Class[]{Integer.TYPE});
            // 设置私有方法也能使用
            setPrivacyNavTitleTextColor.setAccessible(true);

            // 传值 参数个数必须和第一个方法一样
            setPrivacyNavTitleTextColor.invoke(builder, privacyNavTitleTextColor);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return builder;
    }

    @Override
    public void finish() {
        super.finish();
    }

    public final void showLoadingDialog() {
        // An existing dialog is dismissed and shown again rather than replaced, so at most one
        // instance is held.
        if (loadingDialog != null) {
            loadingDialog.dismissSafely();
            loadingDialog.showSafely();
        } else {
            loadingDialog = new InkeLoadingDialog(this);
            loadingDialog.showSafely();
        }
    }

    public final void hideLoadingDialog() {
        // Nulls the field so the next show builds a new dialog; repeat calls do nothing.
        if (loadingDialog != null) {
            loadingDialog.dismissSafely();
            loadingDialog = null;
        }
    }

    public final void refreshUserInfo() {
        // Does nothing unless logged in with a non-zero uid, and in that case the activity stays
        // open with no message.
        if (UserSessionManager.getInstance().isLoggedIn() &&
                UserSessionManager.getInstance().getUid() != 0) {
            UserInfoCtrl.getUserInfo(userInfoCallback, UserSessionManager.getInstance().getUid()).subscribe();
        }
    }

    @Override
    public void onFastLoginSuccess(LoginResultModel user, String loginType) {
        UserSessionManager.getInstance().saveLoginType(new LoginTypeModel(loginType));
        UserSessionManager.getInstance().login(user);
        AccountCancelHelper.instance.setCancelCode(0x0);
        // A first login of type "login_type_fast_phone" goes to LoginSuccessHandler.fetchUserInfo
        // and skips handleLoginResult, so the secret check and the user refresh here do not run;
        // every other case takes handleLoginResult.
        if ("login_type_fast_phone".equals(loginType) && user.first_login) {
            LoginSuccessHandler successHandler = new LoginSuccessHandler(this, user);
            successHandler.fetchUserInfo();
        } else {
            handleLoginResult(user);
        }
    }

    @Override
    public void onRecommendResult(LiveModel live, String feedLog) {
        enterLiveRoom(live, feedLog);
    }

    public final void enterLiveRoom(LiveModel liveModel, String feedLog) {
        // Also reached from userInfoCallback with a null live model and an empty feed log; the
        // activity finishes right after opening the main screen.
        DMGT.openMainWithLive(this, liveModel, feedLog);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 0 is RESULT_CANCELED: every cancelled result shows the toast, the QQ failure is tracked
        // with the request code as text only while qqLoginPending is set, and request code 32973
        // tracks a weibo failure.
        if (resultCode == 0) {
            ToastUtils.show("授权失败");
            if (qqLoginPending) {
                LoginTracker.trackThirdAuthFailed("qq", -1, Integer.toString(requestCode), sourcePage);
            }
            if (requestCode == 32973) {
                LoginTracker.trackThirdAuthFailed("weibo", -1, "error", sourcePage);
            }
        }

        // Only RESULT_OK continues, and the QQ SDK gets the data only while a QQ login started
        // from onClick is pending.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (qqLoginPending) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
    }

    /**
     * The SDK's context and view arguments are unused; the click is redirected to the layout
     * button.
     */
    private void forwardQqClick(Context context, View view) {
        qqLoginButton.performClick();
    }

    private void forwardWechatClick(Context context, View view) {
        wechatLoginButton.performClick();
    }

    private void forwardPhoneClick(Context context, View view) {
        phoneLoginButton.performClick();
    }

    private void onFastLoginResult(int code, String message, String operator) {
        IKLog.i("toFastPhoneLogin [" + code + "]message=" + message + ", operator=" + operator);
        // 6000 passes the message string to requestFastLogin, shows the success toast before any
        // server reply, and closes the auth page; 6002 shows nothing; any other code shows the
        // failure toast and is tracked under "shanyan".
        if (code == 6000) {
            loginPresenter.requestFastLogin(message);
            ToastUtils.show("一键登录成功");
            JVerificationInterface.dismissLoginAuthActivity();
            return;
        } else if (code == 6002) {
            //错误码为6002时不提示
        } else {
            ToastUtils.show("一键登录失败，请尝试其他登录方式");
            LoginTracker.trackLoginResultWithEnter("shanyan", 0, code, message, sourcePage);
        }
    }

    /**
     * 支持一键登录时拉起授权页
     */
    public final void startFastPhoneLogin() {
        IKLog.i("toFastPhoneLogin");
        // When one-tap is unavailable it returns quietly and the normal layout is all the user
        // sees.
        boolean verifyEnable = JVerificationInterface.checkVerifyEnable(LoginDialogActivity.this);
        IKLog.i("toFastPhoneLogin verifyEnable=" + verifyEnable);
        if (!verifyEnable) {
            return;
        }

        // The config must be set before loginAuth so the page opens with the custom views;
        // buildAuthUiConfig creates them with this activity as context.
        JVerificationInterface.setCustomUIWithConfig(buildAuthUiConfig());
        JVerificationInterface.loginAuth(this, false,
                (code, message, operator) -> onFastLoginResult(code, message, operator),
                new AuthPageEventListener() {
                    @Override
                    public void onEvent(int cmd, String msg) {
                        IKLog.i("toFastPhoneLogin [onEvent]. [" + cmd + "]message=" + msg);
                    }
                });
        IKLog.i("toFastPhoneLogin loginAuth");
    }


    @Override
    public void onClick(View v) {
        // Reset before the fast-click check, so any tap, even a rejected one, clears a pending QQ
        // flag unless it is the QQ button.
        qqLoginPending = false;
        if (ClickUtils.isFastClick(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.rel_root:
                finish();
                break;
            case R.id.btnWechatLogin:
                // The user is logged out before the WeChat install check, so a missing WeChat
                // still ends the current session; the WeChat result arrives later as a KeyBundle
                // event.
                KeyboardUtils.hideSoftInput(this, loginContainer.getWindowToken());
                UserSessionManager.getInstance().logout();
                LoginTracker.trackLoginClick("weixin");
                boolean isWeChatInstalled = WXAccount.getInstance(this).isWeChatInstalled();
                if (!isWeChatInstalled) {
                    DialogHelper.showWeixinDialog(this, AppContext.getString(R.string.a4o));
                    return;
                }
                WXAccount.getInstance(this).login();
                break;
            case R.id.btnQQLogin:
                KeyboardUtils.hideSoftInput(this, loginContainer.getWindowToken());
                LoginTracker.trackLoginClick("qq");
                // Set before tencent.login so onActivityResult forwards the QQ result to
                // qqListener.
                qqLoginPending = true;
                UserSessionManager.getInstance().logout();
                tencent.login(this, "all", qqListener);
                break;
            case R.id.btnPhoneLogin:
                LoginTracker.trackLoginClick("phone");
                // Copied before the service runs so the phone-login view tracks under the same
                // source page.
                PhoneLoginView.trackPage = sourcePage;
                LoginCallback phoneLoginService = ServiceLocator.get(LoginCallback.class);
                phoneLoginService.onAccountBound(this, "FROM_LOGIN_DIALOG");
                break;
            case R.id.tvContactUs:
                WebKitParam param = new WebKitParam(H5Url.LOGIN_HELP.getUrl(), false);
                InKeWebActivity.openLinkNoLimit(this, param, true);
                TrackLoginFeedbackClick trackLoginFeedbackClick = new TrackLoginFeedbackClick();
                Trackers.getInstance().sendTrackData(trackLoginFeedbackClick);
                break;
            case R.id.txt_terms:
                // Both legal pages open with long-click disabled and a title from resources.
                WebKitParam termParam = new WebKitParam(HtmlUrl.URL_PRIVACY.getUrl(), false, AppContext.getString(R.string.qz));
                termParam.canLongClick = false;
                InKeWebActivity.openLinkNoLimit(this, termParam, true);
                break;
            case R.id.txt_secret:
                WebKitParam secretParam = new WebKitParam(HtmlUrl.URL_SECRET.getUrl(), false, AppContext.getString(R.string.qy));
                secretParam.canLongClick = false;
                InKeWebActivity.openLinkNoLimit(this, secretParam, true);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView and initView; the auth page's click forwarders read the
        // button fields only when tapped, by which time initView has assigned them.
        startFastPhoneLogin();
        setContentView(R.layout.pk);
        registerEventListener();
        loginPresenter = new LoginFlowHandler(this);
        initView();
        TextView textView = (TextView) findViewById(R.id.txt_terms);
        // setFlags replaces all paint flags with the underline flag, so anti-aliasing is turned
        // back on right after.
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);
        textView.setOnClickListener(this);
        TextView textView2 = (TextView) findViewById(R.id.txt_secret);
        textView2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textView2.getPaint().setAntiAlias(true);
        textView2.setOnClickListener(this);
        // The QQ SDK instance is built from the app id held by QqShareManager; the QQ button uses
        // it, so it must exist before that button is tapped.
        tencent = Tencent.createInstance(QqShareManager.getInstance().getAppId(), this);
        LoginTracker.trackLoginOpen(responseType, sourcePage);
    }

    public final void initView() {
        loginContainer = (RelativeLayout) findViewById(R.id.login_container);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        // The close button bypasses onClick: it sends TrackLoginClose and finishes with no
        // fast-click check.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackLoginClose close = new TrackLoginClose();
                Trackers.getInstance().sendTrackData(close);
                finish();
            }
        });

        contactUsView = (TextView) findViewById(R.id.tvContactUs);
        contactUsView.setOnClickListener(this);

        wechatLoginButton = (ImageView) findViewById(R.id.btnWechatLogin);
        wechatLoginButton.setOnClickListener(this);

        qqLoginButton = (ImageView) findViewById(R.id.btnQQLogin);
        qqLoginButton.setOnClickListener(this);

        phoneLoginButton = (ImageView) findViewById(R.id.btnPhoneLogin);
        phoneLoginButton.setOnClickListener(this);
    }

    public static int getDefaultCode() {
        // Always 0; used only as the last value of the QQ success tracking call.
        return 0x0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus, closes any dialog, clears pending handler messages and
        // releases the WeChat login resources.
        removeEventListener();
        hideLoadingDialog();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        //结束微信登录资源
        WXAccount.getInstance(this).release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the dialog when paused; the QQ request's later hide call then finds the field null
        // and does nothing.
        hideLoadingDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The register helper is guarded, so calling it again after onCreate keeps a single
        // registration.
        registerEventListener();
        //隐藏键盘
        hideSoftInput(this);
    }

    public final void registerEventListener() {
        // EventBus rejects a second register of the same subscriber, hence the isRegistered check;
        // the unregister helper mirrors it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public final void removeEventListener() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread, so finish runs there.
     */
    public void onEventMainThread(CloseLoginPagesEvent bean) {
        // Any CloseLoginPagesEvent closes the dialog.
        finish();
    }

    public void onEventMainThread(LoginPhoneBindEvent bindEvent) {
        // Bind succeeded: refresh user info, which then routes into the app; otherwise the session
        // is logged out.
        if (bindEvent == null) {
            return;
        }
        //绑定刷新用户信息或者强制退出登录
        if (bindEvent.loginStatus) {
            refreshUserInfo();
        } else {
            UserSessionManager.getInstance().logout();
        }
    }

    public void onEventMainThread(KeyBundle bundle) {
        if (bundle == null) {
            return;
        }
        // Only the "get_weixin_code" key with a bundle starts the WeChat login, passing the code
        // read under "_wxapi_sendauth_resp_token"; any other KeyBundle key shows the failure toast
        // too.
        if (bundle.key.equals("get_weixin_code") && bundle.bundle != null) {
            LoginTracker.trackThirdAuthFailed("weixin", 0, null, sourcePage);
            String code = bundle.bundle.getString("_wxapi_sendauth_resp_token");
            loginPresenter.weixinLogin("weixin", code, AccountCtrl.encryptSecret("", ""));
        } else {
            ToastUtils.show(AppContext.getString(R.string.qu));
        }
        // A null inner bundle also tracks a WeChat failure with status -1. Example: key
        // "get_weixin_code" with a null bundle shows the toast and records this failure.
        if (bundle.bundle == null) {
            LoginTracker.trackThirdAuthFailed("weixin", -1, AppContext.getString(R.string.qu), sourcePage);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Back gets default handling; every other key returns true and stops there.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        } else {
            return true;
        }
    }

    @Override
    public void onBindRequired(LoginResultModel loginResultModel) {
        // A null model returns before the dialog is hidden, leaving it visible.
        if (loginResultModel == null) {
            return;
        }
        hideLoadingDialog();
        Intent intent = new Intent(this, PhoneVerifyActivity.class);
        // Passes the uid under "relieve_uid" and finishes, so Back from the verify screen does not
        // return here.
        intent.putExtra("relieve_uid", loginResultModel.uid);
        this.startActivity(intent);
        finish();
    }

    /**
     * Holds the activity only through a SoftReference; once cleared, get() returns null and the
     * callback is dropped.
     */
    public static class QqLoginListener extends app.ui.common.qq.QqLoginListener {
        public SoftReference<LoginDialogActivity> activityRef;

        public QqLoginListener(LoginDialogActivity activity) {
            activityRef = new SoftReference<>(activity);
        }

        @Override
        public void onJsonComplete(JSONObject jsonObject) {
            LoginDialogActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // A null response is a failure with code -1, which shows the default toast, and is
            // tracked with "error".
            if (jsonObject == null) {
                activity.onLoginFailed(-1, null, null);
                LoginTracker.trackThirdAuthFailed("qq", -1, "error", sourcePage);
                return;
            }
            try {
                // getString throws JSONException if any of the three keys is missing, which goes
                // to the catch below with the same -1 failure.
                String accessToken = jsonObject.getString("access_token");
                String expires = jsonObject.getString("expires_in");
                String openId = jsonObject.getString("openid");

                // The token and open id are stored on the SDK only when all three are non-empty,
                // yet the server request below is sent either way with the values read.
                if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                    activity.tencent.setAccessToken(accessToken, expires);
                    activity.tencent.setOpenId(openId);
                }
                // Status 0 records a completed QQ authorization on this path.
                LoginTracker.trackThirdAuthFailed("qq", 0, null, sourcePage);
                //上报服务器
                activity.showLoadingDialog();
                // Sends the platform "qq", the open id, the access token, two expiry values from
                // TimeFormatter, null and channelId; DefaultSubscriber only subscribes, under the
                // given label.
                AccountCtrl.requestAccountLogin("qq", openId, accessToken,
                        TimeFormatter.expiryMillis(), TimeFormatter.formatExpiry(),
                        null, channelId)
                        .doOnNext(activity.loginResultAction)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Action1<JsonResultParser<LoginResultModel>>() {
                            @Override
                            public void call(JsonResultParser<LoginResultModel> loginResultModelJsonResultParser) {
                                activity.hideLoadingDialog();
                            }
                        })
                        .subscribe(new DefaultSubscriber<>("LoginActivity loginWithThirdPlatformJ()"));
            } catch (JSONException e) {
                e.printStackTrace();
                activity.onLoginFailed(-1, null, null);
                LoginTracker.trackThirdAuthFailed("qq", -1, e.toString(), sourcePage);
            }
        }
    }
}
