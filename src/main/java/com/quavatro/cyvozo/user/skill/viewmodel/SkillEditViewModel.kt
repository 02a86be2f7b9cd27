/*
 * Submits a skill card application, optionally after uploading its voice file, and fetches one
 * card's configuration. Progress is reported through mLoadingStatus and results through LiveData.
 * Voice submission chains two calls: the upload's result URL replaces param.voice, and then
 * applySkillCard runs, which is what clears the loading flag on that path. All subscriptions go
 * into mSubscription from BaseViewModel.
 */
package com.quavatro.cyvozo.user.skill.viewmodel

import androidx.lifecycle.MutableLiveData
import com.quavatro.cyvozo.business.imchat.utils.upload.QueenUploadManager
import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.ui.swipeback.event.ActivityEventListener
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModel
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.user.skill.model.SkillCardConfigModel
import com.quavatro.cyvozo.user.skill.repo.UserSkillRepository
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

class SkillEditViewModel(iViewController: ActivityEventListener) : BaseViewModel(iViewController) {

    val mApplySkill = MutableLiveData<BaseModel>()

    val mLoadingStatus = MutableLiveData<Boolean>()

    val mSkillConfig = MutableLiveData<SkillCardConfigModel.Data>()

    /**
     * Loading is set to false on every outcome. Only a non-null result whose isSuccess() is true
     * reaches mApplySkill. Any other response shows its error message as a toast and is logged,
     * with -2 and emptyErrorMsg as fallbacks.
     */
    fun applySkillCard(param: UserSkillRepository.ApplySkillParam) {
        mLoadingStatus.value = true
        mSubscription.add(UserSkillRepository.applySkill(param)
            .subscribe(Action1 {
                mLoadingStatus.value = false
                val result = it?.resultEntity
                if (result != null && result.isSuccess()) {
                    mApplySkill.value = result
                } else {
                    ToastUtils.show(it?.errorMsg)
                    IKLog.d("SkillEditViewModel.applySkill", "${it?.errorCode ?: -2}, ${it?.errorMsg ?: "emptyErrorMsg"}")
                }
            }, Action1 {
                mLoadingStatus.value = false
                IKLog.d("SkillEditViewModel.applySkill", it.toString())
            })
        )
    }

    /**
     * When param.voice is null or empty, this returns before loading is shown, so nothing is
     * submitted. The upload result is observed on the main thread before param is changed and
     * reused.
     */
    fun applySkillCardAndVoice(param: UserSkillRepository.ApplySkillParam) {
        val localUrl = param.voice
        if (localUrl.isNullOrEmpty()) {
            IKLog.i("uploadVoice localUrl is empty")
            return
        }
        mLoadingStatus.value = true
        mSubscription.add(UserSkillRepository.uploadSkillVoice(localUrl)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Action1 {
                if (it == null) {
                    mLoadingStatus.value = false
                    ToastUtils.show("上传语音失败")
                } else {
                    val url = QueenUploadManager.getInstance().getUploadResultUrl(it)
                    param.voice = url
                    applySkillCard(param)
                }
            }, Action1 {
                mLoadingStatus.value = false
                IKLog.d("SkillAudioEditViewModel.uploadVoice", it.toString())
                ToastUtils.show("网络较差，请稍后再试")
            })
        )
    }

    /**
     * Only the first config entry is published. A missing or empty list, or a stream error,
     * publishes null.
     */
    fun getSkillConfig(cardId: Int) {
        val subscription = UserSkillRepository.getSkillCardConfig(cardId)
            .subscribe(Action1 {
                val sendData = it?.resultEntity
                if (sendData?.list.isNullOrEmpty()) {
                    mSkillConfig.value = null
                } else {
                    sendData?.list?.get(0)?.let { data -> mSkillConfig.value = data }
                }
            }, Action1 {
                mSkillConfig.value = null
                IKLog.d("SkillIdentifyViewModel.getSkillIdentifyViewModel", it.toString())
            })
        mSubscription.add(subscription)
    }
}
