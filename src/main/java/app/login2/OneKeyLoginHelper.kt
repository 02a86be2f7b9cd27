/*
 * Runs one-key phone login. It checks that verification is available, installs a customised auth
 * page, starts loginAuth and turns the result codes into LoginListener callbacks. buildUiConfig
 * lays out the page. It adds QQ, WeChat and phone buttons in a bottom row, a customer-service line
 * and a contact button in the navigation bar, and routes each tap to a constructor lambda.
 * Checkbox changes reported by the auth page go to privacySelectCallBack. Subclasses supply
 * onLoginSuccess and onFail, and startLogin simply calls tryFastLogin.
 */
package app.login2

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.quavatro.cyvozo.base.utils.GlobalContext
import app.tracking.LoginTracker
import com.pelvonia.amino.base.utils.DisplayUtil
import app.util2.DensityUtils
import com.quavatro.cyvozo.base.ui.toast.CustomToast
import com.pelvonia.amino.base.ui.toast.ToastUtils
import cn.jiguang.verifysdk.api.AuthPageEventListener
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback
import cn.jiguang.verifysdk.api.JVerifyUIConfig
import cn.jiguang.verifysdk.api.VerifyListener
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.login.ui.dialog.LoginDialogActivity
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.network.HtmlUrl

/**
 * defaultPrivacyChecked sets the checkbox's starting state. Each lambda runs when its matching
 * custom view on the auth page is tapped.
 */
abstract class OneKeyLoginHelper(
    protected val context: Context,
    private val defaultPrivacyChecked: Boolean,
    private val qqClickAction: () -> Unit,
    private val wechatClickAction: () -> Unit,
    private val phoneClickAciton: () -> Unit,
    private val contactUsAction: () -> Unit,
    private val privacySelectCallBack: (Boolean) -> Unit,
) : LoginListener{

    override fun startLogin() {
        tryFastLogin()
    }

    /**
     * 关闭授权页
     */
    fun dismissAuthPage() {
        // tryFastLogin calls this after a successful result, because loginAuth is started without
        // auto-finish.
        JVerificationInterface.dismissLoginAuthActivity()
    }



    /**
     * Builds a fresh config on every call from the current context, so tryFastLogin rebuilds it
     * for each attempt.
     */
    fun buildUiConfig(): JVerifyUIConfig {
        val configBuilder = JVerifyUIConfig.Builder()
        // The vertical offsets below subtract this height so elements keep their place relative to
        // the status bar. For example, with a height of 24 the logo offset becomes 134 - 24 = 110.
        val statusBarHeight = DisplayUtil.px2dip(context, DisplayUtil.getStatusBarHeight(context).toFloat())
        // Shared bottom margin, 65 dp in pixels, that keeps the three login buttons level in one
        // row.
        val btnMargin = DensityUtils.dp2px(context, 65f)
        val textColor = Color.parseColor("#333333")
        val protocolColor = Color.parseColor("#FD4D4E")
        // Added through addNavControlView, so it sits in the navigation bar at the end, 10 dp from
        // the top and 15 dp from the end.
        val contactBtn =
            TextView(context).apply {
                setTextColor(textColor)
                textSize = 14f
                gravity = Gravity.CENTER
                text = GlobalContext.getString(R.string.a_i)
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.a6a, 0, 0, 0)
                layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_END)
                    setMargins(0, DensityUtils.dp2px(context, 10f), DensityUtils.dp2px(context, 15f), 0)
                }
            }
        val customerServiceNum = TextView(context).apply {
            text = GlobalContext.getString(R.string.q2)
            setTextColor(textColor)
            textSize = 14f
            gravity = Gravity.CENTER
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.CENTER_HORIZONTAL)
                // Uses the same status-bar correction as the SDK offsets. For example, a height of
                // 24 gives 221 dp converted to pixels.
                topMargin = DensityUtils.dp2px(context, (245 - statusBarHeight).toFloat())
            }
        }
        // Bottom row layout: QQ sits 76 dp from the left, WeChat is centred, and phone sits 76 dp
        // from the right. All three are btnMargin above the bottom.
        val qqBtn = TextView(context).apply {
            text = "QQ"
            setTextColor(textColor)
            textSize = 10f
            gravity = Gravity.CENTER
            val drawable = ContextCompat.getDrawable(context, R.drawable.aes)
            // setCompoundDrawables uses the drawable's bounds as given, so without this call the
            // icon would have zero size and not be drawn.
            drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            setCompoundDrawables(null, drawable, null, null)
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(DensityUtils.dp2px(context, 76f), 0, 0,btnMargin)
                addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE)
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
            }
        }

        val wechatBtn = TextView(context).apply {
            text = "微信"
            setTextColor(textColor)
            textSize = 10f
            gravity = Gravity.CENTER
            val drawable = ContextCompat.getDrawable(context, R.drawable.aim)
            drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            setCompoundDrawables(null, drawable, null, null)
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(0, 0, 0,btnMargin)
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
                addRule(RelativeLayout.CENTER_HORIZONTAL)
            }
        }

        val phoneBtn = TextView(context).apply {
            text = "手机"
            setTextColor(textColor)
            textSize = 10f
            gravity = Gravity.CENTER
            val drawable = ContextCompat.getDrawable(context, R.drawable.aca)
            drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            setCompoundDrawables(null, drawable, null, null)
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(0, 0, DensityUtils.dp2px(context, 76f),btnMargin)
                addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
            }
        }
        val customToast= CustomToast.makeText(context, R.string.y6, Toast.LENGTH_SHORT).apply {
            setAnimation(R.style.a1j)// 自定义 Toast 的显示动画
        }
        // Falls back to a plain Toast with the same text when CustomToast supplies none. The
        // result becomes the page's hint toast through enableHintToast.
        val toast=customToast.toast?:Toast.makeText(context, R.string.y6, Toast.LENGTH_SHORT)

        // Offsets place the logo at 134, the number at 334, the login button at 384 and the slogan
        // at 433, each minus statusBarHeight. The boolean in addCustomView is the SDK's finish
        // flag, so only the QQ button and the customer-service text close the auth page when
        // tapped.
        configBuilder.setAuthBGImgPath("login_bg")
                .setNavTransparent(true)
                .setNavText("")
                .setStatusBarColorWithNav(true)
                .setStatusBarDarkMode(true)
                .setNavReturnBtnHidden(true)
                .setLogoWidth(99).setLogoHeight(99)
                .setLogoHidden(false)
                .setLogoOffsetY(134 - statusBarHeight)
                .setLogoImgPath("icon_launcher_center")
                .setNumberColor(textColor)
                .setNumberSize(20)
                .setNumFieldOffsetY(334 - statusBarHeight)
                .setSloganTextColor(protocolColor)
                .setSloganOffsetY(433 - statusBarHeight)
                .enableHintToast(true, toast)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnImgPath("inke_btn_fast_login")
                .setLogBtnWidth(190)
                .setLogBtnHeight(40)
                .setLogBtnTextSize(14)
                .setLogBtnOffsetY(384 - statusBarHeight)
                .setPrivacyText("已阅读并同意", "和", "、", "并使用本机号码登录")
                .setAppPrivacyOne(
                    GlobalContext.getContext().getString(org.cocos2dx.lib.R.string.app_name)
                            + GlobalContext.getContext().getString(R.string.qz),
                    HtmlUrl.URL_PRIVACY.url
                )
                .setAppPrivacyTwo(
                    GlobalContext.getContext().getString(R.string.qy),
                    HtmlUrl.URL_SECRET.url
                )
                .setAppPrivacyColor(0xffb8b8be.toInt(), 0xffffffff.toInt())
                .setPrivacyState(true)
                .setPrivacyOffsetY(18)
                .setAppPrivacyColor(0xff9e9e9e.toInt(), 0xffff4f94.toInt())
                .setPrivacyState(defaultPrivacyChecked)
                .setCheckedImgPath("check_box_selected")
                .setUncheckedImgPath("check_box_able")
                .setPrivacyCheckboxSize(13)
                .setPrivacyCheckboxInCenter(true)
                .setPrivacyNavColor(Color.WHITE)
                .setPrivacyNavTitleTextColor(Color.BLACK)

                .addCustomView(qqBtn, true, object : JVerifyUIClickCallback {

                    // QQ was added with the finish flag set, so this tap also closes the auth
                    // page.
                    override fun onClicked(ctx: Context?, view: View?) {
                        qqClickAction.invoke()
                    }
                })
                .addCustomView(wechatBtn, false, object : JVerifyUIClickCallback {

                    // WeChat was added without the finish flag, so the auth page stays open behind
                    // the action.
                    override fun onClicked(ctx: Context?, view: View?) {
                        wechatClickAction.invoke()
                    }
                })
                .addCustomView(phoneBtn, false, object : JVerifyUIClickCallback {

                    // The phone option also leaves the auth page open.
                    override fun onClicked(ctx: Context?, view: View?) {
                        phoneClickAciton.invoke()
                    }
                })
                .addCustomView(customerServiceNum,true,null)
                .addNavControlView(contactBtn, object : JVerifyUIClickCallback {

                    // The contact control lives in the navigation bar and does not close the page
                    // itself.
                    override fun onClicked(ctx: Context?, view: View?) {
                        contactUsAction.invoke()

                    }
                })
        return configBuilder.build()
    }

    /**
     * 尝试快速登录
     */
    fun tryFastLogin() {
        IKLog.i( "toFastPhoneLogin")
        // If verification is unavailable the method returns with no callback, so the caller gets
        // neither success nor failure and must handle that case itself.
        val verifyEnable = JVerificationInterface.checkVerifyEnable(context)
        IKLog.i( "login-tryJVerification verifyEnable=$verifyEnable")
        if (!verifyEnable) {
            return
        }
        // The custom UI must be set before loginAuth, or the auth page opens without these views.
        JVerificationInterface.setCustomUIWithConfig(buildUiConfig()
        )
        // The false argument turns off auto-finish, so the page stays open after a result until
        // dismissAuthPage closes it.
        JVerificationInterface.loginAuth(
            context,
            false,
            object : VerifyListener {
                override fun onResult(code: Int, message: String?, operatorName: String?) {
                    IKLog.i( "toFastPhoneLogin [$code], message=$message, operator=$operatorName")
                    // On code 6000 the message carries the token, which is handed on as
                    // JVerifyToken before the page closes.
                    if (code == 6000) {
                        onLoginSuccess(VerifyResultModel(JVerifyToken = message))
                        ToastUtils.showToast("一键登录成功")
                        dismissAuthPage()
                    }else if (code == 6002) {// 6002 不提示失败
                    } else {
                        // Every code other than 6000 and 6002 shows this toast and is tracked
                        // under "shanyan" with result 0. onFail is not called here, so the page
                        // stays open for other options.
                        ToastUtils.showToast("一键登录失败，请尝试其他登录方式")
                        LoginTracker.trackLoginResultWithEnter(
                            "shanyan",
                            0,
                            code, message, LoginDialogActivity.sourcePage
                        )
                    }

                }
            },
            object : AuthPageEventListener {
                override fun onEvent(code: Int, message: String?) {
                    // Only events 6 and 7 are forwarded; any other code is just logged.
                    IKLog.i( "toFastPhoneLogin [onEvent]. [$code], message=$message")
                    if (code == 6) { //用户勾选协议
                        privacySelectCallBack.invoke(true)
                    } else if (code == 7) { //用户取消勾选协议
                        privacySelectCallBack.invoke(false)
                    }
                }
            }
        )
        IKLog.i( "toFastPhoneLogin loginAuth")

    }
}
