/*
 * Callbacks that a login helper uses to start, succeed or fail.
 */
package app.login2

interface LoginListener
{
    fun startLogin()
    fun onLoginSuccess(result : VerifyResultModel)
    fun onFail(code: Int, message: String)

    companion object
}
