/*
 * Builds each login request and sends it through a LoginApi proxy, which ApiCreator creates on
 * every call. The QQ path first stores the token's expiry time in preferences. It then
 * RSA-encrypts openid, expiry and licence id into a hex string and sends that with the other QQ
 * values. Phone and WeChat logins pass their inputs to the API unchanged.
 */
package app.login2

import com.quavatro.cyvozo.base.utils.GlobalContext
import com.pelvonia.amino.base.utils.digest.Hex
import app.base.crypto.RsaUtils
import app.privibex.PriviBexProcessor
import app.account.cancel.AccountCancelHelper
import app.network.ApiCreator
import app.startup.ChannelManager
import com.pelvonia.amino.network.atom.PhoneInfoConfig
import app.storage.AppPreferences
import com.quavatro.cyvozo.business.login.FastPhoneLoginParam
import com.quavatro.cyvozo.business.login.QQLoginParam
import com.quavatro.cyvozo.business.login.WeChatLoginParam
import com.quavatro.cyvozo.entity.account.LoginResultModel
import java.nio.charset.Charset

object LoginRepository {

    /**
     * The stored deep link is sent as the link query and may be null.
     */
    suspend fun getRecommendResult() = ApiCreator.create(LoginApi::class.java).getRecommend(PriviBexProcessor.deepLink)


    suspend fun fastPhoneLogin(jVerifyToken: String, ogType: String): LoginResultModel {
        return ApiCreator.create(LoginApi::class.java).shanyanLogin(
            FastPhoneLoginParam(
                jVerifyToken,
                ogType
            )
        )
    }

    suspend fun qqLogin(
        tokenStr: String,
        qqOpenId: String,
        qqToken: String,
        expireTime: Long,
        expire_in: String,
        plateform_token: String
    ) :LoginResultModel{
        // The expiry is saved before the request, so it stays stored even if the login call
        // throws.
        saveLoginExpireTime(expireTime)
        return ApiCreator.create(LoginApi::class.java).qqLogin(
            QQLoginParam(
                qqOpenId,
                encryptToken(qqOpenId, expire_in),
                tokenStr,
                expire_in,
                PhoneInfoConfig.userAgent,
                qqToken,
                AccountCancelHelper.instance.getCancelCode(),
                plateform_token
            )
        )
    }

    suspend fun wechatLogin(
           param: WeChatLoginParam
    ) :LoginResultModel{
        return ApiCreator.create(LoginApi::class.java).wechatLogin(param)
    }

    @JvmStatic
    fun encryptToken(openid: String, expire_time: String): String {
        // The plaintext joins three values with '#'. For example, openid "abc" and expiry
        // "7776000" give "abc#7776000#" followed by the licence id, UTF-8 encoded before
        // encryption.
        val origin = "$openid#$expire_time#${ChannelManager.getLicenceId()}"
        try {
            val publicKey = RsaUtils.loadPublicKey(
                GlobalContext.getApplication().resources.assets.open("rsa_public_key.pem")
            )
            return Hex.encodeHexString(
                RsaUtils.encrypt(
                    origin.toByteArray(Charset.forName("UTF-8")),
                    publicKey
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A missing key asset or a failed encryption yields an empty string instead of an
        // exception, so the QQ request is still sent with an empty encrypted field.
        return ""
    }

    @JvmStatic
    fun saveLoginExpireTime(expireTime: Long) {
        AppPreferences.getPreferences().putLong("login_expire_time", expireTime)
        AppPreferences.getPreferences().commit()
    }
}
