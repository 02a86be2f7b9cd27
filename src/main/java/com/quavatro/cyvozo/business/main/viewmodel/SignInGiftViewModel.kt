/*
 * Holds the sign-in gift list and the sign-in result text for the UI. Both are filled by
 * SignInTaskCenter requests, whose subscriptions are cleared together with the ViewModel.
 */
package com.quavatro.cyvozo.business.main.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quavatro.android.network.ApiException
import com.quavatro.cyvozo.business.main.model.SignInGiftListModel
import com.quavatro.cyvozo.common.widget.base.arch.SingleLiveEvent
import com.quavatro.cyvozo.logger.IKLog
import io.reactivex.disposables.CompositeDisposable
import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.activity.campaign.SignInTaskCenter

class SignInGiftViewModel : ViewModel() {

  private val disposables = CompositeDisposable()
  private val giftListData = MutableLiveData<SignInGiftListModel>()
  /**
   * A SingleLiveEvent, so the sign-in text reaches observers as a one-off event rather than as
   * state.
   */
  private val signInTextEvent = SingleLiveEvent<String>()
  val signInTextData: LiveData<String>
    get() = signInTextEvent

  val giftList: LiveData<SignInGiftListModel>
    get() = giftListData

  /**
   * A given model is published directly, while null starts a network load instead.
   */
  fun updateGiftList(model: SignInGiftListModel?) {
    if (model != null) {
      giftListData.value = model
    } else {
      loadGiftList()
    }
  }

  override fun onCleared() {
    super.onCleared()
    disposables.clear()
  }

  /**
   * <p>描述：签到
   */
  fun signIn() {
    disposables.add(SignInTaskCenter.fetchSignInResult()
      .subscribe({ rsp ->
        signInTextEvent.value = rsp?.data?.text ?: ""
      }, { e ->
        if (e is ApiException) {
          ToastUtils.show(e.message)
        }
        // A failure still delivers an empty string, so both outcomes of a sign-in attempt emit one
        // event.
        signInTextEvent.value = ""
        IKLog.d("SignInGiftViewModel.signInCoinTask", e.toString())
      }))
  }

  /**
   * <p>描述：签到礼物列表
   */
  fun loadGiftList() {
    disposables.add(SignInTaskCenter.fetchSignInGiftList()
      .subscribe({ rsp ->
        if (rsp.success() && rsp.data != null) {
          // A response that fails success() or carries no data is ignored, leaving the previous
          // list.
          giftListData.value = rsp.data
        }
      }, ErrorConsumer))
  }
}
