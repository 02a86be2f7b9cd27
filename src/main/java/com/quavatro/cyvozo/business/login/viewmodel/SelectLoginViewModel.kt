/*
 * Runs the network sign-in for a login screen through three flows (fast phone, WeChat and QQ) and
 * publishes every outcome as LiveData for the activity to observe. The caller invokes
 * loginWithVerifyResult once verification yields a VerifyResultModel. That fetches a risk token
 * and then dispatches on the login-type string to a coroutine that calls LoginRepository. On
 * success the result is saved into the user session and the returned secret is checked against a
 * hash built from that session. loadUserInfo then fetches the profile and decides between profile
 * setup, phone binding or a recommended room. Failures go to loginOutcome, deviceVerify or
 * newDevice, and Rx subscriptions are collected in one CompositeSubscription that is cleared in
 * onCleared.
 */
package com.quavatro.cyvozo.business.login.viewmodel

import android.app.Application
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.util2.CodecUtils
import app.util2.ProfileViewHelper
import json.JsonUtils
import app.login2.LoginRepository
import app.login2.VerifyResultModel
import app.account.cancel.AccountCancelHelper
import app.user.following.manager.FollowingRepository
import app.network.http.HttpCallback
import app.http.result.ApiResult
import app.security.watchman.WatchManTokenLoader
import app.room.model.MessageDispatcher
import com.quavatro.cyvozo.business.audio.util.CalendarUtils
import app.tracking.LoginTracker
import app.login.UserSessionManager as UserManager
import com.quavatro.cyvozo.business.login.WeChatLoginParam
import com.quavatro.cyvozo.business.login.model.manager.LoginDataManager
import com.quavatro.cyvozo.business.login.ui.SelectLoginActivity
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl
import com.quavatro.cyvozo.business.user.entity.UserResultModel
import com.quavatro.cyvozo.common.plugin.model.LiveModel
import com.quavatro.cyvozo.common.widget.base.arch.SingleLiveEvent
import com.quavatro.cyvozo.entity.account.LoginResultModel
import com.quavatro.cyvozo.entity.account.LoginTypeModel
import com.quavatro.cyvozo.logger.IKLog
import com.tencent.bugly.crashreport.CrashReport
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription

/**
 * SelectLoginActivity 的 ViewModel
 *
 * 负责处理各种登录方式（QQ、微信、快捷手机登录）的数据请求和状态管理。
 */
class SelectLoginViewModel(application: Application) : AndroidViewModel(application) {

    // --- LiveData for login results ---
    private val loginOutcomeData = MutableLiveData<Triple<Int, String?, LoginResultModel?>>()
    /**
     * Triple of error code, message and raw result. The code defaults to -1 when a QQ or WeChat
     * result is null, and is 10001 when the fast-phone result is null or that coroutine throws.
     */
    val loginOutcome: LiveData<Triple<Int, String?, LoginResultModel?>> = loginOutcomeData

    private val deviceVerifyData = MutableLiveData<LoginResultModel>()
    /**
     * Receives the result when a QQ or WeChat login fails with dm_error 1403; in both flows
     * loginOutcome is then not posted.
     */
    val deviceVerify: LiveData<LoginResultModel> = deviceVerifyData

    private val newDeviceData = MutableLiveData<LoginResultModel>()
    /**
     * Used only by the QQ flow, when the result is a new device with a non-null phone;
     * loginOutcome is posted as well afterwards.
     */
    val newDevice: LiveData<LoginResultModel> = newDeviceData

    private val bindPhoneData = MutableLiveData<Boolean>()
    /**
     * Set to true only after a verified login whose phone is empty and whose isOpenBindPhone is
     * set.
     */
    val bindPhone: LiveData<Boolean> = bindPhoneData

    private val setupProfileData = MutableLiveData<Int>()
    /**
     * Holds the login result's open_setup_profile (0 when absent), posted only for a first login
     * by phone.
     */
    val setupProfile: LiveData<Int> = setupProfileData

    private val firstRoomData = MutableLiveData<Pair<LiveModel, String?>?>()
    /**
     * First recommended live and its jump_url, or null when no room should be entered; null is
     * also posted for logins that are not the first.
     */
    val roomInfo: LiveData<Pair<LiveModel, String?>?> = firstRoomData

    /**
     * Passed into every tracking call so results are grouped by entry page.
     */
    var fromPage: String = "" // 从哪个页面进入 login

    // --- LiveData for UI State ---
    private val loadingEvent = SingleLiveEvent<Boolean>()
    /**
     * Set to true only when the QQ flow starts; reset by that coroutine, its handler, or a
     * successful loadUserInfo.
     */
    val loading: LiveData<Boolean> = loadingEvent

    private val progressData = MutableLiveData<Boolean>().apply { value = false }
    /**
     * Starts as false and is changed only through setProgress; no login flow touches it.
     */
    val progress: LiveData<Boolean> = progressData

    /**
     * The privacy agreement box of the login page; true once the user has ticked it.
     */
    private val loginPrivacyData = MutableLiveData<Boolean>()
    val mLoginPrivacy: LiveData<Boolean> = loginPrivacyData

    fun setLoginPrivacy(checked: Boolean) {
        // Only stores the checkbox state; nothing in this class reads it back.
        loginPrivacyData.value = checked
    }

    // --- Subscriptions ---
    private val subscriptions = CompositeSubscription()

    /**
     * 使用QQ登录
     */
    private fun loginByQQ(openId: String, token: String, yidunToken: String) {
        loadingEvent.value = true
        viewModelScope.launch(QqLoginExceptionHandler(this@SelectLoginViewModel)) {
            val result = LoginRepository.qqLogin(
                "qq", openId, token,
                CalendarUtils.getWxRefreshTokenExpiresMillis(), CalendarUtils.getWxRefreshTokenExpiresTime(), yidunToken
            )

            // A null result counts as a failure and falls into the else branch with the default
            // code -1.
            if (result != null && result.isSuccess) {
                saveLoginResult(result, "login_type_qq")

                trackLoginResult("qq", 0, "", result.first_login)

                // 登录成功，执行后续逻辑
                onLoginSuccess(result)
            } else {
                val errorCode = result?.dm_error ?: -1
                val errorMsg = result?.error_msg ?: ""
                LoginTracker.trackLoginResultWithEnter(
                    "qq",
                    0,
                    errorCode, errorMsg, fromPage
                )

                IKLog.d(
                    "login --- by qq",
                    "error: ${result?.dm_error ?: -1}, msg: ${result?.error_msg ?: "null"}"
                )

                // QQ登录的设备需要风控
                if (result != null && result.dm_error == 1403) {
                    deviceVerifyData.value = result
                    return@launch
                }
                // QQ登录的设备是新设备
                if (result != null && result.is_new_device) {
                    // For a new device with a known phone, a phone shorter than 7 characters is
                    // sent to crash reporting together with the JSON of the result. The result is
                    // still posted to newDevice, and execution continues to post loginOutcome.
                    val phone = result.phone
                    if (phone != null) {
                        if (phone.length < 7) {
                            CrashReport.postCatchedException(
                                IllegalArgumentException(
                                    "tel num is not illegal , LoginResultModel : ${
                                        JsonUtils.toJson(
                                            result
                                        )
                                    }  uid :${result.uid} phone :${result.phone}"
                                )
                            )
                        }
                        newDeviceData.value = result
                    }
                }
                // 登录失败
                loginOutcomeData.value = Triple(
                    result?.dm_error ?: -1,
                    result?.error_msg ?: "",
                    result
                )
            }
            loadingEvent.value = false
        }
    }

    /**
     * 使用微信登录
     */
    private fun loginByWeChat(weChatLoginParam: WeChatLoginParam) {
        // Unlike the QQ flow, this never toggles the loading event, and its handler only logs.
        viewModelScope.launch(WeChatLoginExceptionHandler()) {
            val result = LoginRepository.wechatLogin(weChatLoginParam)

            if (result != null && result.isSuccess) {
                // 保存登录信息
                saveLoginResult(result, "login_type_wx")

                trackLoginResult("weixin", 0, "", result.first_login)

                // 登录成功，执行后续逻辑
                onLoginSuccess(result)
            } else {
                // A code of 1403 goes to deviceVerify; any other code, including -1 for a null
                // result, goes to loginOutcome.
                val errorCode = result?.dm_error ?: -1

                IKLog.d("login --- by wechat", "error: $errorCode, msg: ${result?.error_msg ?: "null"}")
                // 登录失败
                if (errorCode == 1403) {
                    // 登录的设备需要风控

                    deviceVerifyData.value = result

                } else {
                    // 登录失败

                    loginOutcomeData.value = Triple(
                        result?.dm_error ?: -1,
                        result?.error_msg ?: "",
                        result
                    )
                }
            }
        }
    }

    /**
     * Builds a string from the session's current sessionId and uid and requires the server's
     * secret to equal CodecUtils.hashString of it. Callers run saveLoginResult first, so the
     * session already reflects login(result). An empty or mismatched secret is only logged and no
     * LiveData is posted.
     */
    private fun onLoginSuccess(result: LoginResultModel) {
        // 登录成功，执行后续逻辑
        val phone = result.phone
        val secret = result.secret

        val loginSecret = "<LOGIN_SALT_PREFIX>#" + UserManager.ins()
            .sessionId + "#" + UserManager.ins().uid + "#<LOGIN_SALT_SUFFIX>"
        if (!TextUtils.isEmpty(secret) && secret == CodecUtils.hashString(loginSecret)) {

            // Runs only after the secret matches: sets a first-use flag, refreshes the following
            // list and posts message 1001 to MessageDispatcher.
            LoginDataManager.getInstance().markFirstInShortPlayPraise()

            FollowingRepository.getInstance().refresh()
            MessageDispatcher.getInstance()
                .post(1001, 0, 0, null)

            // With no phone, the cached level for the uid is cleared. The flow then either asks
            // for phone binding or loads user info using the stored login type, falling back to
            // "".
            if (TextUtils.isEmpty(phone)) {
                //clear cached level when login
                ProfileViewHelper.clearLevelCache(UserManager.ins().uid)
                IKLog.d("login --- login_bind_phone:${result.isOpenBindPhone}")
                // 未绑定手机，先进入绑定手机页面
                if (result.isOpenBindPhone) {
                    bindPhoneData.value = true
                } else {
                    // 不需要绑定手机，获取用户信息
                    loadUserInfo(UserManager.ins().loginTypeModel?.type ?: "")
                }
            } else {
                // 保存用户手机号信息
                ProfileViewHelper.cacheStringByKey(phone, UserManager.ins().uid)
                // The phone has just been cached under the uid, and user info is loaded with the
                // stored login type.
                loadUserInfo(UserManager.ins().loginTypeModel?.type ?: "")
            }
        } else {
            //验证失败
            IKLog.d("login --- verify secret", "secret mismatch")
        }
    }

    /**
     * Stores the login type, hands the result to the session, then resets the account-cancel code
     * to 0, in that order.
     */
    private fun saveLoginResult(result: LoginResultModel, loginType: String) {
        // 登录成功，保存登录信息
        UserManager.ins().saveLoginType(LoginTypeModel(loginType))
        UserManager.ins().login(result)
        AccountCancelHelper.instance.setCancelCode(0)
    }

    fun setProgress(show: Boolean) {
        progressData.value = show
    }

    /**
     * Maps firstLogin to 1 or 0 and adds fromPage and the activity's default flags, so every
     * tracked result has the same shape.
     */
    private fun trackLoginResult(loginType: String, error: Int, errorMsg: String, firstLogin: Boolean) {
        LoginTracker.trackLoginResultWithGroup(
            loginType, if (firstLogin) 1 else 0, error, errorMsg,
            fromPage, SelectLoginActivity.getDefaultFlags().toString()
        )
    }

    /**
     * Posts the first entry of lives with the model's jump_url: three lives yield lives[0], while
     * a null model, null list or empty list yields null. The handler also posts null on a throw,
     * so observers always receive a value.
     */
    private fun getFirstGotoRoomInfo() {
        viewModelScope.launch(GotoRoomInfoExceptionHandler(this@SelectLoginViewModel)) {
            val model = LoginRepository.getRecommendResult()
            firstRoomData.value =
                if (model != null && model.lives != null && model.lives.isNotEmpty()) {
                    Pair(model.lives[0], model.jump_url)
                } else null

            val value = firstRoomData.value
            IKLog.d("login --- getFirstGotoRoomInfo", "是否执行进房策略: ${value != null}, live_id: ${value ?: "null"}")
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Unsubscribes pending Rx work; viewModelScope cancels the coroutines separately.
        subscriptions.clear()
    }

    /**
     * 获取用户信息
     */
    fun loadUserInfo(loginType: String) {
        // Does nothing, and posts nothing, unless the session is logged in with a nonzero uid.
        if (UserManager.ins().isLoggedIn && UserManager.ins().uid != 0) {
            val isPhoneLogin =
                (loginType == "login_type_fast_phone" || loginType == "login_type_phone")

            val sub = UserInfoCtrl.getUserInfo(object : HttpCallback<ApiResult<UserResultModel>> {
                override fun onSuccess(response: ApiResult<UserResultModel>?) {
                    // A response whose data is null posts nothing and leaves the loading state as
                    // it was.
                    if (response?.data != null) {
                        val ret = response.data
                        UserManager.ins().updateUser(ret.user)

                        loadingEvent.value = false

                        IKLog.d("login --- loadUserInfo", "loginType: $loginType, loginResult: ${UserManager.ins().loginResult}")

                        // First login by phone posts setupProfile, while any other first login
                        // fetches a room; for example, a first WeChat login ends in
                        // getFirstGotoRoomInfo. Logins that are not the first post a null room.
                        if (isPhoneLogin && UserManager.ins().isFirstLogin) {
                            setupProfileData.value =
                                UserManager.ins().loginResult?.open_setup_profile ?: 0
                        } else if (!isPhoneLogin && UserManager.ins().isFirstLogin) {
                            getFirstGotoRoomInfo()
                            return
                        } else {
                            firstRoomData.value = null
                        }
                    }
                }

                override fun onFail(code: Int, message: String?) {
                    IKLog.d("login --- loadUserInfo", "loginType: $loginType, code: $code, message: ${message ?: "null"}")

                    // Forwards the HTTP failure code and message with a null result, in the same
                    // form the login flows use.
                    loginOutcomeData.value = Triple(code, message, null)
                }
            }, UserManager.ins().uid).subscribe()
            subscriptions.add(sub)
        }
    }

    /**
     * gt相关校验完成
     */
    fun loginWithVerifyResult(result: VerifyResultModel, loginType: String) {
        // The token arrives on the Rx stream and is observed on the main thread, because the
        // LiveData value setters used downstream must run there. Null verify fields become "", and
        // an unknown login type does nothing.
        subscriptions.add(WatchManTokenLoader.fetchToken()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { token ->
                when (loginType) {
                    // 快捷手机登录
                    "login_type_fast_phone" -> loginByFastPhone(
                        result.JVerifyToken ?: "", token
                    )
                    // 微信登录
                    "login_type_wx" -> loginByWeChat(
                        WeChatLoginParam(
                            result.weChatPlaFrom ?: "",
                            result.weChatCode ?: "",
                            result.weChatSecret ?: "",
                            yidun_token = token ?: ""
                        )
                    )
                    // QQ登录
                    "login_type_qq" -> loginByQQ(
                        result.qqOpenId ?: "",
                        result.qqToken ?: "",
                        token
                    )
                }
            })
    }

    /**
     * 快捷手机登录
     */
    private fun loginByFastPhone(token: String, yidunToken: String) {
        // Same success and failure shape as the QQ flow, but tracked as "shanyan" and without any
        // loading event.
        viewModelScope.launch(FastPhoneExceptionHandler(this@SelectLoginViewModel)) {
            val result = LoginRepository.fastPhoneLogin(token, yidunToken)

            if (result != null && result.isSuccess) {
                IKLog.d("fast login success")

                LoginTracker.trackLoginResultWithGroup(
                    "shanyan",
                    if (result.first_login) 1 else 0,
                    0, "",
                    fromPage, SelectLoginActivity.getDefaultFlags().toString()
                )
                saveLoginResult(result, "login_type_fast_phone")
                // On a first login, user info is loaded directly with the fast-phone type,
                // bypassing onLoginSuccess and its secret check; otherwise onLoginSuccess runs.
                if ("login_type_fast_phone" == "login_type_fast_phone" && result.first_login) {
                    loadUserInfo("login_type_fast_phone")
                } else {
                    onLoginSuccess(result)
                }
            } else {
                // A non-null failure reports its own dm_error and message; a null result is
                // tracked and posted as 10001 with an empty message.
                if (result != null) {
                    IKLog.d(
                        "login --- by fast login",
                        "error: ${result.dm_error}, msg: ${result.error_msg ?: "null"}"
                    )

                    trackLoginResult(
                        "shanyan", result.dm_error,
                        result.error_msg, false
                    )

                    loginOutcomeData.value =
                        Triple(result.dm_error, result.error_msg, result)
                } else {
                    IKLog.d("fast login failed")
                    trackLoginResult("shanyan", 10001, "", false)

                    loginOutcomeData.value = Triple(10001, "", null)
                }

            }
        }
    }

    /**
     * Runs if the QQ coroutine throws: it logs the message and hides loading so the screen does
     * not stay blocked.
     */
    class QqLoginExceptionHandler(private val model: SelectLoginViewModel) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            IKLog.d("Login SelectLoginViewModel.loginByQQ", exception.message)
            model.loadingEvent.value = false
        }
    }

    /**
     * Only logs, so a thrown WeChat coroutine posts no outcome at all.
     */
    class WeChatLoginExceptionHandler() : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            IKLog.d("Login SelectLoginViewModel.loginByWeChat", exception.message)
        }
    }

    /**
     * Posts the full stack trace as the message under code 10001, the same code used for a null
     * fast-phone result, and tracks it the same way.
     */
    class FastPhoneExceptionHandler(private val model: SelectLoginViewModel) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            IKLog.d("Login SelectLoginViewModel.loginByFastPhone", exception.message)
            val msg = Log.getStackTraceString(exception)
            model.trackLoginResult("shanyan", 10001, msg, false)
            model.loginOutcomeData.value = Triple(10001, msg, null)
        }
    }

    /**
     * Posts null so that observers treat a failed recommendation fetch as no room to enter.
     */
    class GotoRoomInfoExceptionHandler(private val model: SelectLoginViewModel) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            IKLog.d("Login SelectLoginViewModel.getFirstGotoRoomInfo", exception.message)
            model.firstRoomData.value = null
        }
    }
}
