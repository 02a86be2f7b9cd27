/*
 * Callbacks that NotifyPresenter uses to pass user pages, switch results and errors to its view.
 */
package app.notify

import com.quavatro.cyvozo.business.main.notification.model.NotifyUser

interface NotifyListView {
    fun refreshUsers(users: List<NotifyUser>?)
    fun appendUsers(users: List<NotifyUser>?)
    fun onSwitchResult(success: Boolean, error: String)
    fun showError(message: String)
}
