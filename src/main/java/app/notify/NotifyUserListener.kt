/*
 * Callback that reports a user's new boolean state at a list position.
 */
package app.notify

import com.quavatro.cyvozo.business.main.notification.model.NotifyUser

interface NotifyUserListener {
    fun onUserUpdated(position: Int, user: NotifyUser?, state: Boolean)
}
