/*
 * Runs the lucky-point and exchange-resource requests for an exchange screen and publishes the
 * results through three LiveData holders, which the screen reads via the getters. Two methods read
 * data (current lucky points and the exchange resource list), and two perform exchanges. Only the
 * exchange calls toggle loadingData around the request. Every onFail path shows the error message
 * as a toast.
 */
package com.quavatro.cyvozo.business.user.account.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.base.AppContext
import com.pelvonia.amino.base.ui.toast.ToastUtils
import com.quavatro.cyvozo.network.builder.URLBuilder
import app.network.http.HttpCallback
import app.http.result.ApiResult
import app.network2.RequestHelper
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.user.entity.ExchangeResourceModel
import com.quavatro.cyvozo.business.user.entity.GetExchangeResourceResultModel
import com.quavatro.cyvozo.business.user.entity.LuckExchangeResultModel
import com.quavatro.cyvozo.business.user.entity.MyLuckyPointModel
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

class MineExchangeViewModel : ViewModel() {

    @URLBuilder.Path(builder = InkeDefaultURLBuilder::class, isRetry = true, urlKey = "App/api/bubble/luck_point")
    class GetMyLuckyPointRequestParam : ParamEntity()

    @URLBuilder.Path(builder = InkeDefaultURLBuilder::class, urlKey = "App/api/bubble/exchange")
    class ExchangeLuckyPointRequestParam : ParamEntity()

    @URLBuilder.Path(builder = InkeDefaultURLBuilder::class, urlKey = "App/api/point/point_exchange")
    class ExchangeScoreParam: ParamEntity() {
        /**
         * Set by exchangeDecorate from its argument before the request is sent; it defaults to 0.
         */
        var decorate_id = 0
    }

    @URLBuilder.Path(builder = InkeDefaultURLBuilder::class, urlKey = "App/api/point/exchange_resources")
    class GetExchangeResoucesParam : ParamEntity()

    /**
     * Holds the last exchange resource payload. It is posted as null when the response lacks the
     * inner data.
     */
    private val resourceData = MutableLiveData<ExchangeResourceModel>()
    /**
     * Written both by requestMyLuckyPoint and by a successful exchangeLuckyPoint, so observers see
     * the value from whichever call returned last.
     */
    private val luckyPointData = MutableLiveData<MyLuckyPointModel>()
    /**
     * True while an exchange request is in flight. Only exchangeLuckyPoint and exchangeDecorate
     * write it.
     */
    private val loadingData = MutableLiveData<Boolean>()

    fun exchangeLuckyPoint() {
        /**
         * Set before sending so observers see the request start. Both onSuccess and onFail reset
         * it, so it returns to false whenever the request completes either way.
         */
        loadingData.value = true
        RequestHelper.sendWithRetry(
            ExchangeLuckyPointRequestParam().apply { },
            ApiResult(MyLuckyPointModel::class.java),
            object : HttpCallback<ApiResult<MyLuckyPointModel>> {
                override fun onSuccess(rsp: ApiResult<MyLuckyPointModel>) {
                    loadingData.value = false
                    // Success alone is not enough: the nested data must also be present. Otherwise
                    // the server message is shown and the stored points stay unchanged.
                    if (rsp.success && rsp.data?.data != null) {
                        // The exchange response has the same model type as the lucky-point query,
                        // so the balance is refreshed without a separate luck_point request.
                        luckyPointData.value = rsp.data
                        ToastUtils.show(AppContext.getString(R.string.i2))
                    }else{
                        ToastUtils.show(rsp.msg)
                    }
                }

                override fun onFail(code: Int, msg: String) {
                    loadingData.value = false
                    ToastUtils.show(msg)
                }
            }, 0.toByte()).subscribe()
    }

    fun exchangeDecorate(decorate_id:Int) {
        loadingData.value = true
        RequestHelper.sendWithRetry(
            ExchangeScoreParam().apply {  
                this.decorate_id = decorate_id
            },
            ApiResult(LuckExchangeResultModel::class.java),
            object : HttpCallback<ApiResult<LuckExchangeResultModel>> {
                override fun onSuccess(rsp: ApiResult<LuckExchangeResultModel>) {
                    loadingData.value = false
                    // The server message is shown whether or not the exchange succeeded. The
                    // response body is not stored.
                    ToastUtils.show(rsp.msg)
                }

                override fun onFail(code: Int, msg: String) {
                    loadingData.value = false
                    ToastUtils.show(msg)
                }
            }, 0.toByte()).subscribe()
    }

    fun requestExchangeResources(){
        RequestHelper.sendList(
            GetExchangeResoucesParam().apply { },
            ApiResult(GetExchangeResourceResultModel::class.java),
            object :HttpCallback<ApiResult<GetExchangeResourceResultModel>>{
                override fun onSuccess(rsp: ApiResult<GetExchangeResourceResultModel>) {
                    // rsp.data?.data yields null when either level is missing, and that null is
                    // still posted to observers. Success is not checked.
                    resourceData.value = rsp.data?.data
                }

                override fun onFail(code: Int, msg: String) {
                    ToastUtils.show(msg)
                }
            },
            0.toByte()
        ).subscribe()
    }

    /**
     * Returns the mutable holder itself, so callers can both observe it and write to it.
     */
    fun getResourceData(): MutableLiveData<ExchangeResourceModel> {
        return resourceData
    }

    /**
     * 请求幸运点数
     */
    fun requestMyLuckyPoint(){
        RequestHelper.sendList(
            GetMyLuckyPointRequestParam().apply { },
            ApiResult(MyLuckyPointModel::class.java),
            object : HttpCallback<ApiResult<MyLuckyPointModel>>{
                override fun onSuccess(rsp: ApiResult<MyLuckyPointModel>) {
                    // Posted without checking rsp.success, so observers can receive null or the
                    // data of an unsuccessful response.
                    luckyPointData.value = rsp.data
                }

                override fun onFail(code: Int, msg: String) {
                    ToastUtils.show(msg)
                }
            },
            0.toByte()
        ).subscribe()
    }

    fun getLuckyPointData(): MutableLiveData<MyLuckyPointModel> {
        return luckyPointData
    }

    fun getLoadingData(): MutableLiveData<Boolean> {
        return loadingData
    }
}
