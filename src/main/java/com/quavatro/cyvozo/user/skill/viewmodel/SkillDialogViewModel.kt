package com.quavatro.cyvozo.user.skill.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.user.skill.model.RoomSkillCardsModel
import com.quavatro.cyvozo.user.skill.repo.UserSkillRepository
import q.v.b

class SkillDialogViewModel : ViewModel() {

    private var subscriptions = b()

    var roomSkillCardsData = MutableLiveData<RoomSkillCardsModel>()

    /**
     * On a null or failed response this posts null so observers can clear the list. It logs -2 and
     * "emptyErrorMsg" when the response itself is null.
     */
    fun loadSkillCards(liveId: String) {
        subscriptions.a(
            UserSkillRepository.getRoomRecommendSkills(liveId)
                .d0(q.o.b {
                    if (it != null && it.success) {
                        roomSkillCardsData.value = it.resultEntity
                    } else {
                        roomSkillCardsData.value = null
                        IKLog.d("SkillEditViewModel.applySkill", "${it?.errorCode ?: -2}, ${it?.errorMsg ?: "emptyErrorMsg"}")
                    }
                }, ErrorLogAction)
        )
    }

    override fun onCleared() {
        super.onCleared()
        subscriptions.b()
    }

    /**
     * Errors are only logged, so roomSkillCardsData keeps its previous value.
     */
    object ErrorLogAction : q.o.b<Throwable> {
        override fun call(e: Throwable) {
            IKLog.d("SkillEditViewModel.applySkill", e.toString())
        }
    }
}
