/*
 * Backs a screen for picking a gift and sending it to the user in targetUid. loadGiftList fetches
 * the gift set for targetUid, publishes it through giftList and preselects the first gift's id.
 * sendGift then reads giftList and selectedGiftId to build its request, so it does nothing until a
 * list with at least one gift has loaded. Both calls raise loading while the request runs and pass
 * failure messages to ToastUtils. targetUid and targetNick are copied into each request when it is
 * built, so they must be set before either call.
 */
package com.quavatro.cyvozo.business.cp.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.cp.entity.CpGiftEntity
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

import app.network2.RequestHelper
import app.network2.JsonModelParser
import app.network.http.HttpCallback
import app.http.result.ApiResult
import com.pelvonia.amino.base.ui.toast.ToastUtils
import modules.base.common.kit.app.utils.ListUtils
import com.quavatro.cyvozo.network.builder.URLBuilder

class SelectCpGiftViewModel : ViewModel() {

    /**
     * Holds the whole response entity, not just its gifts; sendGift returns early while this is
     * null.
     */
    private val giftList = MutableLiveData<CpGiftEntity>()
    /**
     * Read as 0 by getSelectedGiftIdValue and by sendGift while no value has been set.
     */
    private var selectedGiftId = MutableLiveData<Int>()

    private var sendSuccess = MutableLiveData<Boolean>()

    private val loading = MutableLiveData<Boolean>()

    var targetNick: String? = null

    /**
     * Stays -1 until assigned; loadGiftList sends it as the request id without any check.
     */
    var targetUid = -1


    fun getGiftList() = giftList


    /**
     * 获取 cp 礼物列表
     *
     */
    fun loadGiftList() {
        loading.value = true
        val listener = object : HttpCallback<JsonModelParser<CpGiftEntity>> {
            override fun onSuccess(rsp: JsonModelParser<CpGiftEntity>) {
                loading.value = false
                // Only a successful response with a model replaces giftList; otherwise the
                // previous list stays and the error message is shown.
                if (rsp.isSuccess && rsp.model != null) {
                    if (!ListUtils.isEmpty(rsp.model.gifts)) {
                        // Each load resets the selection to the first gift, replacing any earlier
                        // choice; an empty gift list keeps the old selection.
                        selectedGiftId.value = rsp.model.gifts!![0].id
                    }
                    // Published after selectedGiftId, so the selection is already current when
                    // giftList changes.
                    giftList.value = rsp.model
                } else {
                    ToastUtils.showToast(rsp.errorMessage)
                }
            }

            override fun onFail(code: Int, msg: String) {
                loading.value = false
                ToastUtils.showToast(msg)
            }

        }
        val request = ReqCpGiftListParam().apply {
            id = targetUid
        }
        RequestHelper.send(request, JsonModelParser<CpGiftEntity>(CpGiftEntity::class.java),
                listener, 0.toByte()).subscribe()
    }


    fun getSendSuccess() = sendSuccess

    fun getSelectedGiftId() = selectedGiftId

    /**
     * Returns 0 when nothing has been selected.
     */
    fun getSelectedGiftIdValue() = selectedGiftId.value?:0

    fun getLoading() =loading

    /**
     * 送礼物给对方
     *
     */
    fun sendGift() {
        val giftEntity = giftList.value ?: return
        if (ListUtils.isEmpty(giftEntity.gifts)) return
        loading.value = true
        val listener = object : HttpCallback<ApiResult<BaseModel>> {
            override fun onSuccess(rsp: ApiResult<BaseModel>) {
                // A response flagged as success but carrying errorCode -1 is routed to onFail with
                // that code.
                if (rsp.isSuccess && rsp.errorCode != -1) {
                    // The message shown depends only on whether the selected id is positive; both
                    // branches then clear loading and set sendSuccess to true.
                    if (selectedGiftId.value != null && selectedGiftId.value!! > 0) {
                        ToastUtils.showToastRes(R.string.oq)
                    } else {
                        ToastUtils.showToastRes(R.string.op)
                    }
                    loading.value = false
                    sendSuccess.value = true
                } else {
                    onFail(rsp.errorCode, rsp.errorMessage)
                }
            }

            override fun onFail(code: Int, msg: String) {
                loading.value = false
                // Only code 701 sets sendSuccess to false and shows a fixed string; any other code
                // shows msg and leaves sendSuccess unchanged.
                if (701 == code) {
                    ToastUtils.showToastRes(R.string.j1)
                    sendSuccess.value = false
                } else {
                    ToastUtils.showToast(msg)
                }
            }

        }

        val request = SendCpGiftParam().apply {
            tid = targetUid
            gift_id = selectedGiftId.value ?: 0
            tid_nick = targetNick
        }
        // Unlike loadGiftList, this request goes through sendWithRetry.
        RequestHelper.sendWithRetry(request, ApiResult<BaseModel>(BaseModel::class.java), listener, 0.toByte()).subscribe()
    }




    //region network param

    @URLBuilder.Path(
            builder = InkeDefaultURLBuilder::class,
            urlKey = "App/api/pattern/gift_list"
    )
    /**
     * Gift-list query; id carries targetUid.
     */
    class ReqCpGiftListParam : ParamEntity() {
        var id: Int = 0
    }

    @URLBuilder.Path(
            builder = InkeDefaultURLBuilder::class,
            urlKey = "App/api/pattern/invite"
    )
    /**
     * Send request; tid and tid_nick come from targetUid and targetNick, and gift_id comes from
     * the current selection.
     */
    class SendCpGiftParam : ParamEntity() {
        var tid: Int = 0
        var gift_id: Int = 0
        var tid_nick: String? = null
    }

    //endregion
}
