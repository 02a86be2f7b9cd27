/*
 * Loads a live room's recommended skill cards into LiveData. The Rx subscription is kept in a
 * CompositeSubscription that onCleared clears.
 */
package com.quavatro.cyvozo.user.skill.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.user.skill.model.RoomSkillCardsModel
import com.quavatro.cyvozo.user.skill.repo.UserSkillRepository
import rx.subscriptions.CompositeSubscription

class SkillDialogViewModel : ViewModel() {

    private var subscriptions = CompositeSubscription()

    var roomSkillCardsData = MutableLiveData<RoomSkillCardsModel>()

    /**
     * A null or unsuccessful response publishes null so observers can clear the cards. Stream
     * errors only go to ErrorLogAction and leave the LiveData unchanged.
     */
    fun loadSkillCards(liveId: String) {
        subscriptions.add(
            UserSkillRepository.getRoomRecommendSkills(liveId)
                .subscribe(rx.functions.Action1 {
                    if (it != null && it.success) {
                        roomSkillCardsData.value = it.resultEntity
                    } else {
                        roomSkillCardsData.value = null
                        // A null response is logged as -2 with emptyErrorMsg.
                        IKLog.d("SkillEditViewModel.applySkill", "${it?.errorCode ?: -2}, ${it?.errorMsg ?: "emptyErrorMsg"}")
                    }
                }, ErrorLogAction)
        )
    }

    override fun onCleared() {
        super.onCleared()
        subscriptions.clear()
    }

    object ErrorLogAction : rx.functions.Action1<Throwable> {
        override fun call(e: Throwable) {
            IKLog.d("SkillEditViewModel.applySkill", e.toString())
        }
    }
}
