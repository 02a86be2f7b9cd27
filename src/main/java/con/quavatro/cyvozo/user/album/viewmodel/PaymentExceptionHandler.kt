/*
 * Logs exceptions escaping the payment coroutine of PrivateAlbumViewModel under the model's tag,
 * changing no LiveData.
 */
package con.quavatro.cyvozo.user.album.viewmodel

import com.quavatro.cyvozo.logger.IKLog

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class PaymentExceptionHandler(key: CoroutineContext.Key<*>, private val model: PrivateAlbumViewModel) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Neither paidIdData nor paymentRequiredData is posted, so a thrown failure gives
        // observers no event and no toast.
        IKLog.d(model.logTag, "CoroutineExceptionHandler paymentPrivateAlbum", exception.message)
    }
}
