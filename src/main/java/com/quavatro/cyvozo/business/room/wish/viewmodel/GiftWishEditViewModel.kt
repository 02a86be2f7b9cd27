/*
 * Holds the editable gift wish as LiveData (gift, price option, slots, reward) and calls
 * RoomRepository to load, save, publish and close it. Each call runs in viewModelScope with its
 * own handler object that only logs exceptions. checkComplete gates saving, and a successful save,
 * publish or close sets the over event to true.
 */
package com.quavatro.cyvozo.business.room.wish.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.track.music.RoomRepository
import com.quavatro.cyvozo.business.audio.club.ClubManagerInstance
import com.quavatro.cyvozo.base.utils.GlobalContext
import com.pelvonia.amino.base.ui.toast.ToastUtils

import com.ixvivo.starstar.R
import com.quavatro.cyvozo.business.room.wish.model.GiftWishEditModel
import com.quavatro.cyvozo.common.widget.base.arch.SingleLiveEvent

import kotlinx.coroutines.launch

class GiftWishEditViewModel : ViewModel() {

    // 价格表
    val priceOptions = listOf<Pair<Int, String>>(
        1 to GlobalContext.getString(R.string.lp),
        10 to GlobalContext.getString(R.string.lq),
        33 to GlobalContext.getString(R.string.lt),
        66 to GlobalContext.getString(R.string.lv),
        188 to GlobalContext.getString(R.string.ls),
        520 to GlobalContext.getString(R.string.lu),
        666 to GlobalContext.getString(R.string.lw),
        1314 to GlobalContext.getString(R.string.lr),
    )
    /**
     * Stays null until an option is picked, and checkComplete treats null as incomplete.
     */
    val selectedPrice = MutableLiveData<Pair<Int, String>?>()

    // 礼物信息
    val giftInfo = MutableLiveData<Triple<String, Int, Int>?>()

    // 选中的位置列表，1 表示房主
    val slots = MutableLiveData<List<Int>?>()
    /**
     * Example: slots [1, 3, 4] become "<a1_ text>-2-3", because 1 shows the a1_ string and every
     * other slot shows one lower; null or empty gives "".
     */
    val slotListText = Transformations.map(slots) {
        if (it.isNullOrEmpty()) "" else it.joinToString("-") {
            if (1 == it) GlobalContext.getString(R.string.a1_) else "${it - 1}"
        }
    }

    // 心愿奖励
    val rewardText = MutableLiveData<String?>()
    /**
     * checkComplete does not require images, and an unset value is sent as an empty list.
     */
    val rewardImages = MutableLiveData<List<String>?>()

    // 心愿状态
    val wishState = MutableLiveData<Int>()

    // 编辑框是否填写完整：-1 完整，-2 不完整
    val completeState = MutableLiveData<Int>()

    /**
     * Gift, price, a non-empty slot list and non-empty reward text are all required. The toast
     * appears only when toast is true and the form is incomplete, while completeState is updated
     * on every call.
     */
    fun checkComplete(toast: Boolean = false): Boolean {
        val complete =
            giftInfo.value != null && selectedPrice.value != null && !slots.value.isNullOrEmpty() && !rewardText.value.isNullOrEmpty()
        if (!complete && toast) {
            ToastUtils.showToast(R.string.lm)
        }
        completeState.value = if (complete) -1
        else -2
        return complete
    }

    private val setupData = MutableLiveData<GiftWishEditModel>()
    val setup: LiveData<GiftWishEditModel>
        get() = setupData

    private val overEvent = SingleLiveEvent<Boolean>()
    val over: LiveData<Boolean>
        get() = overEvent

    /**
     * A null or non-success result shows the server message. A thrown exception is only logged,
     * and setup keeps its old value.
     */
    fun getGiftWishEditSetup(liveId: String) {
        viewModelScope.launch(SetupErrorHandler) {
            val result = RoomRepository.getWishSetup(liveId)
            if (result != null && result.success()) {
                setupData.value = result.data
            } else {
                ToastUtils.showToastMessage(result?.message)
            }
        }
    }

    /**
     * Once checkComplete has passed, gift, price, slots and reward are set, so the fallbacks below
     * matter only for images.
     */
    fun postGiftWishEditSetup() {
        if (!checkComplete(true)) return
        val liveId = ClubManagerInstance.getInstance().currentRoomId
        val giftId = giftInfo.value?.second ?: 0
        val priceId = selectedPrice.value?.first ?: 0
        val count = slots.value ?: listOf()
        val reward = rewardText.value ?: ""
        val images = rewardImages.value ?: listOf()
        val param =
            GiftWishEditParam(liveId, giftId, priceId, count, reward, images)
        viewModelScope.launch(PostSetupErrorHandler) {
            val result = RoomRepository.saveWishSetup(param)
            if (result != null && result.success()) {
                ToastUtils.showToast(R.string.lk)
                overEvent.value = true
            } else {
                ToastUtils.showToastMessage(result?.message)
            }

        }
    }

    fun postGiftWishPublish(liveId: String) {
        viewModelScope.launch(PublishErrorHandler) {
            val result = RoomRepository.publishWish(liveId)
            if (result != null && result.success()) {
                ToastUtils.showToast(R.string.li)
                overEvent.value = true
            } else {
                ToastUtils.showToastMessage(result?.message)
            }
        }
    }

    /**
     * True for wishState 0, 2, -2 or -1; an unset (null) wishState gives false.
     */
    fun isFinalState(): Boolean = wishState.value in listOf(
        0, 2,
        -2, -1
    )

    /**
     * Unlike save and publish, a successful close shows no toast.
     */
    fun overGiftWish(liveId: String) {
        viewModelScope.launch(OverErrorHandler) {
            val result = RoomRepository.closeWish(LiveIdParam(liveId))
            if (result != null && result.success()) {
                overEvent.value = true
            } else {
                ToastUtils.showToastMessage(result?.message)
            }
        }
    }

    /**
     * Returns the first option with that id, or null for an id outside the eight options; for
     * example, findPrice(100) gives null.
     */
    fun findPrice(price: Int): Pair<Int, String>? {
        for (item in priceOptions) {
            if (item.first == price) {
                return item
            }
        }
        return null
    }

}
