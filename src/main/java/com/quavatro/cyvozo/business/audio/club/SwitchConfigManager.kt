/*
 * Holds app-wide switch flags fetched from the appconfig get_raw endpoint, plus the loaders that
 * refresh them. Each load function builds a SwitchConfigParam with its own key, sends it through
 * RequestHelper, unwraps the response with a matching mapper, switches to the main thread and
 * hands the result to a subscriber that writes the fields here. Readers use the getters or the
 * fields directly, and values keep their defaults until a subscriber writes them. Among these
 * loaders, only the charge hint path posts on observable, and loadFeatureSwitch leaves subscribing
 * to its caller.
 */
package com.quavatro.cyvozo.business.audio.club

import app.network2.JsonModelParser
import app.network2.RequestHelper
import notify.event.NotifyEvents
import com.quavatro.cyvozo.network.builder.URLBuilder
import app.http.result.ApiResult
import com.quavatro.cyvozo.appconfig.model.FeatureSwitchModel
import com.quavatro.cyvozo.business.audio.club.model.ChargeHintSwitchModel
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import com.quavatro.cyvozo.serviceinfo.model.SwitchConfigModel
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import java.util.Observer

object SwitchConfigManager {

    /**
     * Written by MsSwitchSubscriber and read through isHideNotice().
     */
    var hideNoticeSwitch = false

    /**
     * Set by FeatureSwitchMapper each time a feature switch response passes through it.
     */
    var campaignOpen = false

    var svgaHideNoticeSwitch = false

    var chargeHintModel: ChargeHintSwitchModel? = null

    /**
     * Integer flags copied from NormalSwitchConfigModel; they stay 0 until the first successful
     * load.
     */
    var recallSwitch = 0

    var emoticonsSwitch = 0

    /**
     * Event source shared by addObserver and deleteObserver; ChargeHintSubscriber posts on it
     * after updating chargeHintModel.
     */
    @JvmStatic
    val observable = NotifyEvents()

    @JvmStatic
    fun isCampaignOpen() = campaignOpen

    @JvmStatic
    fun isHideNotice() = hideNoticeSwitch

    @JvmStatic
    fun isSvgaHideNotice() = svgaHideNoticeSwitch

    fun addObserver(observer: Observer) {
        observable.addObserver(observer)
    }

    fun deleteObserver(observer: Observer) {
        observable.deleteObserver(observer)
    }

    //极露数据屏蔽开关
    fun setJlDataHideNotice(isHide: Boolean) {
    }

    /**
     * Every loader reuses this request type, differing only in key; isRetry is passed to the URL
     * builder.
     */
    @URLBuilder.Path(
        builder = InkeURLBuilder::class,
        urlKey = "App/api/appconfig/get_raw",
        isRetry = true
    )
    class SwitchConfigParam : ParamEntity() {
        var key: String? = null
    }

    data class NormalSwitchConfigModel(
        var is_open_recall: Int,
        var is_open_emoticons: Int
    ) : BaseModel()

    /**
     * 私信撤回&全局表情开关
     */
    fun loadNormalSwitchConfig() {
        val param = SwitchConfigParam().apply {
            key = "ms_switch_config"
        }
        RequestHelper
            .send(
                param,
                JsonModelParser(NormalSwitchConfigModel::class.java),
                null,
                0
            )
            .map(NormalSwitchMapper)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(NormalSwitchSubscriber())
    }

    fun loadMsSwitchConfig() {
        val param = SwitchConfigParam().apply {
            key = "msswitchconfig"
        }
        // Uses sendList with an ApiResult parser, unlike the JsonModelParser loaders, so
        // MsSwitchMapper unwraps the response.
        RequestHelper.sendList(param, ApiResult(SwitchConfigModel::class.java), null, 0)
            .map(MsSwitchMapper)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MsSwitchSubscriber())
    }

    /**
     * 极露数据屏蔽开关
     */
    fun loadJlDataSwitch() {
        val param = SwitchConfigParam().apply {
            key = "ms_jl_data_switch"
        }
        RequestHelper.sendList(param, ApiResult(SwitchConfigModel::class.java), null, 0)
            .map(JlDataMapper)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(JlDataSubscriber())
    }

    fun loadSvgaSwitch() {
        val param = SwitchConfigParam().apply {
            key = "ms_svga_switch"
        }
        RequestHelper.sendList(param, ApiResult(SwitchConfigModel::class.java), null, 0)
            .map(SvgaSwitchMapper)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SvgaSwitchSubscriber())
    }

    /**
     * 星币充值提示开关
     */
    fun loadChargeHintSwitch() {
        val param = SwitchConfigParam().apply {
            key = "star_charge_hint_switch"
        }
        RequestHelper
            .send(param, JsonModelParser(ChargeHintSwitchModel::class.java), null, 0)
            .map(ChargeHintMapper)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ChargeHintSubscriber())
    }

    /**
     * 字段动态开关
     */
    fun loadFeatureSwitch(): Observable<FeatureSwitchModel?> {
        val param = SwitchConfigParam().apply {
            key = "ss_feature_switch"
        }
        // Returned without subscribing, so campaignOpen changes only after a caller subscribes and
        // a response arrives.
        return RequestHelper
            .send(param, JsonModelParser(FeatureSwitchModel::class.java), null, 0)
            .map(FeatureSwitchMapper)
            .observeOn(AndroidSchedulers.mainThread())
    }
}
