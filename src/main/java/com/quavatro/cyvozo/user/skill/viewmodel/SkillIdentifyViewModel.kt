/*
 * Fetches skill card configs and a user's skill card info, and asks for a card to be moved to the
 * top. Card info arrives by two routes, and both write mUserSkillCardInfo. One is a
 * java.util.Observer registered with the repository in init and removed in onCleared. The other is
 * the direct response of requestUserSkillCardInfo.
 */
package com.quavatro.cyvozo.user.skill.viewmodel

import androidx.lifecycle.MutableLiveData
import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.ui.swipeback.event.ActivityEventListener
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModel
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.user.skill.model.SkillCardConfigModel
import com.quavatro.cyvozo.user.skill.model.UserSkillCardsModel
import com.quavatro.cyvozo.user.skill.repo.UserSkillRepository
import rx.functions.Action1
import java.util.Observer

class SkillIdentifyViewModel(iViewController: ActivityEventListener) : BaseViewModel(iViewController) {

    val mSkillConfig = MutableLiveData<List<SkillCardConfigModel.Data>>()

    val mLoadingStatus = MutableLiveData<Boolean>()

    val mUserSkillCardInfo = MutableLiveData<UserSkillCardsModel>()

    /**
     * If the notification argument is not a UserSkillCardsModel, or is a failed one, null is
     * published, and failures also show error_msg as a toast. Loading is cleared in every case.
     */
    private val onUpdateUserSkillObserver = Observer { _, arg ->
        if (arg is UserSkillCardsModel) {
            if (arg.isSuccess()) {
                mUserSkillCardInfo.value = arg
            } else {
                ToastUtils.show(arg.error_msg)
                mUserSkillCardInfo.value = null
            }
        } else {
            mUserSkillCardInfo.value = null
        }
        mLoadingStatus.value = false
    }

    init {
        UserSkillRepository.addUserSkillCardsObserver(onUpdateUserSkillObserver)
    }

    /**
     * Unlike SkillEditViewModel's getSkillConfig, an empty or missing list leaves mSkillConfig
     * unchanged rather than publishing null.
     */
    fun getSkillConfig() {
        val subscription = UserSkillRepository.getSkillCardConfig()
            .subscribe(Action1 {
                val sendData = it?.resultEntity
                if (!sendData?.list.isNullOrEmpty()) {
                    mSkillConfig.value = sendData?.list
                }
            }, SkillConfigErrorAction)
        mSubscription.add(subscription)
    }

    override fun onCleared() {
        super.onCleared()
        UserSkillRepository.removeUserSkillCardsObserver(onUpdateUserSkillObserver)
    }

    /**
     * Only a failed response or stream error clears loading here. On success nothing is published
     * and mLoadingStatus stays true; the repository observer is the only other place that sets it
     * to false.
     */
    fun orderTopSkillCard(cardId: Int) {
        mLoadingStatus.value = true
        mSubscription.add(UserSkillRepository.topSkillCard(cardId)
            .subscribe(Action1 {
                if (!it!!.isSuccess) {
                    ToastUtils.show(it!!.errorMsg)
                    IKLog.d("SkillIdentifyViewModel.orderTopSkillCard", "${it!!.errorCode}, ${it!!.errorMsg}")
                    mLoadingStatus.value = false
                }
            }, Action1 {
                mLoadingStatus.value = false
                IKLog.d("SkillIdentifyViewModel.orderTopSkillCard", it.toString())
            })
        )
    }

    object SkillConfigErrorAction : Action1<Throwable> {
        override fun call(e: Throwable) {
            IKLog.d("SkillIdentifyViewModel.getSkillIdentifyViewModel", e.toString())
        }
    }

    object UserSkillErrorAction : Action1<Throwable> {
        override fun call(e: Throwable) {
            IKLog.d("SkillEditViewModel.applySkill", e.toString())
        }
    }

    /**
     * Publishes resultEntity on success and null otherwise. A null response is logged with -2 and
     * emptyErrorMsg as fallbacks. Stream errors only go to UserSkillErrorAction.
     */
    fun requestUserSkillCardInfo(cardId: Int) {
        mSubscription.add(UserSkillRepository.getUserSkillCards(cardId)
            .subscribe(Action1 {
                if (it != null && it.isSuccess) {
                    mUserSkillCardInfo.value = it.resultEntity
                } else {
                    mUserSkillCardInfo.value = null
                    IKLog.d("SkillEditViewModel.applySkill", "${it?.errorCode ?: -2}, ${it?.errorMsg ?: "emptyErrorMsg"}")
                }
            }, UserSkillErrorAction)
        )
    }
}
