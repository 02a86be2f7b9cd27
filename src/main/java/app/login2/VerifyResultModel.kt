/*
 * Carries the credential from one login path; unused fields default to empty strings.
 */
package app.login2

data class VerifyResultModel(
    val JVerifyToken: String? = "",
    val qqOpenId: String? = "",
    val qqToken: String? = "",
    val weChatPlaFrom: String? = "",
    val weChatCode: String? = "",
    val weChatSecret: String? = ""
)
