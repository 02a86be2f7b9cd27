/*
 * Fetches nobility data for the screen and publishes each result through its own LiveData. Each
 * fetch sends one of the nested ParamEntity requests, whose URLBuilder.Path annotation gives the
 * API path. On success it posts the parsed model; on error most fetches post null. Every
 * subscription is added to mSubscription from BaseViewModel. The purchase call also drives
 * mLoadingStatus: it sets the flag to true at the start and clears it once the request finishes or
 * fails.
 */
package com.quavatro.cyvozo.user.nobility.viewmodel

import androidx.lifecycle.MutableLiveData
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModel
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import com.quavatro.cyvozo.user.account.BalanceManager
import com.quavatro.cyvozo.user.account.UserAccountResultModel
import com.quavatro.cyvozo.user.nobility.model.NobilityConfigModel
import com.quavatro.cyvozo.user.nobility.model.NobilityPayInfoModel
import com.quavatro.cyvozo.user.nobility.model.UserNobilityInfoModel
import com.google.gson.Gson
import app.network2.RequestHelper
import app.network2.JsonModelParser
import modules.base.common.kit.app.utils.ListUtils
import app.storage.AppPreferences
import com.quavatro.cyvozo.network.builder.URLBuilder
import app.ui.swipeback.event.ActivityEventListener
import rx.Subscriber

class NobilityViewModel(iViewController: ActivityEventListener) : BaseViewModel(iViewController) {

    var mPlatformNobilityModel: MutableLiveData<NobilityConfigModel> = MutableLiveData()
    var mUserNobilityInfoModel = MutableLiveData<UserNobilityInfoModel>()
    var mNobilityPayInfoModel = MutableLiveData<NobilityPayInfoModel>()
    var mNobilityBalanceModel = MutableLiveData<UserAccountResultModel>()
    /**
     * True while a purchase request is in flight.
     */
    val mLoadingStatus: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Holds the code and error message of the purchase response.
     */
    val mNobilityBuyCallBack = MutableLiveData<Pair<Int, String>>()


    fun getNobilityBuyInfo(niblityLevel: Int) {
        val request = UserVipBuyInfoParam()
        request.vip_lv = niblityLevel
        val task = RequestHelper.send(request, JsonModelParser(NobilityPayInfoModel::class.java), null,
                0)
                .subscribe(object : Subscriber<JsonModelParser<NobilityPayInfoModel>>() {
                    override fun onNext(result: JsonModelParser<NobilityPayInfoModel>?) {
                        // getModel may yield null, and errors also post null, so observers must
                        // handle a null value.
                        mNobilityPayInfoModel.postValue(result?.getModel())
                    }

                    override fun onError(e: Throwable) {
                        mNobilityPayInfoModel.postValue(null)
                    }

                    override fun onCompleted() {
                    }
                })
        mSubscription.add(task)
    }

    fun getPlatformNobilityData() {
        val request = UserVipConfigParam()
        val task = RequestHelper.send(request, JsonModelParser(NobilityConfigModel::class.java), null,
                0)
                .subscribe(object : Subscriber<JsonModelParser<NobilityConfigModel>>() {
                    override fun onNext(result: JsonModelParser<NobilityConfigModel>?) {
                        val model = result?.getModel()
                        // A null model or an empty configArray is not cached, so an empty response
                        // keeps the earlier stored JSON. The model is still posted either way.
                        if (model != null && !ListUtils.isEmpty(model.configArray)) {
                            val json = Gson().toJson(model)
                            // The whole config is stored as Gson JSON under this key, and save is
                            // called right after putString to persist it.
                            AppPreferences.getInstance().putString("VIP_CONFIG_INFO", json)
                            AppPreferences.getInstance().save()
                        }
                        mPlatformNobilityModel.postValue(model)
                    }

                    override fun onError(e: Throwable) {
                        IKLog.d("NobilityViewModel/getList error ${e.message}")
                        mPlatformNobilityModel.postValue(null)
                    }

                    override fun onCompleted() {
                    }
                })
        mSubscription.add(task)
    }

    /**
     * On a failed result nothing is posted, so observers keep the last balance they saw.
     */
    fun getUserNobilityBalance() {
        val manager = BalanceManager.getInstance()
        val task = manager.fetchUserAccount().subscribe { result ->
            if (result.isSuccess) {
                mNobilityBalanceModel.postValue(result.data)
            }
        }

        mSubscription.add(task)
    }

    fun getUserNobilityInfo() {
        val request = UserVipInfoParam()
        val task = RequestHelper.send(request, JsonModelParser(UserNobilityInfoModel::class.java), null,
                0)
                .subscribe(object : Subscriber<JsonModelParser<UserNobilityInfoModel>>() {
                    override fun onNext(result: JsonModelParser<UserNobilityInfoModel>?) {

                        mUserNobilityInfoModel.postValue(result?.getModel())
                    }

                    override fun onError(e: Throwable) {
                        mUserNobilityInfoModel.postValue(null)
                    }

                    override fun onCompleted() {
                    }
                })
        mSubscription.add(task)
    }

    fun postNobilityBuy(level: Int, score: Int) {
        // This uses setValue, which LiveData allows only on the main thread, so this method must
        // be called from there; the callbacks below use postValue.
        mLoadingStatus.value = true
        val request = UserVipBuyParam()
        request.vip_lv = level
        request.use_score = score
        val task = RequestHelper.sendWithRetry(request, JsonModelParser(BaseModel::class.java), null,
                0)
                .subscribe(object : Subscriber<JsonModelParser<BaseModel>>() {
                    override fun onNext(result: JsonModelParser<BaseModel>?) {
                        // A null result posts no callback, but onCompleted still clears the
                        // loading flag.
                        if (result == null) return
                        mNobilityBuyCallBack.postValue(Pair(result.getCode(), result.errorMsg))
                    }

                    override fun onCompleted() {
                        mLoadingStatus.postValue(false)
                    }

                    override fun onError(e: Throwable) {
                        // On error only the loading flag is cleared and no code or message is
                        // posted.
                        mLoadingStatus.postValue(false)
                    }
                })
        mSubscription.add(task)
    }

    /**
     * The annotation maps each request class to its API path and builder, with isRetry false.
     */
    @URLBuilder.Path(urlKey = "App/api/user/vip/config", builder = InkeURLBuilder::class, isRetry = false)
    class UserVipConfigParam : ParamEntity()

    @URLBuilder.Path(urlKey = "App/api/user/vip/info", builder = InkeURLBuilder::class, isRetry = false)
    class UserVipInfoParam : ParamEntity()

    @URLBuilder.Path(urlKey = "App/api/user/vip/buy_info", builder = InkeURLBuilder::class, isRetry = false)
    class UserVipBuyInfoParam : ParamEntity() {
        /**
         * Set from the level argument of getNobilityBuyInfo before sending.
         */
        var vip_lv = 0
    }


    @URLBuilder.Path(urlKey = "App/api/user/vip/buy", builder = InkeURLBuilder::class, isRetry = false)
    class UserVipBuyParam : ParamEntity() {
        /**
         * postNobilityBuy fills both fields, the level to buy and the score to use, before
         * sending.
         */
        var vip_lv = 0
        var use_score = 0
    }

}
