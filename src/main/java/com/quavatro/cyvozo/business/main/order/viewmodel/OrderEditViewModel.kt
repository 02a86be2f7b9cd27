/*
 * Backs an order-editing form: LiveData fields hold the chosen categories, gender, price, quantity
 * and remark, and checkComplete turns them into the canSubmit flag. The quantity lives in two
 * fields, numSelect written by the step buttons and numChange read everywhere else, kept equal by
 * an observer registered in init and removed in onCleared. loadUserInfo fetches a user over an
 * Rx-backed HTTP call whose subscription is released on clearing. publishOrder validates the form,
 * records a tracking event, then sends the form in a coroutine, showing loading while it runs and
 * firing publishSuccess on success.
 */
package com.quavatro.cyvozo.business.main.order.viewmodel

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.main.order.OrderRepository
import com.quavatro.cyvozo.business.main.order.OrderSelectGender
import com.quavatro.cyvozo.business.main.order.PublishOrderParam
import com.quavatro.cyvozo.business.main.order.model.OrderClassDetailModel
import com.quavatro.cyvozo.business.main.order.model.OrderUserInfoModel
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl
import com.quavatro.cyvozo.business.user.entity.UserResultModel
import com.quavatro.cyvozo.common.plugin.model.UserModel
import com.quavatro.cyvozo.common.widget.base.arch.SingleLiveEvent
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.user.skill.model.AttributeModel
import app.network.http.HttpCallback
import app.http.result.ApiResult
import com.quavatro.cyvozo.business.audio.club.ClubManagerInstance
import app.track.order.trackLiveOrderSubmitClick
import app.base.AppContext
import com.pelvonia.amino.base.ui.toast.ToastUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import rx.subscriptions.CompositeSubscription

class OrderEditViewModel : ViewModel() {

    private val disposables = CompositeSubscription()
    private val userInfoLiveData = MutableLiveData<UserModel>()
    val userInfo: LiveData<UserModel> = userInfoLiveData
    val categoryList = MutableLiveData<List<AttributeModel>>()
    /**
     * Joins one label per category with "/". A category with no selected tag, or a tag whose id is
     * 0, shows its title plus a fixed suffix; otherwise it shows the tag content. For titles A and
     * B where only B has a tag with content x, the result is A with the suffix, then "/x".
     */
    val categoryText: LiveData<String> = Transformations.map(categoryList) {
        it.joinToString("/") { model ->
            if (model.selectedTag?.id == 0 || model.selectedTag == null) {
                model.title + "不限"
            } else {
                model.selectedTag?.content ?: ""
            }
        }
    }
    /**
     * Starts as EMPTY, which checkComplete rejects, so a gender must be picked before submitting.
     */
    val genderSelect = MutableLiveData<OrderSelectGender>().apply {
        value = OrderSelectGender.EMPTY
    }
    val genderText = Transformations.map(genderSelect, GenderTextMapper)
    val priceSelect = MutableLiveData<Int>()
    /**
     * Starts at 1. numChange, which checkComplete and publishOrder read, can also be written
     * directly, so incrementNum and decrementNum first copy it back here.
     */
    val numSelect = MutableLiveData<Int>().apply { value = 1 }
    val numChange = MutableLiveData<Int>()
    val remarkEdit = MutableLiveData<String>()
    val canSubmit = MutableLiveData<Boolean>()
    private val publishSuccessEvent = SingleLiveEvent<Boolean>()
    val publishSuccess: LiveData<Boolean> = publishSuccessEvent
    private val loadingEvent = SingleLiveEvent<Boolean>()
    val loading: LiveData<Boolean> = loadingEvent
    /**
     * Its id becomes customer_uid when publishing; null sends 0.
     */
    var orderUserInfo: OrderUserInfoModel? = null
    // keeps numChange in step with numSelect
    private val numObserver = object : Observer<Int> {
        override fun onChanged(value: Int?) {
            numChange.value = value
        }
    }

    init {
        // observeForever needs no lifecycle owner, so the observer stays attached until onCleared
        // removes it.
        numSelect.observeForever(numObserver)
    }

    fun checkComplete(isShowToast: Boolean = false): Boolean {
        val category = categoryList.value
        val gender = genderSelect.value
        // A missing quantity or price defaults to -1, so the positive checks below fail.
        val num = numChange.value ?: -1
        val price = priceSelect.value ?: -1
        val remark = remarkEdit.value

        val result = !category.isNullOrEmpty() && gender != null && gender != OrderSelectGender.EMPTY &&
                num > 0 && price > 0 && (remark?.length ?: 0) > 0

        if (!result && isShowToast) {
            ToastUtils.showToastRes(com.ixvivo.starstar.R.string.wd)
        }
        // canSubmit is refreshed on every call, whether or not a toast is shown.
        canSubmit.value = result
        return result
    }

    fun incrementNum() {
        // Each write to numSelect reaches numChange through numObserver. Trace: numChange 5 gives
        // 6, null or 0 gives 1, and 9999 stays 9999.
        numSelect.value = numChange.value
        if(numSelect.value == null || numSelect.value!! < 1){
            numSelect.value=1
            return
        }
        if (numSelect.value!! >= 9999) {
            numSelect.value = 9999
        } else {
            numSelect.value = numSelect.value!! + 1
        }
    }

    fun decrementNum() {
        // Same copy-back first. A null value or a value of 1 or less ends at 1, so 3 becomes 2 and
        // 1 stays 1.
        numSelect.value = numChange.value

        if (numSelect.value == null || numSelect.value!! <= 1) {
            numSelect.value=1
            return
        } else {
            numSelect.value = numSelect.value!! - 1
        }
    }

    override fun onCleared() {
        super.onCleared()
        numSelect.removeObserver(numObserver)
        disposables.clear()
    }

    fun loadUserInfo(uid: Int) {
        loadingEvent.value = true
        // Both callbacks clear loading. A response without data shows an error toast and leaves
        // userInfo unchanged.
        val subscribe = UserInfoCtrl.getUserInfo(object : HttpCallback<ApiResult<UserResultModel>> {
            override fun onSuccess(t: ApiResult<UserResultModel>?) {
                t?.data?.let {
                    userInfoLiveData.value = it.user
                } ?: ToastUtils.showToast("获取用户信息出错")

                loadingEvent.value = false
            }

            override fun onFail(errCode: Int, errMsg: String?) {
                ToastUtils.showToast(errMsg)
                loadingEvent.value = false
            }
        }, uid).subscribe()

        // Kept so that onCleared unsubscribes it if the request outlives the ViewModel.
        disposables.add(subscribe)
    }

    fun publishOrder() {
        // Shows the incomplete-form toast and stops before any tracking or network work.
        if (!checkComplete(true)) {
            return
        }

        //new track: 发布订单
        val roomId = ClubManagerInstance.getInstance().currentRoomId
        trackLiveOrderSubmitClick(roomId)

        loadingEvent.value = true
        // Exceptions thrown inside the block go to PublishErrorHandler, which also clears loading,
        // because the last line of this block is then skipped.
        viewModelScope.launch(PublishErrorHandler(this)) {
            val result = OrderRepository.publishOrder(PublishOrderParam(
                live_id = ClubManagerInstance.getInstance().currentRoomId,
                class_id = categoryList.value?.get(0)?.selectedTag?.id ?: 0,
                class_detail = categoryList.value?.filterIndexed { index, _ ->
                    index != 0
                }?.mapNotNull {
                    OrderClassDetailModel(second_id = it.secondId, tag_id = it.selectedTag?.id
                            ?: 0)
                } ?: listOf(),
                gender = genderSelect.value?.gender ?: OrderSelectGender.NO_LIMIT.gender,
                price = priceSelect.value ?: 0,
                num = numChange.value ?: 0,
                note = remarkEdit.value ?: "",
                customer_uid = orderUserInfo?.id ?: 0
            ))

            // A null result counts as failure and shows the fallback message.
            if (result?.success() == true) {
                ToastUtils.showToastRes(R.string.v1)
                publishSuccessEvent.value = true
            } else {
                ToastUtils.showToast(result?.message ?: "添加失败，请重试")
                IKLog.d("OrderEditViewModel.postPublishOrder result fail", result?.message ?: "")
            }

            loadingEvent.value = false
        }

    }


    /**
     * Exception handler for publishOrder's coroutine. It can reset the outer private loadingEvent
     * because a nested class may reach its enclosing class's private members.
     */
    private class PublishErrorHandler(private val model: OrderEditViewModel) :
            CoroutineExceptionHandler,
            AbstractCoroutineContextElement(CoroutineExceptionHandler.Key) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            ToastUtils.showToast(exception.message ?: "添加失败，请重试")
            model.loadingEvent.value = false
            IKLog.d("OrderEditViewModel.postPublishOrder", exception.message)
        }
    }

    /**
     * Feeds genderText: MALE, FEMALE and NO_LIMIT map to string resources, while EMPTY or null
     * gives an empty string.
     */
    object GenderTextMapper : Function<OrderSelectGender?, String> {
        override fun apply(input: OrderSelectGender?): String {
            return when (input) {
                OrderSelectGender.MALE -> AppContext.getString(R.string.abg)
                OrderSelectGender.FEMALE -> AppContext.getString(R.string.abf)
                OrderSelectGender.NO_LIMIT -> AppContext.getString(R.string.ts)
                else -> ""
            }

        }
    }
}
