/*
 * Loads the union switch config, the user's profile and the user's relation counts, each in its
 * own viewModelScope coroutine with a dedicated exception handler. Results are posted to
 * SingleLiveEvent fields only when the response reports success. Otherwise nothing is posted and
 * observers get no signal. Exceptions thrown by the repository calls are caught by the handlers
 * and only logged under mTAG.
 */
package com.quavatro.cyvozo.business.user.account.ui.viewmodel

import androidx.lifecycle.viewModelScope
import com.quavatro.cyvozo.business.user.account.model.UnionSwitchModel
import com.quavatro.cyvozo.business.user.entity.UserNumrelationsModel
import com.quavatro.cyvozo.business.user.entity.UserResultModel
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModel
import com.quavatro.cyvozo.common.widget.base.arch.SingleLiveEvent
import app.user.UserRepository
import app.ui.swipeback.event.ActivityEventListener
import kotlinx.coroutines.launch

class MyTabViewModel(iViewController: ActivityEventListener) : BaseViewModel(iViewController) {

    /**
     * Log tag read by the three exception handlers.
     */
    val mTAG = "MyTabTag"

    var unionSwitchConfigData = SingleLiveEvent<UnionSwitchModel?>()
    var userStaticInfoData =  SingleLiveEvent<UserResultModel?>()
    var userRelationshipData =  SingleLiveEvent<UserNumrelationsModel?>()

    /**
     * 公会开关配置
     */
    fun requestUnionSwitchConfig()
    {
        viewModelScope.launch(UnionSwitchExceptionHandler(this)) {
            val data = UserRepository.getUnionSwitch()
            if(data != null && data.success())
            {
                // viewModelScope runs on the main dispatcher, so setting value directly here is
                // allowed.
                unionSwitchConfigData.value = data.data
            }
        }
    }

    /** 是否正在拉取个人信息 */
    var isLoadingUserInfo = false

    /**
     * 个人信息
     */
    fun requestUserInfo(uid: Int)
    {
        // Cleared after the repository call returns, or by UserInfoExceptionHandler if the call
        // throws.
        isLoadingUserInfo = true

        viewModelScope.launch(UserInfoExceptionHandler(this)) {

            // as? turns a result of any other type into null, which is then dropped like a failed
            // response.
            val data = (UserRepository.getUserInfo(uid) as? UserResultModel)
            isLoadingUserInfo = false

            if(data != null && data.isSuccess)
            {
                userStaticInfoData.value = data
            }
        }
    }

    /**
     * 个人关注数，粉丝数等信息
     */
    fun requestUserRelationship(uid: Int)
    {
        viewModelScope.launch(UserRelationshipExceptionHandler(this)) {

            val data = (UserRepository.getNumRelations(uid) as? UserNumrelationsModel)

            if(data != null && data.isSuccess)
            {
                userRelationshipData.value = data
            }
        }
    }
}
