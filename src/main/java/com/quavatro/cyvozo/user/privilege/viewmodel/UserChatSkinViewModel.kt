/*
 * Loads the chat bubble skins and sends the chosen one to the server through RequestHelper,
 * handling results with Action1 subscribers. Results are posted with postValue, so LiveData
 * updates are safe from whatever thread delivers them. A successful selection sets selectSuccess
 * to true, and code 1001 reloads the list. Every subscription goes into one CompositeSubscription
 * that onCleared clears.
 */
package com.quavatro.cyvozo.user.privilege.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import com.quavatro.cyvozo.user.privilege.model.result.ChatSkinItemVO
import com.quavatro.cyvozo.user.privilege.model.result.ChatSkinModel
import com.pelvonia.amino.base.ui.toast.ToastUtils
import com.quavatro.cyvozo.network.builder.URLBuilder
import app.network2.JsonModelParser
import app.network2.RequestHelper
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

class UserChatSkinViewModel : ViewModel() {
    private var subscriptions: CompositeSubscription = CompositeSubscription()
    val selectSuccess = MutableLiveData<Boolean>()
    val chatSkins = MutableLiveData<List<ChatSkinItemVO>>()

    fun loadChatSkins() {
        this.subscriptions.add(
            RequestHelper.send(GetChatSkinListParam(), JsonModelParser(ChatSkinModel::class.java), null, 0.toByte())
                .subscribe(
                    Action1<JsonModelParser<ChatSkinModel>> {
                        // A null response, model or list becomes an empty list, the same as the
                        // error path, so observers always receive a list.
                        val list = it?.model?.list ?: ArrayList()
                        chatSkins.postValue(list)
                    },
                    Action1<Throwable> {
                        chatSkins.postValue((ArrayList()))
                        IKLog.d("UserDetailViewModel.requestUserPartyID", it.toString())
                    }
                )
        )
    }

    fun selectChatSkin(id: Int) {
        this.subscriptions.add(
            RequestHelper.send(SelectChatSkinParam(id), JsonModelParser(BaseModel::class.java), null, 0.toByte())
                .subscribe(
                    Action1<JsonModelParser<BaseModel>> {
                        if (it.isSuccess) {
                            // Only true is ever posted; failures show a toast but leave
                            // selectSuccess unchanged.
                            selectSuccess.postValue(true)
                            ToastUtils.showToast("设置成功")
                        } else {
                            // 1001: the selected bubble is no longer valid, reload the list
                            if (it.code == 1001) {
                                // Reloading through loadChatSkins refreshes chatSkins with the
                                // server's current list.
                                loadChatSkins()
                                ToastUtils.showToast("当前气泡已失效，请重新选择")
                            } else {
                                ToastUtils.showToast("设置失败，请重试")
                            }
                        }
                    },
                    Action1<Throwable> {
                        ToastUtils.showToast("设置失败，请重试")
                        IKLog.d("UserDetailViewModel.requestUserPartyID", it.toString())
                    }
                )
        )
    }

    override fun onCleared() {
        super.onCleared()
        this.subscriptions.clear()
    }

    /**
     * Request parameters for the list endpoint in the annotation; the class adds no fields.
     */
    @URLBuilder.Path(builder = InkeURLBuilder::class, urlKey = "App/api/user/chat_skin/list")
    class GetChatSkinListParam: ParamEntity()

    /**
     * Request parameters for the select endpoint, with the skin id as a constructor property.
     */
    @URLBuilder.Path(builder = InkeURLBuilder::class, urlKey = "App/api/user/chat_skin/select")
    class SelectChatSkinParam(var id: Int): ParamEntity()

}
