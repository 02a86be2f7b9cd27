/*
 * Exposes IMChatStatisticsManager's general contacts as LiveData. The list is refreshed on demand
 * and whenever the manager notifies its view listeners. The listener is registered at construction
 * and removed in onCleared, so the manager stops calling a cleared view model. Clearing unread
 * counts and deleting a contact both go to the network, change local data only on a successful
 * response, and report through itemReadStatusChanged or removeContactSuccess. An unsuccessful
 * response shows the server's message as a toast.
 */
package com.quavatro.cyvozo.business.imchat.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.pelvonia.amino.base.arch.BaseViewModel
import com.pelvonia.amino.base.arch.IViewController
import com.quavatro.cyvozo.business.imchat.manager.IMChatNetManager
import com.quavatro.cyvozo.business.imchat.manager.IMChatStatisticsManager
import com.quavatro.cyvozo.logger.IKLog
import com.ralmevia.chatdata.ChatDataCenterManager
import com.ralmevia.chatdata.entity.IChatContact
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

/**
 * The conversation list of the messages tab: the general contacts that IMChatStatisticsManager
 * holds, marking a conversation read and removing one.
 */
class ChatListViewModel(application: Application, iViewController: IViewController) :
    BaseViewModel(application, iViewController) {

    val chatList: MutableLiveData<List<IChatContact>> = MutableLiveData()
    val removeContactSuccess: MutableLiveData<IChatContact?> = MutableLiveData()
    val itemReadStatusChanged: MutableLiveData<Int> = MutableLiveData()

    /**
     * The contact types passed in are ignored; every notification reloads the whole general list.
     */
    private val contactsListener = Action1<List<IMChatStatisticsManager.ChatContactType>> {
        chatList.value = IMChatStatisticsManager.getInstance().getGeneralContacts()
    }

    init {
        IMChatStatisticsManager.getInstance().addViewListener(contactsListener)
    }

    /**
     * Reads the same data the listener does, for a first load before the manager has notified
     * anything.
     */
    fun getChatList_2() {
        chatList.value = IMChatStatisticsManager.getInstance().getGeneralContacts()
    }

    fun clearContactUnRead(contact: IChatContact, position: Int) {
        // Network errors are only logged; the user sees no toast for them.
        mSubscription.add(IMChatNetManager.cleanContactUnread(contact.peer_id, contact.contact_type)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ rsp ->
                if (rsp != null && rsp.isSuccessful) {
                    // The counts are zeroed on the passed contact object itself. It is then
                    // written to the data center, and that write's result and errors are ignored.
                    contact.unread_count = 0
                    contact.unread_gift_count = 0
                    ChatDataCenterManager.getInstance().updateContacts(listOf(contact)).subscribe({}, {})
                    // The position is posted back as given, so the UI can refresh just that row.
                    itemReadStatusChanged.value = position
                } else {
                    // A null response or a missing message gives an empty toast text.
                    showToast(rsp?.errorMsg ?: "")
                }
            }, { IKLog.d("chat/clearContactUnRead: " + it.message) }))
    }

    fun removeContact(contact: IChatContact) {
        mSubscription.add(IMChatNetManager.deleteContact(contact.peer_id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ rsp ->
                if (rsp != null && rsp.isSuccessful) {
                    // The contact is released locally only after the server confirms the delete;
                    // observers then receive the removed contact.
                    ChatDataCenterManager.getInstance().releaseContact(contact.peer_id)
                    removeContactSuccess.value = contact
                } else {
                    showToast(rsp?.errorMsg ?: "")
                }
            }, { IKLog.d("chat/removeContact: " + it.message) }))
    }

    override fun onCleared() {
        super.onCleared()
        // Undoes the registration made in init.
        IMChatStatisticsManager.getInstance().removeViewListener(contactsListener)
    }
}
