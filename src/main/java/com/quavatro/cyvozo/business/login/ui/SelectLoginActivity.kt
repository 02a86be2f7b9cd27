/*
 * Offers QQ, WeChat and one-key phone login, each through a lazily built helper. On success a
 * helper hands its VerifyResultModel to the view model's loginWithVerifyResult with a login-type
 * tag. On failure it goes to handleLoginError. The view model's LiveData streams then drive the
 * loading dialog, error toasts and navigation to device verification, account binding, profile
 * editing or the home page. The three login buttons only act once the privacy flag is true. The
 * page stays registered on EventBus from onCreate until onDestroy, so it receives phone-bind
 * results and close requests.
 */
package com.quavatro.cyvozo.business.login.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ToggleButton
import androidx.lifecycle.ViewModelProvider
import app.audio.club.link.ClubRoomManager
import app.login2.AbstractWeixinLogin
import app.login2.LoginListener
import app.login2.OneKeyLoginHelper
import app.login2.QqLoginHelper
import app.login2.VerifyResultModel
import app.account.cancel.AccountCancelHelper
import app.login.observer.LiveDataObserverAdapter
import app.floating2.FloatingWindowManager
import app.startup.ChannelManager
import app.room.model.CloseLoginPagesEvent
import app.navigation2.ActivityLauncher
import app.ui.common.service.ServiceLocator
import app.ui.common.service.login.LoginCallback
import app.login.UserSessionManager
import app.tracking.LoginTracker
import app.base.AppContext
import com.quavatro.cyvozo.base.utils.android.ClickUtils
import com.pelvonia.amino.base.ui.toast.ToastUtils
import com.galleza.common.ui.app.annotation.Immerse
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.login.event.LoginPhoneBindEvent
import com.quavatro.cyvozo.business.login.ui.dialog.LoginDialogActivity
import com.quavatro.cyvozo.business.login.ui.view.PhoneLoginView
import com.quavatro.cyvozo.business.login.viewmodel.SelectLoginViewModel
import com.quavatro.cyvozo.common.plugin.model.LiveModel
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity
import com.quavatro.cyvozo.common.widget.dialog.InkeLoadingDialog
import com.quavatro.cyvozo.common.widget.webkit.InKeWebActivity
import com.quavatro.cyvozo.entity.account.LoginResultModel
import com.quavatro.cyvozo.mechanism.network.H5Url
import com.quavatro.cyvozo.mechanism.network.HtmlUrl
import com.quavatro.cyvozo.mechanism.route.DMGT
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLoginFeedbackClick
import com.quavatro.cyvozo.tracker.Trackers
import de.greenrobot.event.EventBus

/**
 * 登录方式选择页（QQ、微信、手机号）
 */
@Immerse(darkStatusBar = true, translucentStatus = true)
class SelectLoginActivity : CyvoZoBaseActivity(), View.OnClickListener {

    /**
     * Scoped to this activity, and first touched in onCreate when selectVerifyHelper(3) builds
     * phoneVerifyHelper.
     */
    private val mViewModel by lazy {
        ViewModelProvider(this).get(SelectLoginViewModel::class.java)
    }

    /**
     * Holds the helper last started by selectVerifyHelper; onActivityResult casts it to
     * QqLoginHelper to forward results.
     */
    private var verifyHelper: LoginListener? = null
    /**
     * Set only by a QQ click and cleared by WeChat and phone clicks; onActivityResult uses it to
     * decide whether to track failures and forward results.
     */
    private var qqLoginPending = false
    /**
     * Null while no dialog is held; showLoading creates one on first use and dismissLoadingDialog
     * drops it.
     */
    private var loadingDialog: InkeLoadingDialog? = null
    /**
     * The privacy value is read once, at construction, with null treated as false. Each click
     * lambda performs a click on one of this page's views, so that action passes through onClick's
     * double-click and privacy checks. The last lambda writes the helper's privacy choice back to
     * the view model.
     */
    private val phoneVerifyHelper by lazy {
        object : OneKeyLoginHelper(this,
            mViewModel.mLoginPrivacy.value ?: false,
            {
                findViewById<ImageView>(R.id.btn_qq_first)!!.performClick()
            }, {
                findViewById<ImageView>(R.id.btn_weixin_first)!!.performClick()
            }, {
                findViewById<ImageView>(R.id.btn_phone_first)!!.performClick()
            }, {
                findViewById<TextView>(R.id.tvContactUs)!!.performClick()
            }, {
                mViewModel.setLoginPrivacy(it)
            }) {
            override fun onLoginSuccess(result: VerifyResultModel) {
                // The tag tells the view model which login type produced the result.
                mViewModel.loginWithVerifyResult(result, "login_type_fast_phone")
            }

            override fun onFail(code: Int, message: String) {
                // The model is null, so the account-cancel branch of handleLoginError never
                // applies to helper failures.
                handleLoginError(code, message, null)
            }
        }
    }

    private val qqVerifyHelper: QqLoginHelper by lazy {
        object : QqLoginHelper(this) {
            override fun onLoginSuccess(result: VerifyResultModel) {
                mViewModel.loginWithVerifyResult(result, "login_type_qq")
            }

            override fun onFail(code: Int, message: String) {
                handleLoginError(code, message, null)
            }
        }
    }

    private val weChatVerifyHelper: AbstractWeixinLogin by lazy {
        object : AbstractWeixinLogin(this) {
            override fun onLoginSuccess(result: VerifyResultModel) {
                mViewModel.loginWithVerifyResult(result, "login_type_wx")
            }

            override fun onFail(code: Int, message: String) {
                handleLoginError(code, message, null)
            }
        }
    }

    var fromPage: String = ""
        private set

    /**
     * The loading dialog is always closed first. Code 709 ends there without a toast. Code 2010
     * opens the account-cancel dialog for model.uid, but only when a model is present. With no
     * model it falls through to a toast. Example: (2010, "x", null) shows "x". An empty message or
     * code -1 shows the generic string resource instead.
     */
    private fun handleLoginError(code: Int, message: String, model: LoginResultModel?) {
        dismissLoadingDialog()
        if (code == 709) {
            return
        }
        if (code == 2010 && model != null) {
            AccountCancelHelper.instance.setCancelCode(model.uid)
            AccountCancelHelper.instance.showCancelDialog(this, model.uid)
            return
        }
        when {
            TextUtils.isEmpty(message) || code == -1 -> ToastUtils.showText(AppContext.getString(com.ixvivo.starstar.R.string.qa))
            else -> ToastUtils.showText(message)
        }
    }

    private fun dismissLoadingDialog() {
        // Drops the reference so the next showLoading builds a fresh dialog.
        loadingDialog?.dismissSafely()
        loadingDialog = null
    }

    private fun checkNewDevice(model: LoginResultModel) {
        DMGT.openDevVerify(this, model.phone, model.country_code)
    }

    /**
     * A null pair passes null for both the live model and the string.
     */
    private fun gotoHomePage(pair: Pair<LiveModel?, String?>?) {
        DMGT.openMainWithLive(this, pair?.first, pair?.second)
    }

    private fun initViews() {
        // The toggle reflects the current host-switch state; it is shown and listened to only in
        // debuggable builds.
        val tbTestSswitch = findViewById<ToggleButton>(R.id.tbTestSswitch)!!
        tbTestSswitch.isChecked = ChannelManager.isHostSwitchEnabled()
        val debuggable = (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        findViewById<ToggleButton>(R.id.tbTestSswitch)!!.visibility = if (debuggable) View.VISIBLE else View.GONE
        if (debuggable) {
            findViewById<ToggleButton>(R.id.tbTestSswitch)!!.setOnCheckedChangeListener(DebugSwitchListener)
        }
        findViewById<TextView>(R.id.tvContactUs)!!.setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_weixin_first)!!.setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_qq_first)!!.setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_phone_first)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.txt_terms)!!.apply {
            // Assigning flags replaces every paint flag, including anti-aliasing, so the next line
            // turns it back on.
            paint.flags = Paint.UNDERLINE_TEXT_FLAG
            paint.isAntiAlias = true
        }
        findViewById<TextView>(R.id.txt_secret)!!.apply {
            paint.flags = Paint.UNDERLINE_TEXT_FLAG
            paint.isAntiAlias = true
        }
        // Both underlined links route their clicks to onClick.
        arrayOf(R.id.txt_terms, R.id.txt_secret).forEach {
            findViewById<TextView>(it)!!.setOnClickListener(this)
        }
        findViewById<ImageView>(R.id.ivPrivacySelect)!!.setOnClickListener(this)
    }

    private fun setupSubscribers() {
        // True shows the loading dialog, false closes it.
        mViewModel.loading.observe(this) {
            if (it) {
                showLoading()
            } else {
                dismissLoadingDialog()
            }
        }
        mViewModel.loginOutcome.observe(this) {
            // The triple is (code, message, model); a null message becomes empty, which
            // handleLoginError turns into the generic error text.
            handleLoginError(it.first, it.second ?: "", it.third)
        }
        mViewModel.deviceVerify.observe(this, LiveDataObserverAdapter(::selfHelpRelieveBlack))//自助解禁
        mViewModel.newDevice.observe(this, LiveDataObserverAdapter(::checkNewDevice))
        mViewModel.bindPhone.observe(this) {
            // Only an explicit true acts; false and null are ignored.
            if(it == true) {
                ServiceLocator.get(LoginCallback::class.java).onAccountBound(this@SelectLoginActivity, "LOGIN_PHONE_BIND")
            }
        }
        mViewModel.setupProfile.observe(this, LiveDataObserverAdapter(::gotoPhoneInfoEditPage))
        mViewModel.roomInfo.observe(this, LiveDataObserverAdapter(::gotoHomePage))
        // Null counts as unchecked. The icon's isSelected is what onClick reads when the checkbox
        // is toggled, so the two must stay in sync here.
        mViewModel.mLoginPrivacy.observe(this) {
            findViewById<ImageView>(R.id.ivPrivacySelect)!!.run {
                isSelected = it ?: false
                setImageResource(if (isSelected) com.ixvivo.starstar.R.drawable.check_box_selected else com.ixvivo.starstar.R.drawable.check_box_able)
            }
        }
    }

    /**
     * The setupProfile value is handed on as the type argument of LoginCallback.onLoginError.
     */
    private fun gotoPhoneInfoEditPage(type: Int) {
        ServiceLocator.get(LoginCallback::class.java).onLoginError(this, type)
    }

    private fun showLoading() {
        // An existing dialog is dismissed and shown again rather than replaced; otherwise a new
        // one is created, shown and stored.
        loadingDialog?.run {
            dismissSafely()
            loadingDialog?.showSafely()
        } ?: kotlin.run {
            loadingDialog = InkeLoadingDialog(this).apply { this.showSafely() }
        }
    }

    /**
     * 1 is QQ, 2 is WeChat and 3 is one-key phone. Any other value clears verifyHelper and starts
     * nothing. Reading a helper here builds it if it has not been built yet.
     */
    private fun selectVerifyHelper(type: Int) {
        verifyHelper = when (type) {
            1 -> qqVerifyHelper
            2 -> weChatVerifyHelper
            3 -> phoneVerifyHelper
            else -> null
        }
        verifyHelper?.startLogin()
    }

    override fun finish() {
        // Closes the one-key auth page so it does not stay open after this activity finishes.
        phoneVerifyHelper.dismissAuthPage()
        super.finish()
    }

    private fun selfHelpRelieveBlack(model: LoginResultModel) {
        // Hands the uid to the verification page under "relieve_uid", then closes the login page.
        startActivity(Intent(this, PhoneVerifyActivity::class.java).putExtra("relieve_uid", model.uid))
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any cancelled result shows the toast. It is tracked as a QQ auth failure only while a QQ
        // login is pending, with the request code as the reason string.
        if (resultCode == Activity.RESULT_CANCELED) {
            ToastUtils.showText("授权失败")
            if (qqLoginPending) {
                LoginTracker.trackThirdAuthFailed("qq", -1, requestCode.toString(), LoginDialogActivity.sourcePage)
            }
        }
        // Only successful results go on, and only to the QQ helper; if the current helper is not a
        // QqLoginHelper the cast yields null and nothing is forwarded.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (qqLoginPending) {
            val qqLoginHelper = verifyHelper as? QqLoginHelper
            qqLoginHelper?.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onClick(v: View?) {
        // Clicks that ClickUtils reports as fast double clicks are dropped.
        if (v?.let { ClickUtils.isFastDoubleClick(it) } == true) return
        // Only the three login buttons need the privacy flag. Null counts as not agreed, so the
        // string resource is shown and the click stops. Links, contact-us and the checkbox skip
        // this check.
        if ((v?.run { id == com.ixvivo.starstar.R.id.btn_qq_first } == true
                    || v?.run { id == com.ixvivo.starstar.R.id.btn_weixin_first } == true
                    || v?.run { id == com.ixvivo.starstar.R.id.btn_phone_first } == true) && mViewModel.mLoginPrivacy.value != true) {
            ToastUtils.showRes(com.ixvivo.starstar.R.string.y6)
            return
        }
        when (v?.id) {
            com.ixvivo.starstar.R.id.btn_qq_first -> {
                //qq登录
                LoginTracker.trackLoginClick("qq")
                // Marked pending before login so onActivityResult forwards the QQ result. The
                // current session is logged out before the new login starts.
                qqLoginPending = true
                UserSessionManager.getInstance().logout()
                selectVerifyHelper(1)
            }
            com.ixvivo.starstar.R.id.btn_weixin_first -> {
                //微信登录
                qqLoginPending = false
                UserSessionManager.getInstance().logout()
                LoginTracker.trackLoginClick("weixin")
                selectVerifyHelper(2)
            }
            com.ixvivo.starstar.R.id.btn_phone_first -> {
                //手机号登录/注册
                qqLoginPending = false
                LoginTracker.trackLoginClick("phone")
                // The phone path starts no verify helper; it records the source page and hands
                // control to LoginCallback.onAccountBound.
                PhoneLoginView.trackPage = fromPage
                val callback = ServiceLocator.get(LoginCallback::class.java)
                callback.onAccountBound(this, "FROM_LOGIN_DIALOG")
            }
            com.ixvivo.starstar.R.id.txt_terms -> {
                //隐私政策
                val param = WebKitParam(HtmlUrl.URL_PRIVACY.url, false, AppContext.getString(com.ixvivo.starstar.R.string.qz))
                param.canLongClick = false
                InKeWebActivity.openLinkNoLimit(this, param, true)
            }
            com.ixvivo.starstar.R.id.txt_secret -> {
                //隐私权限
                val param = WebKitParam(HtmlUrl.URL_SECRET.url, false, AppContext.getString(com.ixvivo.starstar.R.string.qy))
                param.canLongClick = false
                InKeWebActivity.openLinkNoLimit(this, param, true)
            }
            com.ixvivo.starstar.R.id.tvContactUs -> {
                InKeWebActivity.openLinkNoLimit(this, WebKitParam(H5Url.LOGIN_HELP.url, false), true)
                Trackers.getInstance().sendTrackData(TrackLoginFeedbackClick())
            }
            com.ixvivo.starstar.R.id.ivPrivacySelect -> {
                // Toggles from the icon's current state; the mLoginPrivacy observer then updates
                // the icon.
                mViewModel.setLoginPrivacy(!findViewById<ImageView>(R.id.ivPrivacySelect)!!.isSelected)
            }
        }
    }

    /**
     * Passed as the first argument to trackLoginOpen in onCreate.
     */
    private val logTag = "resp"

    companion object LoginLauncher {

        /**
         * Always returns 0.
         */
        fun getDefaultFlags(): Int {
            return 0
        }

        @JvmStatic
        fun launchLoginPage(context: Context, from: String) {
            // Disables and hides the floating window and leaves the club room before the login
            // page opens.
            FloatingWindowManager.getInstance().setEnabled(false)
            FloatingWindowManager.getInstance().hide()
            ClubRoomManager.getInstance().leaveRoom()
            val loginIntent = Intent(context, SelectLoginActivity::class.java)
            loginIntent.putExtra("from_enter_login_page", from)
            // For any source except "launcher", the existing task is cleared and a new one
            // started, so the login page becomes its only activity. From the launcher it is
            // stacked normally.
            if ("launcher" != from) {
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            ActivityLauncher.startActivitySafely(context, loginIntent)
        }
    }


    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Starts one-key phone login before the layout is set, which also builds the view model
        // and the phone helper.
        selectVerifyHelper(3)
        setContentView(com.ixvivo.starstar.R.layout.b2)
        // A missing extra becomes an empty string.
        fromPage = intent.getStringExtra("from_enter_login_page") ?: ""
        registerEventListener()
        initViews()
        // initViews must run first so the contact-us click listener exists. That click also passes
        // through the double-click check. The source is then changed to "SESSION_EXPIRE" before
        // the view model receives it.
        if (fromPage == "SESSION_EXPIRE_2") {
            findViewById<TextView>(R.id.tvContactUs)!!.performClick()
            fromPage = "SESSION_EXPIRE"
        }
        // Set before the subscribers attach, so the view model has the source page before any
        // observer runs.
        mViewModel.fromPage = fromPage
        setupSubscribers()
        LoginTracker.trackLoginOpen(logTag, LoginDialogActivity.sourcePage)
    }

    override fun onDestroy() {
        super.onDestroy()
        removeEventListener()
        dismissLoadingDialog()
        // The WeChat helper is lazy, so this builds it here if it was never used.
        weChatVerifyHelper.stopWeixinLogin()
    }

    /**
     * EventBus delivers this on the main thread. A true login status loads user info with an empty
     * argument; otherwise the session is logged out.
     */
    fun onEventMainThread(event: LoginPhoneBindEvent?) {
        if (event == null) {
            return
        }
        val logged = event.loginStatus
        if (logged) {
            mViewModel.loadUserInfo("")
        } else {
            val manager = UserSessionManager.getInstance()
            manager.logout()
        }
    }

    override fun onResume() {
        super.onResume()
        // Also registered on resume; the isRegistered guard keeps repeated calls from registering
        // twice.
        registerEventListener()
        this.hideSoftInput(this)
    }

    /**
     * greenrobot EventBus throws if a subscriber registers twice, hence the isRegistered check.
     */
    private fun registerEventListener() {
        val eventBus = EventBus.getDefault()
        val isRegistered = eventBus.isRegistered(this)
        if (isRegistered) {
            return
        }
        EventBus.getDefault().register(this)
    }

    /**
     * Unregisters only when registered, so calling it more than once is harmless.
     */
    private fun removeEventListener() {
        val eventBus = EventBus.getDefault()
        val isRegistered = eventBus.isRegistered(this)
        if (isRegistered) {
            EventBus.getDefault().unregister(this)
        }
    }

    fun onEventMainThread(event: CloseLoginPagesEvent?) {
        // Any CloseLoginPagesEvent closes this page.
        this.finish()
    }
}
