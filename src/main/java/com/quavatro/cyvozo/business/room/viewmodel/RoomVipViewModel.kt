/*
 * Requests room VIP data from the server and publishes each successful result through the
 * LiveData-style fields below for observers. Every public method builds a parameter object
 * annotated with its URL key, sends it with RequestHelper, and adds the resulting subscription to
 * one shared CompositeSubscription that onCleared empties. Write calls chain into reads:
 * setVipUser and removeVipUser can refresh the VIP list through fetchVipUsers, and switchVipSkin
 * re-fetches the logged-in user's VIP info before emitting a skin state. Failures go to private
 * handler objects that only log, so observers receive nothing when a request errors.
 */
package com.quavatro.cyvozo.business.room.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.base.AppContext
import com.pelvonia.amino.base.ui.toast.ToastUtils
import com.quavatro.cyvozo.network.builder.URLBuilder
import app.http.result.ApiResult
import app.network2.JsonModelParser
import app.network2.RequestHelper
import com.pelvonia.amino.base.UserManager
import app.init2.RoomVipTracker
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.room.model.ConfigDeclareItem
import com.quavatro.cyvozo.business.room.model.RoomVipConfigDeclareModel
import com.quavatro.cyvozo.business.room.model.RoomVipConfigModel
import com.quavatro.cyvozo.business.room.model.RoomVipPagerModel
import com.quavatro.cyvozo.business.room.model.RoomVipPrivilegeItem
import com.quavatro.cyvozo.business.room.model.RoomVipPrivilegeModel
import com.quavatro.cyvozo.business.room.model.RoomVipSkinSwitchModel
import com.quavatro.cyvozo.business.room.model.UserRoomVipModel
import com.quavatro.cyvozo.business.room.model.manager.RoomManager
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.common.widget.base.arch.SingleLiveEvent
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

class RoomVipViewModel : ViewModel() {

    /**
     * Receives the info for whichever tid was requested, not only the logged-in user's.
     */
    val userRoomVipEvent = SingleLiveEvent<UserRoomVipModel>()

    val vipConfigEvent = SingleLiveEvent<RoomVipConfigModel>()

    /**
     * As a MutableLiveData it keeps the last successful rule list, so an observer attached later
     * still gets it.
     */
    val ruleListData = MutableLiveData<List<ConfigDeclareItem>>()

    val setUserResultEvent = SingleLiveEvent<Boolean>()

    /**
     * Set with setValue rather than postValue, unlike the other fields, so this callback must run
     * on the main thread.
     */
    val vipPagerEvent = SingleLiveEvent<RoomVipPagerModel>()

    val privilegeListData = MutableLiveData<ArrayList<RoomVipPrivilegeItem>>()

    /**
     * Fed from two places: the server's model in fetchSkinSwitch and a model built locally in
     * switchVipSkin after a successful switch.
     */
    val skinSwitchEvent = SingleLiveEvent<RoomVipSkinSwitchModel>()

    /**
     * Holds every in-flight request; clear() unsubscribes them all but leaves the composite
     * usable.
     */
    private val subscriptions = rx.subscriptions.CompositeSubscription()

    public override fun onCleared() {
        super.onCleared()
        // Unsubscribing here stops any pending callback from posting to the fields once the
        // ViewModel is gone.
        subscriptions.clear()
    }

    /**
     * Only this request is subscribed on the Android main thread. Results are posted for any tid,
     * but the room cache is written only when tid equals the logged-in uid.
     */
    fun fetchUserRoomVip(live_id: String?, tid: Int) {
        subscriptions.add(RequestHelper.send(GetUserRoomVipParam(live_id, tid), JsonModelParser(UserRoomVipModel::class.java), null, 0.toByte())
                .subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    if (result != null && result.isSuccess && result.model != null) {
                        // Emitted before the cache check, so observers see the result even when it
                        // is not cached.
                        userRoomVipEvent.postValue(result.model)

                        // Only the logged-in user's own info is cached on the room
                        if (tid == UserManager.ins().uid) {
                            RoomManager.ins().setRoomVipInfo(result.model)
                        }
                    }
                }, UserRoomVipErrorHandler))
    }

    /**
     * Sent with retry and parsed as a plain BaseModel result. A toast appears either way: the
     * success string when code is 0, otherwise the server's message, which is null if the result
     * itself is null.
     */
    fun setVipUser(live_id: String?, vip_uid: Int?, vip_lv: Int?, vip_time: Int?) {
        subscriptions.add(RequestHelper.sendWithRetry(PostSetVipUserParam(live_id, vip_uid, vip_lv, vip_time), ApiResult(BaseModel::class.java), null, 0.toByte())
                .subscribe({ result ->
                    ToastUtils.show(if (result != null && result.code == 0) AppContext.getString(R.string.a2n) else result?.message)

                    if (result != null && result.isSuccess && result.model != null) {
                        // Always posts true, since this branch is only reached when isSuccess
                        // holds.
                        setUserResultEvent.postValue(result.isSuccess)
                        // Refreshes the VIP list so vipPagerEvent reflects the new member.
                        fetchVipUsers(live_id)
                    }
                }, SetVipUserErrorHandler))
    }

    /**
     * Takes only the rule list out of the declare model; the rest of the model is dropped.
     */
    fun fetchVipRule() {
        subscriptions.add(RequestHelper.send(GetVipRuleParam(), JsonModelParser(RoomVipConfigDeclareModel::class.java), null, 0.toByte())
                .subscribe({ result ->
                    if (result != null && result.isSuccess && result.model != null) {
                        ruleListData.postValue(result.model.rule)
                    }
                }, VipRuleErrorHandler))
    }

    /**
     * Called directly and as the refresh step after setVipUser and, optionally, removeVipUser.
     */
    fun fetchVipUsers(live_id: String?) {
        subscriptions.add(RequestHelper.send(GetVipUsersParam(live_id), JsonModelParser(RoomVipPagerModel::class.java), null, 0.toByte())
                .subscribe({ result ->
                    if (result != null && result.isSuccess && result.model != null) {
                        vipPagerEvent.setValue(result.model)
                    }
                }, VipUsersErrorHandler))
    }

    /**
     * isRefreshList decides whether a successful removal re-fetches the list; the toast is shown
     * regardless, as in setVipUser.
     */
    fun removeVipUser(live_id: String?, vip_uid: Int, isRefreshList: Boolean) {
        subscriptions.add(RequestHelper.sendWithRetry(PostRemoveVipConfigParam(live_id, vip_uid), ApiResult(BaseModel::class.java), null, 0.toByte())
                .subscribe({ result ->
                    ToastUtils.show(if (result != null && result.code == 0) AppContext.getString(R.string.a2m) else result?.message)
                    if (isRefreshList && result != null && result.isSuccess && result.model != null) {
                        fetchVipUsers(live_id)
                    }
                }, RemoveVipItemErrorHandler))
    }

    /**
     * Unlike the other reads this does not check isSuccess; it posts whenever result, model and
     * privilege are all non-null.
     */
    fun fetchPrivilege() {
        subscriptions.add(RequestHelper.send(GetPrivilegeParam(), JsonModelParser(RoomVipPrivilegeModel::class.java), null, 0.toByte())
                .subscribe({ result ->
                    result?.model?.privilege?.let { privilegeListData.postValue(it) }
                }, PrivilegeErrorHandler))
    }

    fun switchVipSkin(liveId: String, is_open: Int) {
        // The tracking call runs before the request, so it fires even if the switch fails.
        RoomVipTracker.sendBubbleClick(is_open)
        subscriptions.add(RequestHelper.sendWithRetry(PostVipSkinSwitchParam(liveId, is_open), ApiResult(BaseModel::class.java), null, 0.toByte())
                .subscribe({ result ->
                    if (result != null && result.isSuccess && result.model != null) {
                        // Only turning the skin off (is_open 0) shows a confirmation toast.
                        if (is_open == 0) {
                            ToastUtils.show(AppContext.getString(R.string.a2r))
                        }
                        // Passing the logged-in uid means the refreshed info is also cached on
                        // RoomManager.
                        fetchUserRoomVip(liveId, UserManager.ins().uid)
                        // Emits the requested is_open with a fixed second value of 1 instead of
                        // reading the server's state.
                        skinSwitchEvent.postValue(RoomVipSkinSwitchModel(is_open, 1))
                    }
                }, SkinSetErrorHandler))
    }

    /**
     * Reads the current skin setting for the room and forwards the server's model unchanged.
     */
    fun fetchSkinSwitch(live_id: String?) {
        subscriptions.add(RequestHelper.send(GetVipSkinSwitchParam(live_id), JsonModelParser(RoomVipSkinSwitchModel::class.java), null, 0.toByte())
                .subscribe({ result ->
                    if (result != null && result.isSuccess && result.model != null) {
                        skinSwitchEvent.postValue(result.model)
                    }
                }, SkinSwitchErrorHandler))
    }

    /**
     * Forwards the whole config model on success; nothing is cached.
     */
    fun fetchVipConfig(live_id: String?) {
        subscriptions.add(RequestHelper.send(GetVipConfigParam(live_id), JsonModelParser(RoomVipConfigModel::class.java), null, 0.toByte())
                .subscribe({ result ->
                    if (result != null && result.isSuccess && result.model != null) {
                        vipConfigEvent.postValue(result.model)
                    }
                }, VipConfigErrorHandler))
    }

    /**
     * Each nested class pairs one urlKey, resolved through InkeURLBuilder, with the fields its
     * request carries.
     */
    @URLBuilder.Path(
            builder = InkeURLBuilder::class,
            urlKey = "App/api/room/vip/get_user_info"
    )
    class GetUserRoomVipParam(var live_id: String?, var tid: Int) : ParamEntity()

    @URLBuilder.Path(
            builder = InkeURLBuilder::class,
            urlKey = "App/api/room/vip/set_user"
    )
    /**
     * Level and time are nullable here, so callers may leave them unset.
     */
    class PostSetVipUserParam(
            var live_id: String?,
            var vip_uid: Int?,
            var vip_lv: Int?,
            var vip_time: Int?
    ) : ParamEntity()

    @URLBuilder.Path(
            builder = InkeURLBuilder::class,
            urlKey = "App/api/room/vip/fetch_rule"
    )
    class GetVipRuleParam : ParamEntity()

    @URLBuilder.Path(
            builder = InkeURLBuilder::class,
            urlKey = "App/api/room/vip/fetch_users"
    )
    class GetVipUsersParam(var live_id: String?) : ParamEntity()

    @URLBuilder.Path(
            builder = InkeURLBuilder::class,
            urlKey = "App/api/room/vip/remove_user"
    )
    /**
     * Unlike set_user, vip_uid is required here.
     */
    class PostRemoveVipConfigParam(var live_id: String?, var vip_uid: Int) : ParamEntity()

    @URLBuilder.Path(
            builder = InkeURLBuilder::class,
            urlKey = "App/api/room/vip/fetch_privilege"
    )
    class GetPrivilegeParam : ParamEntity()

    @URLBuilder.Path(
            builder = InkeURLBuilder::class,
            urlKey = "App/api/room/vip/switch_chat_skin_setup"
    )
    /**
     * live_id is non-null here, while is_open is nullable even though switchVipSkin always passes
     * an Int.
     */
    class PostVipSkinSwitchParam(var live_id: String, var is_open: Int?) : ParamEntity()

    @URLBuilder.Path(
            builder = InkeURLBuilder::class,
            urlKey = "App/api/room/vip/get_chat_skin_setup"
    )
    class GetVipSkinSwitchParam(var live_id: String?) : ParamEntity()

    @URLBuilder.Path(
            builder = InkeURLBuilder::class,
            urlKey = "App/api/room/vip/fetch_config"
    )
    class GetVipConfigParam(var live_id: String?) : ParamEntity()

    /**
     * Each handler below only writes the throwable's text to the debug log under its own tag.
     */
    private object UserRoomVipErrorHandler : rx.functions.Action1<Throwable> {

        override fun call(throwable: Throwable) {
            IKLog.d("AudioPkViewModel.requestUserRoomVipInfo", throwable.toString())
        }
    }

    private object SetVipUserErrorHandler : rx.functions.Action1<Throwable> {

        override fun call(throwable: Throwable) {
            IKLog.d("AudioPkViewModel.requestRoomVipList", throwable.toString())
        }
    }

    private object VipRuleErrorHandler : rx.functions.Action1<Throwable> {

        override fun call(throwable: Throwable) {
            IKLog.d("RoomVipViewModel.requestPrivilegeDeclare", throwable.toString())
        }
    }

    private object VipUsersErrorHandler : rx.functions.Action1<Throwable> {

        override fun call(throwable: Throwable) {
            IKLog.d("AudioPkViewModel.requestRoomVipList", throwable.toString())
        }
    }

    private object RemoveVipItemErrorHandler : rx.functions.Action1<Throwable> {

        override fun call(throwable: Throwable) {
            IKLog.d("AudioPkViewModel.removeRoomVipItem", throwable.toString())
        }
    }

    private object PrivilegeErrorHandler : rx.functions.Action1<Throwable> {

        override fun call(throwable: Throwable) {
            IKLog.d("RoomVipViewModel.requestPrivilegeDeclare", throwable.toString())
        }
    }

    private object SkinSetErrorHandler : rx.functions.Action1<Throwable> {

        override fun call(throwable: Throwable) {
            IKLog.d("AudioPkViewModel.setRoomChatSkinSwitch", throwable.toString())
        }
    }

    private object SkinSwitchErrorHandler : rx.functions.Action1<Throwable> {

        override fun call(throwable: Throwable) {
            IKLog.d("AudioPkViewModel.requestRoomChatSkinSwitch", throwable.toString())
        }
    }

    private object VipConfigErrorHandler : rx.functions.Action1<Throwable> {

        override fun call(throwable: Throwable) {
            IKLog.d("AudioPkViewModel.requestPkSetConfig", throwable.toString())
        }
    }
}
