/*
 * Shortcut to RetrofitManager.createService, which needs the class's ApiUrl base URL.
 */
package app.network

object ApiCreator {
    @JvmStatic
    fun <T> create(clazz: Class<T>): T =
        RetrofitManager.getInstance().createService(clazz)
}
