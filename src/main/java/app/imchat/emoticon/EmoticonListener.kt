/*
 * Callback contract with two events: a changed user relationship entity and a received notice
 * string.
 */
package app.imchat.emoticon

import com.quavatro.cyvozo.business.user.account.entity.notify.UserRelationshipEntity

interface EmoticonListener {

    fun onRelationshipChanged(entity: UserRelationshipEntity)
    fun onNoticeReceived(notice: String)

}
