/*
 * Fetches the receive records for one gift through ProgressGiftRepository and publishes them as a
 * read-only LiveData list. Callers observe getReceiveRecords() and start a load with
 * getReceiveRecord(giftId). Each load runs in viewModelScope and either posts the rewards or shows
 * the server message as a toast; any exception goes to a private handler.
 */
package com.quavatro.cyvozo.business.room.progress.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quavatro.cyvozo.business.room.progress.model.ProgressGiftReceiveRecordListModel
import com.quavatro.cyvozo.business.room.progress.model.ProgressGiftReceiveRecordModel
import com.quavatro.cyvozo.logger.IKLog
import com.pelvonia.amino.base.ui.toast.ToastUtils
import app.live.progressgift.ProgressGiftRepository
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class ProgressGiftReceiveRecordViewModel : ViewModel() {

    private val records = MutableLiveData<List<ProgressGiftReceiveRecordModel>>()
    private val recordsLiveData: LiveData<List<ProgressGiftReceiveRecordModel>> = records

    fun getReceiveRecords() = recordsLiveData

    fun getReceiveRecord(giftId: Int) {
        viewModelScope.launch(ReceiveRecordExceptionHandler()) {
            val result = ProgressGiftRepository.getReceiveRecords(giftId)
            if (result?.success() == true) {
                // A null data payload, or one without rewards, publishes an empty list instead of
                // keeping the previous value.
                val resultData = result.data as ProgressGiftReceiveRecordListModel?
                records.value = resultData?.rewards.orEmpty()
            } else {
                ToastUtils.showToast(result?.message)
            }
        }
    }

    /**
     * Receives exceptions thrown inside the launched coroutine and only logs them, so the list
     * keeps its last value.
     */
    private class ReceiveRecordExceptionHandler : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            IKLog.d("ProgressGiftReceiveRecordViewModel.getReceiveRecord", exception)
        }
    }
}
