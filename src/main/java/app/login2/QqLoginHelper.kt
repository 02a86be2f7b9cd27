/*
 * Runs QQ login through the Tencent SDK for a SelectLoginActivity and reports the outcome through
 * LoginListener callbacks. startLogin opens QQ authorization with scope "all". The host activity
 * must forward onActivityResult here so the SDK can deliver the response to the shared qqListener.
 * The listener reads token, expiry and openid from the JSON, stores them on the Tencent instance
 * and hands openid and token to onLoginSuccess.
 */
package app.login2

import android.content.Intent
import android.text.TextUtils
import app.ui.common.qq.QqShareManager
import app.ui.common.qq.QqLoginListener
import app.tracking.LoginTracker
import com.quavatro.cyvozo.business.login.ui.SelectLoginActivity
import com.tencent.tauth.Tencent
import org.json.JSONException
import org.json.JSONObject

abstract class QqLoginHelper(protected val activity: SelectLoginActivity):
    LoginListener {
    private val mTencent: Tencent
    private val qqListener: QqLoginListener

    init {
        mTencent = Tencent.createInstance(QqShareManager.getInstance().appId,activity)
        qqListener= object : QqLoginListener() {

            override fun onJsonComplete(jsonObject: JSONObject?) {
                // A null response fails the login with code -1 and an empty message.
                if(jsonObject==null){
                    onFail(-1,"")
                    LoginTracker.trackThirdAuthFailed( "qq", -1, "error",activity.fromPage)
                    return
                }
                try {
                    // getString throws JSONException when a key is missing, which reaches the
                    // catch below and fails the login with -1.
                    val access_token = jsonObject.getString("access_token")
                    val expires_in = jsonObject.getString("expires_in")
                    val openid = jsonObject.getString("openid")


                    if (!TextUtils.isEmpty(access_token)
                        && !TextUtils.isEmpty(expires_in)
                        && !TextUtils.isEmpty(openid)
                    ) {
                        mTencent.setAccessToken(access_token, expires_in)
                        mTencent.openId = openid
                    }
                    // The success path also goes through trackThirdAuthFailed, with code 0 and no
                    // error. onLoginSuccess then runs even if a value is empty, because the check
                    // above only guards storing it on mTencent.
                    LoginTracker.trackThirdAuthFailed( "qq",0, null, activity.fromPage)
                  onLoginSuccess(VerifyResultModel(qqOpenId = openid, qqToken = access_token))

                } catch (e: JSONException) {
                    e.printStackTrace()
                    onFail(-1,"")
                    LoginTracker.trackThirdAuthFailed( "qq", -1, e.toString(),activity.fromPage)
                }

            }
        }
    }


    override fun startLogin() {
        mTencent.login(activity, "all", qqListener)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener)
    }

}
