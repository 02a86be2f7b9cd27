/*
 * Persists whether the user accepted the privacy agreement as a boolean preference, defaulting to
 * not agreed; nothing here can revoke it once set.
 */
package app.util2

import com.quavatro.cyvozo.base.utils.io.PreferenceStore

/**
 * 隐私协议管理
 * 负责隐私协议相关的存储和状态管理
 */
object PrivacyAgreement {
 
    private val privacyAgreedPref = PreferenceStore.ofBoolean("IS_AGREE_PRIVACY", false)
 
    /**
     * 检查隐私协议是否已同意
     * @return true 表示已同意，false 表示未同意
     */
    @JvmStatic
    fun isPrivacyAgreed(): Boolean {
        return privacyAgreedPref?.get() ?: false
    }
 
    /**
     * 标记隐私协议已同意
     */
    @JvmStatic
    fun agreePrivacy() {
        privacyAgreedPref?.set(true)
    }
}
