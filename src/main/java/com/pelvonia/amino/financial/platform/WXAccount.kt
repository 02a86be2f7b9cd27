/*
 * Starts a WeChat login through the WeChat open SDK, using one API handle that is created when the
 * object is first accessed. The app id comes lazily from MetaUtil and falls back to an empty
 * string. loginWithWeChat registers that id and then sends an authorization request.
 */
package com.pelvonia.amino.financial.platform

import com.ixvivo.starstar.R
import com.quavatro.cyvozo.base.ui.toast.ToastUtils
import com.quavatro.cyvozo.base.utils.GlobalContext
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.pelvonia.amino.financial.util.MetaUtil

object WXAccount {

    private val META_KEY_WX_APP_ID = "ik.wx.app_id"
    private val META_KEY_WX_APP_SECRET = "ik.wx.app_secret"

    val wxAppId: String by lazy { MetaUtil.getMetaValue(META_KEY_WX_APP_ID, "") }
    private val wxAppSecret: String by lazy { MetaUtil.getMetaValue(META_KEY_WX_APP_SECRET, "") }

    private var api: IWXAPI? = null

    /**
     * This runs on first access to the object, and reading wxAppId here is what triggers its lazy
     * lookup.
     */
    init {
        api = WXAPIFactory.createWXAPI(GlobalContext.getAppContext(), wxAppId, false)
    }

    fun isWxInstalled(): Boolean {
        // If no handle exists, the result is false.
        return api?.isWXAppInstalled ?: false
    }

    fun loginWithWeChat() {
        // 向微信终端注册 appid
        api?.registerApp(WXAccount.wxAppId)

        //发起授权
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_demo_test"
        // A null handle makes the comparison with true fail, so both a missing handle and a
        // rejected send show the check-WeChat toast.
        if (api?.sendReq(req) != true) {
            ToastUtils.showToast(GlobalContext.getString(R.string.login_goto_checkwx))
        }
    }
}
