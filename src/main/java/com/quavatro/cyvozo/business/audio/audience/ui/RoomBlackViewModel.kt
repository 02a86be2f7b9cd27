/*
 * Backs the room's kick and chat-ban screens: it loads the current ban lists, pages through ban
 * history, and revokes kicks or chat bans. The fetches and revokeKick run in viewModelScope on the
 * main thread, each with one of the matching exception handlers attached. revokeForbidChat instead
 * sends a command message through SendEx and reports from its callback with postValue. Each
 * operation sets loading to true, then clears it when it finishes, fails or throws. Results are
 * exposed as read-only LiveData: the ban list, the history paired with a first-page flag, and the
 * index of the row whose revoke succeeded.
 */
package com.quavatro.cyvozo.business.audio.audience.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.quavatro.cyvozo.business.audio.audience.ui.entity.RoomBlackInfoModel
import com.quavatro.cyvozo.common.widget.base.arch.SingleLiveEvent
import com.quavatro.cyvozo.logger.IKLog

import com.wellara.conn.extend.send.SendEx
import com.wellara.conn.extend.send.Msg
import com.wellara.conn.extend.send.Callback
import com.quavatro.cyvozo.business.audio.club.ClubManagerInstance
import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.track.music.RoomRepository
import app.connection2.CommandCodes
import app.util2.ProfileViewHelper

import org.json.JSONException
import org.json.JSONObject

import kotlinx.coroutines.launch

class RoomBlackViewModel : ViewModel() {

    /**
     * Zero-based history page counter. It is changed only by loadNextPage and is read as
     * fetchRoomBlackHistory's default page.
     */
    private var pageIndex: Int = 0

    // Position of revoke item
    val position: LiveData<Int>
        get() = mutablePosition
    /**
     * Set only after a revoke succeeds, by either revokeKick or revokeForbidChat.
     */
    private val mutablePosition = MutableLiveData<Int>()

    val blackList: LiveData<List<RoomBlackInfoModel>>
        get() = blackListEvent
    /**
     * Backing field for blackList, filled only by fetchKickList.
     */
    private val blackListEvent = SingleLiveEvent<List<RoomBlackInfoModel>>()

    val history: LiveData<Pair<Boolean, List<RoomBlackInfoModel>>>
        get() = mutableHistory
    private val mutableHistory = MutableLiveData<Pair<Boolean, List<RoomBlackInfoModel>>>()

    val loading: LiveData<Boolean>
        get() = loadingEvent
    /**
     * Internal rather than private, so the exception handler classes can reset it.
     */
    internal val loadingEvent = SingleLiveEvent<Boolean>()

    /**
     * Used only by revokeForbidChat; every other request goes through RoomRepository.
     */
    private var httpClient = SendEx()


    fun loadNextPage(type: Int, reset: Boolean) {
        // reset restarts at page 0; otherwise the counter advances, for example from 2 to 3,
        // before the fetch is made.
        pageIndex = if (reset) 0 else pageIndex + 1
        val roomId = ClubManagerInstance.getInstance().currentRoomId
        // An empty room id is only logged here.
        if (roomId.isEmpty())
            IKLog.d("RoomBlack-ViewModel.getNextPageRoomBlackHistory",
                    "${if (type == 0) "kick" else "forbidChat"} liveId is null")

        fetchRoomBlackHistory(type, ClubManagerInstance.getInstance().currentRoomId)
    }


    /**
     * @param type 0 for kick, otherwise forbid chat
     * @param liveId room id
     * @param page page index, defaults to the current page
     * @param num number of user in one page, default 20
     */
    fun fetchRoomBlackHistory(type: Int, liveId: String, page: Int = pageIndex, num: Int = 20) {
        // The default page is read when the call is made, so omitting it uses whatever pageIndex
        // holds at that moment.
        loadingEvent.value = true
        viewModelScope.launch(HistoryExceptionHandler(this, type)) {
            // A type of 0 selects the kick history; any other value selects the chat-ban history.
            val http = if (type != 0) RoomRepository.getRoomForbidHistory(liveId, page, num)
            else RoomRepository.getRoomKickHistory(liveId, page, num)

            if (http != null && http.success()) {
                // Missing data or a missing userList yields an empty list instead of null.
                val list = http.data?.userList ?: emptyList()
                // The flag is true only for page 0, so an observer can tell a fresh first page
                // from a further page. For example, page 2 posts false to the list.
                mutableHistory.value = (page == 0) to list
            }else {
                ToastUtils.showToast(http?.message)
            }
            // This is reached only without an exception; on a throw, HistoryExceptionHandler
            // clears loading instead.
            loadingEvent.value = false
        }
    }


    /**
     * @param type 0 for kick, otherwise forbid chat
     * @param liveId room id
     */
    fun fetchKickList(type: Int, liveId: String) {
        loadingEvent.value = true
        viewModelScope.launch(KickListExceptionHandler(this, type)) {
            val http = if (type != 0) RoomRepository.getRoomForbidList(liveId)
            else RoomRepository.getRoomKickList(liveId)

            if (http != null && http.success()) {
                val list = http.data?.userList ?: emptyList()
                // The same type switch as in the history fetch decides which list this is.
                blackListEvent.value = list
            }else {
                ToastUtils.showToast(http?.message)
            }
            loadingEvent.value = false
        }
    }

    /**
     * Unlike the other calls, this one goes through a callback-based client, so results are posted
     * with postValue, which works from any thread.
     */
    fun revokeForbidChat(liveId: String, uid: Int, index: Int) {
        loadingEvent.value = true
        val eventJson = JSONObject().apply {
            try {
                put("b", ProfileViewHelper.buildEventJson("", "c.dcf"))
                put("to", uid)
                put("liveid", liveId)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        // The request is built with command21 and the callback attached, then sent with httpClient
        // below.
        val request = Msg.newMsg(CommandCodes.command21, eventJson)
            .setCallback(object : Callback {
                override fun onFail(code: Int, e: Throwable?) {
                    loadingEvent.postValue(false)
                }

                override fun onSuccess(response: JSONObject?) {
                    // err is null when the response or its "b" object is missing; a missing key
                    // inside "b" reads as -1.
                    val err = response?.optJSONObject("b")?.optInt("err", -1)
                    // Only an explicit err of 0 counts as success. For example, {"b":{"err":5}} is
                    // logged and only clears loading.
                    if (err == null || err != 0) {
                        IKLog.d("RoomBlack-revokeForbidChat", response)
                        loadingEvent.postValue(false)
                    } else {
                        // The index is posted before loading is cleared, so observers see the
                        // removed row first.
                        mutablePosition.postValue(index)
                        loadingEvent.postValue(false)
                    }
                }

            }).build()
        httpClient.send(request)
    }


    /**
     * @param live_id room id
     * @param tid target id
     * @param index item position
     */
    fun revokeKick(live_id: String, uid: Int, tid: Int, index: Int) {
        loadingEvent.value = true
        viewModelScope.launch(RevokeKickExceptionHandler(this)) {
            // Unlike revokeForbidChat, both the operator uid and the target tid are passed along
            // with the room id.
            val param = RoomBlackRevokeParam(live_id, uid, tid)
            val request = RoomRepository.revokeRoomBlack(param)

            if (request != null && request.success())
                // Main-thread coroutine, so setValue is used directly. Any failed or null response
                // shows its message as a toast instead.
                mutablePosition.value = index
            else
                ToastUtils.showToast(request?.message)

            loadingEvent.value = false
        }
    }
}
