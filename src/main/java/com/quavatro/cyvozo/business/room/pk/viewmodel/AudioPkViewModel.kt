/*
 * Drives the audio-room PK panel. Each request method sends one HTTP call through RequestHelper,
 * parses the reply and publishes the result into a private MutableLiveData, which the UI observes
 * through a getter. All Rx subscriptions are gathered in one CompositeSubscription, and onCleared
 * clears it so replies no longer reach this ViewModel. The countdown is a separate path:
 * startCountDown seeds the value and schedules a TimerTask that lowers it once a second until it
 * reaches zero. The nested ParamEntity classes carry each request's values, and their
 * URLBuilder.Path annotation names the endpoint.
 */
package com.quavatro.cyvozo.business.room.pk.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pelvonia.amino.base.ui.toast.ToastUtils
import com.quavatro.cyvozo.network.builder.URLBuilder
import app.http.result.ApiResult
import app.network2.JsonModelParser
import app.network2.RequestHelper
import com.quavatro.cyvozo.business.room.pk.model.PkPlayDeclareModel
import com.quavatro.cyvozo.business.room.pk.model.PkRankListModel
import com.quavatro.cyvozo.business.room.pk.model.PkSetConfigModel
import com.quavatro.cyvozo.business.room.pk.model.RankItemModel
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import rx.Subscriber
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription
import java.util.Timer
import java.util.TimerTask

class AudioPkViewModel : ViewModel() {

    //region 属性
    var countDownTimer: Timer? = null
    /**
     * startCountDown replaces both of these and stopCountDown nulls them, so a non-null pair means
     * a countdown may still be ticking.
     */
    var countDownTask: CountDownTask? = null

    /**
     * Holds every request subscription made below; clearing it in onCleared unsubscribes any call
     * still pending.
     */
    private val subscriptions = CompositeSubscription()

    /**
     * Seconds left. startCountDown writes it with setValue on the calling thread, and the timer
     * thread writes it with postValue.
     */
    private val countDownData = MutableLiveData<Int>()
    val countDown: LiveData<Int> get() = countDownData

    private val pkSetConfigData = MutableLiveData<PkSetConfigModel>()
    val pkSetConfig: LiveData<PkSetConfigModel>
        get() = pkSetConfigData

    /**
     * Last result code from addDuration; onCleared sets it to null.
     */
    private val stateData = MutableLiveData<Int>()
    val state: LiveData<Int>
        get() = stateData

    // 玩法说明
    private val descriptionData: MutableLiveData<String> = MutableLiveData<String>()
    val description: MutableLiveData<String>
        get() = descriptionData

    ////送礼贡献榜
    private var rankSendData = MutableLiveData<ArrayList<RankItemModel>>()
    val rankSend: MutableLiveData<ArrayList<RankItemModel>>
        get() = rankSendData

    ////收礼贡献榜
    private var rankReceiveData = MutableLiveData<ArrayList<RankItemModel>>()
    val rankReceive: MutableLiveData<ArrayList<RankItemModel>>
        get() = rankReceiveData
    //endregion

    /**
     * 追加 PK 时长
     */
    fun addDuration(liveId: String?, count: Int) {
        // Uses sendWithRetry, while the other requests use send. The code is published on every
        // non-null reply, but a toast appears only when the code is positive and the message is
        // non-empty, so a reply with code 0 and some text shows nothing.
        subscriptions.add(RequestHelper
                .sendWithRetry(AddDurationParam(liveId, count), ApiResult(BaseModel::class.java), null, 0)
                .subscribe(object : Subscriber<ApiResult<BaseModel>>() {
                    override fun onNext(result: ApiResult<BaseModel>?) {
                        if (result != null) {
                            stateData.value = result.code
                            if (result.errorMessage.isNotEmpty() && result.code > 0) {
                                ToastUtils.show(result.errorMessage)
                            }
                        }
                    }

                    override fun onCompleted() {}
                    // Errors are dropped here, so a failed call leaves state at its previous
                    // value.
                    override fun onError(e: Throwable?) {}
                }))
    }

    /**
     * 玩法说明
     */
    fun requestPlayDeclare() {
        subscriptions.add(RequestHelper.send(PlayDeclareParam(), JsonModelParser(PkPlayDeclareModel::class.java), null, 0)
                .subscribe(Action1 {
                    // The reply is kept only when success is true and the description is
                    // non-empty; otherwise description keeps its old value and nothing is posted.
                    var result = it
                            ?.takeIf { response -> response.success && response.model?.description?.isNotEmpty() == true }

                    result?.model?.description?.let { desc -> description.value = desc }
                }, PlayDeclareErrorLogger))
    }

    /**
     * 贡献排行榜
     */
    fun requestRankList(liveId: String?, team: Int, action: String) {
        // The action string picks the target list: "send" fills rankSend, "receive" fills
        // rankReceive, and any other value is ignored. postValue delivers the update later on the
        // main thread, and a reply with a null model posts null into the chosen list.
        subscriptions.add(RequestHelper.send(RankListParam(liveId, team, action), JsonModelParser(PkRankListModel::class.java), null, 0)
                .subscribe(object : Subscriber<JsonModelParser<PkRankListModel>>() {
                    override fun onNext(response: JsonModelParser<PkRankListModel>?) {
                        if (response?.success == true) {
                            when (action) {
                                "send" -> {
                                    rankSend.postValue(response.model?.rank)
                                }
                                "receive" -> {
                                    rankReceive.postValue(response.model?.rank)
                                }
                            }
                        }
                    }

                    override fun onCompleted() {}
                    override fun onError(e: Throwable?) {}
                }))
    }

    /**
     * 设置Config
     */
    fun requestSetConfig() {
        subscriptions.add(RequestHelper.send(SetConfigParam(), JsonModelParser(PkSetConfigModel::class.java), null, 0)
                .subscribe(Action1 {
                    // Only a successful reply that has a model replaces the config; thrown errors
                    // go to SetConfigErrorLogger.
                    if (it?.success == true && it.model != null) {
                        pkSetConfigData.value = it.model
                    }
                }, SetConfigErrorLogger))
    }

    // region Timer相关
    /**
     * 启动倒计时
     */
    fun startCountDown(delay: Int) {
        // Stopping first keeps one timer at a time. The first tick comes after 1000 ms, so with
        // delay 3 observers see 3, then 2, 1 and 0 at one-second steps, and a final 0 before the
        // task cancels itself.
        stopCountDown()
        countDownTimer = Timer()
        countDownData.value = delay
        countDownTask = CountDownTask()
        countDownTimer?.schedule(countDownTask, 1000, 1000)
    }

    /**
     * 关闭倒计时
     */
    fun stopCountDown() {
        // Every access is null-checked, so this can be called when no countdown is running. purge
        // drops cancelled tasks from the timer's queue.
        countDownTask?.cancel()
        countDownTask = null
        countDownTimer?.cancel()
        countDownTimer?.purge()
        countDownTimer = null
    }

    /**
     * Runs on the Timer's background thread, hence postValue rather than setValue. Each tick reads
     * the current value, with null counted as 0, and lowers it by one; at zero it posts 0 and
     * cancels itself.
     */
    inner class CountDownTask : TimerTask() {
        override fun run() {
            val currentDelay = countDownData.value ?: 0
            if (currentDelay > 0) {
                countDownData.postValue(currentDelay - 1)
            } else {
                countDownData.postValue(0)
                cancel()
            }
        }
    }
    // endregion

    public override fun onCleared() {
        // Puts fresh rank LiveData objects in place, sets state to null and unsubscribes all
        // pending requests.
        super.onCleared()
        rankSendData = MutableLiveData<ArrayList<RankItemModel>>()
        rankReceiveData = MutableLiveData<ArrayList<RankItemModel>>()
        stateData.value = null
        subscriptions.clear()
    }

    //region 请求参数
    @URLBuilder.Path(urlKey = "App/api/room/pk/add_duration", builder = InkeURLBuilder::class)
    class AddDurationParam(var live_id: String?, var count: Int) : ParamEntity()

    /**
     * Constructor properties carry the values for each request. Each class's urlKey names the
     * endpoint path, which InkeURLBuilder turns into the request URL.
     */
    @URLBuilder.Path(urlKey = "App/api/room/pk/description", builder = InkeURLBuilder::class)
    class PlayDeclareParam : ParamEntity()

    @URLBuilder.Path(urlKey = "App/api/room/pk/ranking", builder = InkeURLBuilder::class)
    class RankListParam(var live_id: String?, var team: Int, var action: String) : ParamEntity()

    @URLBuilder.Path(urlKey = "App/api/room/pk/config", builder = InkeURLBuilder::class)
    class SetConfigParam : ParamEntity()
    //endregion
}
