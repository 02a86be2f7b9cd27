/*
 * Fetches one page of the live follow list and passes the result entity, or an error message, to
 * the attached view. Results are dropped until attachView is called.
 */
package app.chat.greet

import app.imchat.emoticon.EmoticonListener
import com.quavatro.cyvozo.business.user.account.model.UserNotifyModelImpl

class FollowListPresenter {
    var view: EmoticonListener? = null
        private set

    fun loadFollowList(page:Int,pageSize:Int,type:Int){
        UserNotifyModelImpl.getLiveFollowList(page, pageSize, type).subscribe({
            if (it.isSuccess) {
                 view?.onRelationshipChanged(it.resultEntity)
            } else {
                view?.onNoticeReceived(it.errorMessage)
            }

        }, {
            // A failed request with no message reaches the view as an empty string.
            view?.onNoticeReceived(it.message ?: "")
        })
    }

    fun attachView(view: EmoticonListener) {
        this.view = view
    }
}
