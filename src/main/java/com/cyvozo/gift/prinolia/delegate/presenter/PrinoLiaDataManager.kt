/*
 * Loads several kinds of gift data over the network and hands each result to the attached view;
 * when view is null, the result is dropped. Callers set roomId, requestType and userId before
 * loadGiftList, and attach view before any load whose result should be shown. loadGiftTipConfig
 * fills a per-gift map that getGiftTipConfig reads later, so lookups return null until that
 * response has arrived. The nested parameter classes carry the endpoint path for each request
 * through their URLBuilder.Path annotations.
 */
package com.cyvozo.gift.prinolia.delegate.presenter

import app.base.AppContext
import modules.base.common.kit.app.utils.ListUtils
import com.quavatro.cyvozo.base.utils.io.PreferenceStore
import com.quavatro.cyvozo.network.builder.URLBuilder
import app.network.HttpClient
import com.quavatro.cyvozo.network.http.DefaultSubscriber
import app.http.result.ApiResult
import app.network2.RequestHelper
import app.prinolia.data.GiftRepository
import app.prinolia.data.PrinoLiaRequest
import app.prinolia.PrinoLiaView2
import com.cyvozo.gift.prinolia.delegate.model.ExclusiveGiftDataModel
import com.cyvozo.gift.prinolia.delegate.model.GiftListModel
import com.cyvozo.gift.prinolia.delegate.model.GiftTipConfigModel
import com.cyvozo.gift.prinolia.delegate.model.PackersListModel
import com.cyvozo.gift.prinolia.delegate.model.SpecialGiftListResponse
import com.cyvozo.gift.prinolia.delegate.model.req.ReqGiftListModelParam
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.mechanism.switchinfo.SwitchNetManager
import com.quavatro.cyvozo.network.http.param.ParamEntity
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

class PrinoLiaDataManager {

    var roomId: String? = null
    var requestType: Int = 0
    var userId : String? = null

    var view : PrinoLiaView2? = null

    /**
     * Keyed by giftId as a Long. It stays null until loadGiftTipConfig succeeds, and each success
     * replaces the whole map.
     */
    private var giftTipConfigs: HashMap<Long, GiftTipConfigModel>? = null

    //获取礼物
    fun loadGiftList() {
        val request = PrinoLiaRequest(roomId, requestType, userId)
        GiftRepository.getInstance().fetchGiftList(request)
                .subscribe(object : DefaultSubscriber<GiftListModel>("loadGiftList") {
                    override fun onCompleted() {

                    }
                    override fun onNext(model: GiftListModel?) {
                        // The default selection is stored under the userId key only when the list
                        // is reported non-empty. setData below runs either way, possibly with
                        // null.
                        if (!ListUtils.isEmpty(model?.gifts)) {
                            PreferenceStore.ofInt(
                                userId, 0
                            ).set(model!!.dft_select)
                        }
                        view?.setData(model?.gifts)
                    }
                })
    }

    @URLBuilder.Path(builder = InkeURLBuilder::class, urlKey = "App/api/gift/exclusive/special_gifts")
    class GiftTipConfigParam : ParamEntity()
    @URLBuilder.Path(builder = InkeDefaultURLBuilder::class, urlKey = "App/api/bubble/bag")
    class ReqPackersListModelParam : ParamEntity() {
        internal var from = 0
    }
    @URLBuilder.Path(builder = InkeDefaultURLBuilder::class, urlKey = "App/api/live_gift_tap/valid")
    class ReqSpecialModelParam : ParamEntity() {
        internal var live_id = ""
    }

    /**
     * 获取礼物浮层文案
     *
     */
    fun loadGiftTipConfig() {
        // On a failed or empty response the else branch only logs, so any map from an earlier
        // success stays in place.
        RequestHelper.send(GiftTipConfigParam(), ApiResult(ExclusiveGiftDataModel::class.java), null, 0)
                .subscribe(Action1 { rsp ->
                    if (rsp != null && rsp.isSuccess && rsp.resultEntity != null) {
                        // Null entries are dropped before keying, and a repeated giftId keeps the
                        // later config. For example, configs with ids 5, 5 and 7 give a two-entry
                        // map.
                        giftTipConfigs = rsp.resultEntity?.data?.giftTipConfigTipConfigs?.filterNotNull()?.associateByTo(
                                HashMap()
                        ) {
                            it.giftId
                        }
                    } else {
                        IKLog.d(
                                "PrinoLiaDataManger.getGiftTipConfig", "rsp is null: ${rsp == null}, rsp.code: ${rsp?.resultEntity?.dm_error?:"rsp?.resultEntity is null"}"
                        )
                    }
                }, Action1 {
                    IKLog.d("PrinoLiaDataManger.getGiftTipConfig", it.toString())
                })
    }

    fun getGiftTipConfig(giftId: Int): GiftTipConfigModel? {
        // Widens the Int id to match the Long keys, so giftId 12 looks up key 12L.
        return giftTipConfigs?.get(giftId.toLong())
    }

    //获取背包礼物
    fun loadPackersList() {
        val paramEntety = ReqPackersListModelParam()
        // from is set before the request is built. The response is then moved to the main thread
        // before it reaches the view.
        paramEntety.from = 1
        HttpClient.getInstance(AppContext.getContext()).apply {
            send(
                    paramEntety,
                    ApiResult(PackersListModel::class.java),
                    null,
                    3
            ).observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                    DefaultSubscriber<ApiResult<PackersListModel>>("loadPackersList") {
                override fun onNext(t: ApiResult<PackersListModel>?) {
                    view?.setPackersData(t?.resultEntity)
                }
                override fun onCompleted() {}
            })
        }
    }


    //获取积分礼物
    fun loadScoreGifts() {
        val paramEntety = ReqGiftListModelParam()
        // Uses the shared ReqGiftListModelParam with fixed bz_type and type values, rather than
        // the room and user fields that loadGiftList sends.
        paramEntety.bz_type = 201
        paramEntety.type = 2
        HttpClient.getInstance(AppContext.getContext()).apply {
            send(paramEntety, ApiResult(GiftListModel::class.java), null, 3)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : DefaultSubscriber<ApiResult<GiftListModel>>("loadScoreGifts") {
                        override fun onNext(t: ApiResult<GiftListModel>?) {
                            view?.setScoreData(t?.resultEntity)
                        }

                        override fun onCompleted() {}
                    })
        }
    }

    fun observeScoreSwitch(){
        // Each true emission from the switch starts a fresh score-gift request, false does
        // nothing, and errors are only logged.
        SwitchNetManager.getPrinoLiaSwitchIfBubbleEnter().subscribe({
            if (it) {
                loadScoreGifts()
            }
        }, {
            IKLog.d("getScoreSwitch, error : ${it.message}")
        })
    }


    //获取特殊礼物
    fun loadSpecialGifts(liveId : String) {
        val paramEntety = ReqSpecialModelParam()
        paramEntety.live_id = liveId
        HttpClient.getInstance(AppContext.getContext()).apply {
            send(
                    paramEntety,
                    ApiResult(SpecialGiftListResponse::class.java),
                    null,
                    3
            ).observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                    DefaultSubscriber<ApiResult<SpecialGiftListResponse>>("loadSpecialGifts") {
                override fun onNext(t: ApiResult<SpecialGiftListResponse>?) {
                    // Forwards only the inner data, whereas the packers and score loads pass the
                    // whole result entity.
                    view?.setSpecialData(t?.resultEntity?.data)
                }
                override fun onCompleted() {}
            })
        }
    }
}
