/*
 * Holds the state of a skill order form: the user's available skill cards, the chosen card and its
 * price, the quantity, a remark and the total price. Quantity edits flow from quantity into
 * numChange, whose observer caps the count at 24 and recomputes the total from the current price.
 * Skill cards are loaded over Rx and kept as a list and an id-keyed map, so the selected card
 * resolves by id. Placing an order validates the count, then calls the order repository in a
 * coroutine and publishes the result.
 */
package com.quavatro.cyvozo.business.main.order.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.main.order.OrderRepository
import com.quavatro.cyvozo.business.main.order.PaySkillPageOrderParam
import com.quavatro.cyvozo.business.main.order.model.OrderIdModel
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.user.skill.model.UserSkillCardModel
import com.quavatro.cyvozo.user.skill.model.UserSkillCardsModel
import com.quavatro.cyvozo.user.skill.repo.UserSkillRepository

import app.http.result.ApiResult
import com.pelvonia.amino.base.UserManager
import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.track.order.OrderEventHub
import app.order.model.OrderStatusChangeModel

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

import rx.subscriptions.CompositeSubscription

class SkillOrderEditViewModel : ViewModel() {

    private val skillIdSource = MutableLiveData<Int>()
    val skillId: LiveData<Int> = skillIdSource

    private val skillCardsSource = MutableLiveData<List<UserSkillCardModel>?>()
    val skillCardsList: LiveData<List<UserSkillCardModel>?> = skillCardsSource

    private var skillCards: Map<Int, UserSkillCardModel>? = null
    /**
     * Only evaluated while observed; as a side effect it copies the selected card's price into
     * price, which later total calculations read.
     */
    val selectedSkillCard =
        Transformations.map(skillId) { skillIdData ->
            val skillCardModel = skillCards?.get(skillIdData)
            if (skillCardModel != null) {
                price = skillCardModel.price
            }
            skillCards?.get(skillIdData)
        }

    private val orderResultSource = MutableLiveData<Pair<String, Int>>()
    val orderResult: LiveData<Pair<String, Int>> = orderResultSource

    var price: Int = 0
        set(value) {
            field = value
        }

    val quantity = MutableLiveData(1)

    private val numChange = MutableLiveData<Int>()
    val numChangeSource
        get() = numChange

    /**
     * Mirrors every quantity value into numChange; since quantity starts at 1, registering this in
     * init sets numChange to 1 at once.
     */
    private val quantityObserver = Observer<Int> { newNum ->
        numChange.value = newNum
    }

    val remark = MutableLiveData<String>()

    /**
     * Starts from numChange, so an invalid typed value is checked too. For example 23 becomes 24,
     * while 24 shows a toast and stays at 24.
     */
    fun increase() {
        quantity.value = numChange.value
        if (quantity.value ?: 0 >= 1) {
            if (quantity.value ?: 24 >= 24) {
                ToastUtils.showToast(R.string.a7d)
                quantity.value = 24
                return
            }
            quantity.value = (quantity.value?.plus(1) ?: 0)
        } else {
            quantity.value = 1
        }
    }

    /**
     * Never goes below 1: 3 becomes 2, while 1, 0 or null become 1.
     */
    fun decrease() {
        quantity.value = numChange.value
        if (quantity.value ?: 1 > 1) {
            quantity.value = (quantity.value?.minus(1) ?: 0)
        } else {
            quantity.value = 1
        }
    }

    /**
     * Above 24, resetting quantity loops back through quantityObserver and reruns this with 24.
     * Otherwise the total uses the price at this moment, e.g. 3 at price 50 gives 150.
     */
    private val numChangeObserver = Observer<Int> { numChange ->
        if (numChange > 24) {
            quantity.value = 24
            return@Observer
        }
        val total = numChange * price
        totalPriceSource.value = total
    }

    private val totalPriceSource = MutableLiveData<Int>()
    val totalPrice: LiveData<Int> = totalPriceSource

    /**
     * These observers are not tied to a lifecycle, so onCleared must remove them. At registration
     * the total is 1 * 0 = 0.
     */
    init {
        quantity.observeForever(quantityObserver)
        numChange.observeForever(numChangeObserver)
    }

    fun selectSkill(id: Int) {
        skillIdSource.value = id
        quantity.value = 1
    }

    /**
     * Null or non-positive counts fail: the user sees a toast and the quantity is reset to 1.
     */
    fun validateNumChange(): Boolean {
        if (numChange.value ?: 0 <= 0) {
            ToastUtils.showToast(R.string.y8)
            quantity.value = 1
            return false
        }
        return true
    }

    override fun onCleared() {
        super.onCleared()
        subscriptions.clear()

        // Without this, the forever observers would keep this model reachable after it is cleared.
        quantity.removeObserver(quantityObserver)
        numChange.removeObserver(numChangeObserver)
    }

    fun requestUserSkillCardInfo(uid: Int) {
        subscriptions.add(
            UserSkillRepository.getUserSkillCards(uid, 1)
                .subscribe({ result: ApiResult<UserSkillCardsModel>? ->
                    if (result?.isSuccess == true) {
                        // Only cards with status 2 are kept.
                        skillCardsSource.value = result.data.list?.filterNotNull()?.filter { model ->
                            return@filter model.status == 2
                        }
                        // Cards without an id are keyed as 0; with duplicate keys the later card
                        // wins.
                        skillCards = skillCardsSource.value?.associateBy { model ->
                            return@associateBy model.id ?: 0
                        } ?: emptyMap()
                        // Re-emit the current id so the selected card is resolved against the new map
                        skillIdSource.value = skillIdSource.value
                    } else {
                        // The id map from an earlier success is left as it was.
                        skillCardsSource.value = null
                        IKLog.d(
                            "SkillOrderEditViewModel.requestUserSkillCardInfo",
                            "${result?.code() ?: -2}, ${result?.errorMsg ?: "emptyErrorMsg"}"
                        )
                    }
                }, ErrorCallback))
    }

    fun postGenerateSkillOrder(streamerUid: Int, from: Int) {
        if (!validateNumChange()) return
        // Uncaught failures in the launched block are logged by ExceptionHandler rather than
        // rethrown.
        viewModelScope.launch(ExceptionHandler(CoroutineExceptionHandler)) {
            val uid = UserManager.ins().uid
            val skillId = skillIdSource.value ?: 0
            // Falls back to 1 when no count is set, and the skill id to 0.
            val count = numChange.value ?: 1
            val remarkText = remark.value ?: ""
            val param = PaySkillPageOrderParam(
                uid,
                streamerUid,
                skillId,
                count,
                remarkText,
                from
            )
            val apiDataResult = OrderRepository.placeSkillOrder(param)
            if (apiDataResult?.success() == true) {
                // Pairs the returned order id, or an empty string, with the total shown when the
                // order was placed.
                orderResultSource.value = Pair(
                    (apiDataResult.data as OrderIdModel?)?.order_id ?: "",
                    totalPriceSource.value ?: 0
                )
                OrderEventHub.post(
                    OrderStatusChangeModel(
                        skillIdSource.value ?: 0,
                        streamerUid,
                        true,
                        true,
                        1
                    )
                )
            } else {
                ToastUtils.showToast(apiDataResult?.message)
            }
        }
    }

    /**
     * Collects the Rx subscriptions from card requests so onCleared can cancel them all.
     */
    private val subscriptions = CompositeSubscription()
}
