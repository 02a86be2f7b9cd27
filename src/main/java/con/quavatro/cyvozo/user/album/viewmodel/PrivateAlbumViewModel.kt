/*
 * Holds the private album screen's state as SingleLiveEvent streams and runs each
 * PrivateAlbumRepository call in viewModelScope. Each request method logs, may raise loadingData,
 * and launches a coroutine with its own exception handler element. That coroutine then posts the
 * result data or shows a toast with the server message. A thrown exception skips the toast, and
 * the matching handler resets the flags instead. The two payment streams can be swapped for fresh
 * instances, so observers must attach after resetLiveData.
 */
package con.quavatro.cyvozo.user.album.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.quavatro.cyvozo.common.widget.base.arch.SingleLiveEvent
import com.quavatro.cyvozo.logger.IKLog

import con.quavatro.cyvozo.user.album.model.PrivateAlbumModel
import con.quavatro.cyvozo.user.album.model.PrivateAlbumPriceModel

import app.album.api.PrivateAlbumRepository
import com.pelvonia.amino.base.ui.toast.ToastUtils

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class PrivateAlbumViewModel : ViewModel() {

    /**
     * The handler classes log under this same tag.
     */
    internal var logTag = "PrivateAlbumTag"

    val albumData = SingleLiveEvent<PrivateAlbumModel?>()

    val priceArrayData = SingleLiveEvent<PrivateAlbumPriceModel?>()

    val showData = SingleLiveEvent<Boolean?>()

    val successData = SingleLiveEvent<Boolean?>()

    /**
     * Set true on the calling thread before launch, then cleared at the end of upload, update and
     * delete, or by their handlers on exceptions.
     */
    val loadingData = SingleLiveEvent<Boolean?>()

    /**
     * Only ever set false in this class, by upload and update on both result paths and by their
     * handlers.
     */
    val submittingData = SingleLiveEvent<Boolean?>()

    init {
        // allocated but never stored
        SingleLiveEvent<Any>()
    }

    /**
     * Declared var so resetLiveData can replace it; observers bound to the old instance receive
     * nothing posted afterwards.
     */
    var paidIdData = SingleLiveEvent<Int?>()

    var paymentRequiredData = SingleLiveEvent<Boolean?>()

    /**
     * Swaps both payment streams for new instances with no value set, so observers must subscribe
     * again after calling this.
     */
    fun resetLiveData() {
        paidIdData = SingleLiveEvent()
        paymentRequiredData = SingleLiveEvent()
    }

    /**
     * Posts the list only for a non-null result reporting success; a failing result is dropped
     * without a toast.
     */
    fun getUserPrivateAlbumArray(status: IntArray) {
        IKLog.d(logTag, "getUserPrivateAlbumArray()")
        // CoroutineExceptionHandler here is the companion Key, placing the handler in the handler
        // slot of this root coroutine.
        viewModelScope.launch(UserAlbumArrayExceptionHandler(CoroutineExceptionHandler, this@PrivateAlbumViewModel)) {
            val result = PrivateAlbumRepository.fetchList(status)
            if (result != null && result.success()) {
                albumData.postValue(result.data)
            }
        }
    }

    fun getPrivateAlbumPriceArray() {
        IKLog.d(logTag, "getPrivateAlbumPriceArray()")
        viewModelScope.launch(PriceArrayExceptionHandler(CoroutineExceptionHandler, this@PrivateAlbumViewModel)) {
            val result = PrivateAlbumRepository.fetchPrice()
            if (result != null && result.success()) {
                priceArrayData.postValue(result.data)
            }
        }
    }

    fun getUserPrivateAlbumShow() {
        IKLog.d(logTag, "getUserPrivateAlbumShow()")
        viewModelScope.launch(UserAlbumShowExceptionHandler(CoroutineExceptionHandler, this@PrivateAlbumViewModel)) {
            val result = PrivateAlbumRepository.fetchShow()
            if (result != null && result.success()) {
                // A successful response with null data posts false rather than null.
                showData.postValue(result.data?.show ?: false)
            }
        }
    }

    fun loadAllAlbumArray() {
        // Requests statuses 1, 2 and 3 in one call.
        getUserPrivateAlbumArray(intArrayOf(1, 2, 3))
    }

    fun loadApprovedAlbumArray() {
        // The same request restricted to status 1.
        getUserPrivateAlbumArray(intArrayOf(1))
    }

    fun uploadPrivateAlbum(url: String?, blurUrl: String?, price: Int, width: Int, height: Int) {
        IKLog.d(logTag, "uploadPrivateAlbum()")
        // Raised before launch so loading shows even if the coroutine fails at once;
        // UploadExceptionHandler clears it then.
        loadingData.value = true
        viewModelScope.launch(UploadExceptionHandler(CoroutineExceptionHandler, this@PrivateAlbumViewModel)) {
            val result = PrivateAlbumRepository.uploadPhoto(url, blurUrl, price, width, height)
            if (result != null && result.success()) {
                successData.postValue(true)
                ToastUtils.show("照片已提交审核，审核通过后方可使用")
            } else {
                // A null result also lands here and toasts a null message.
                ToastUtils.show(result?.message)
            }
            // viewModelScope runs on the main dispatcher, so assigning value directly inside the
            // coroutine is allowed.
            loadingData.value = false
            submittingData.value = false
        }
    }

    /**
     * isOnlyChangePrice only picks the success toast text; updatePhoto receives every field either
     * way.
     */
    fun updatePrivateAlbum(id: Int, url: String?, blurUrl: String?, price: Int, width: Int, height: Int, isOnlyChangePrice: Boolean = false) {
        IKLog.d(logTag, "updatePrivateAlbum()")
        loadingData.value = true
        viewModelScope.launch(UpdateExceptionHandler(CoroutineExceptionHandler, this@PrivateAlbumViewModel)) {
            val result = PrivateAlbumRepository.updatePhoto(id, url, blurUrl, price, width, height)
            if (result != null && result.success()) {
                successData.postValue(true)
                ToastUtils.show(if (isOnlyChangePrice) "价格修改成功" else "照片已提交审核，审核通过后方可使用")
            } else {
                ToastUtils.show(result?.message)
            }
            loadingData.value = false
            submittingData.value = false
        }
    }

    fun deletePrivateAlbum(id: Int) {
        IKLog.d(logTag, "deletePrivateAlbum()")
        loadingData.value = true
        viewModelScope.launch(DeleteExceptionHandler(CoroutineExceptionHandler, this@PrivateAlbumViewModel)) {
            val result = PrivateAlbumRepository.deletePhoto(id)
            if (result != null && result.success()) {
                successData.postValue(true)
                ToastUtils.show("该照片删除成功")
            } else {
                ToastUtils.show(result?.message)
            }
            // submittingData is left alone here, unlike upload and update.
            loadingData.value = false
        }
    }

    /**
     * Raises no loading flag, so the UI gets no loading signal while paying.
     */
    fun paymentPrivateAlbum(id: Int) {
        IKLog.d(logTag, "paymentPrivateAlbum()")
        viewModelScope.launch(PaymentExceptionHandler(CoroutineExceptionHandler, this@PrivateAlbumViewModel)) {
            val result = PrivateAlbumRepository.payPhoto(id)
            if (result != null && result.success()) {
                paidIdData.postValue(id)
            } else {
                // Code 5517 also posts paymentRequiredData before the server message is toasted;
                // any other failure only toasts.
                if (result != null && result.code == 5517) {
                    paymentRequiredData.postValue(true)
                }
                ToastUtils.show(result?.message)
            }
        }
    }
}
