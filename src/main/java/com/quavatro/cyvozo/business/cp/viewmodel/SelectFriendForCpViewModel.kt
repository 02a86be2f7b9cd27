/*
 * Backs a screen that lists the current user's friends and can create a live room. loadFriends
 * requests up to 200 friends from the start cursor. On success it moves start and minCompany to
 * the server's values and publishes that page through friendList. The loading flag is raised only
 * for the first page. createLive requests a new room, caches it with PreLiveModelCacheManager and
 * publishes it through liveModel; on failure it publishes a LiveModel that carries the error
 * instead, so observers of liveModel receive both outcomes.
 */
package com.quavatro.cyvozo.business.cp.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.quavatro.cyvozo.business.cp.entity.CpFriendResponse
import com.quavatro.cyvozo.common.plugin.model.LiveModel
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

import com.pelvonia.amino.base.UserManager
import app.network2.RequestHelper
import app.network2.JsonModelParser
import app.network.http.HttpCallback
import com.quavatro.cyvozo.business.audio.prelive.PreLiveModelCacheManager
import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.audio.club.link.ClubRoomManager
import f.n.c.analytics.Analytics
import com.quavatro.cyvozo.network.builder.URLBuilder

class SelectFriendForCpViewModel : ViewModel() {

    /**
     * Paging cursor sent with each friend request and replaced by the server's start after each
     * success; 0 means the first page.
     */
    var start = 0
    var minCompany = 0
    /**
     * True when the latest loadFriends call started from a non-zero cursor.
     */
    var isLoadMore: Boolean = false
        private set

    private val friendList = MutableLiveData<List<CpFriendResponse.CpFriend>>()

    private val liveModel = MutableLiveData<LiveModel>()
    private val loading = MutableLiveData<Boolean>()

    fun getFriendList() = friendList

    /**
     * 获取当前用户好友列表
     */
    fun loadFriends() {
        // Only the first page raises loading, but every response clears it.
        if (start == 0) {
            loading.value = true
            isLoadMore = false
        } else {
            isLoadMore = true
        }
        val listener = object : HttpCallback<JsonModelParser<CpFriendResponse>> {
            override fun onSuccess(rsp: JsonModelParser<CpFriendResponse>) {
                loading.value = false
                // On a failed response start and minCompany stay unchanged, so calling again
                // requests the same page.
                if (rsp.isSuccess && rsp.errorCode != -1 && rsp.model != null) {
                    start = rsp.model.start
                    minCompany = rsp.model.minCompany
                    // A null friends list is published as an empty list, so this path never sets
                    // friendList to null.
                    if (rsp.model!!.friends == null) {
                        friendList.value = emptyList()
                    } else {
                        // Each page replaces the friendList value; this method does not merge
                        // pages.
                        friendList.value = rsp.model!!.friends
                    }
                } else {
                    ToastUtils.showToast(rsp.errorMessage)
                }
            }

            override fun onFail(code: Int, msg: String) {
                loading.value = false
                ToastUtils.showToast(msg)
            }

        }
        val request = ReqUserRelationFriendParam().apply {
            id = UserManager.ins().uid
            // Qualified because the param's own start field would otherwise shadow the view
            // model's inside apply.
            start = this@SelectFriendForCpViewModel.start
            count = 200
        }

        RequestHelper.send(request, JsonModelParser<CpFriendResponse>(CpFriendResponse::class.java),
                listener, 0.toByte()).subscribe()
    }

    fun getLiveModel() = liveModel
    fun getLoading() = loading
    /**
     * 请求创建直播间
     *
     */
    fun createLive() {
        // Returns without a request, and without touching loading or liveModel, only when audio is
        // not allowed and the speaker is not muted.
        if (!ClubRoomManager.getInstance().isAudioAllowed && !ClubRoomManager.getInstance().isSpeakerMuted) {
            return
        }
        loading.value = true
        val listener = object : HttpCallback<JsonModelParser<LiveModel>> {
            override fun onSuccess(rsp: JsonModelParser<LiveModel>) {
                loading.value = false
                if (rsp.isSuccess && rsp.model != null) {
                    val live = rsp.model
                    // A missing creator is filled with the current user's model before the room is
                    // cached.
                    if (live.creator == null) {
                        live.creator = UserManager.ins().userModel
                    }
                    PreLiveModelCacheManager.ins().setOwnerLiveModel(live)
                    liveModel.value = live
                    if (live.first_create) {
                        // Reported only for a room the server marks as first created.
                        Analytics.reportCreateRoomSuccess(live.show_id.toString() + "", "cp_friend")
                    }

                } else {
                    // Failed or empty responses reuse onFail with code -1, so they arrive as an
                    // error LiveModel.
                    onFail(-1, rsp.errorMessage)
                }
            }

            override fun onFail(dm_error: Int, msg: String) {
                loading.value = false
                // The error travels as a LiveModel whose dm_error and error_msg hold the code and
                // message, because liveModel has no separate error channel.
                val live = LiveModel().apply {
                    this.dm_error = dm_error
                    this.error_msg = msg
                }
                liveModel.value = live
            }

        }

        RequestHelper.send(LiveCreateRequestParam(), JsonModelParser<LiveModel>(LiveModel::class.java),
                listener, 0.toByte()).subscribe()
    }






    //region network param
    @URLBuilder.Path(
            builder = InkeDefaultURLBuilder::class,
            urlKey = "App/api/pattern/list"
    )
    class ReqUserRelationFriendParam : ParamEntity() {
        var id: Int = 0
        var start: Int = 0
        var count: Int = 0
    }

    @URLBuilder.Path(
            builder = InkeDefaultURLBuilder::class,
            urlKey = "App/api/live/create"
    )
    class LiveCreateRequestParam : ParamEntity()

    //endregion
}
