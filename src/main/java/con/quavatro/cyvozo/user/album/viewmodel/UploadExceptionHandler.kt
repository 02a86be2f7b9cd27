/*
 * Handles exceptions escaping the upload coroutine of PrivateAlbumViewModel by clearing the
 * loading and submitting flags the normal path would have cleared, then logging the message.
 */
package con.quavatro.cyvozo.user.album.viewmodel

import com.quavatro.cyvozo.logger.IKLog

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class UploadExceptionHandler(key: CoroutineContext.Key<*>, private val model: PrivateAlbumViewModel) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    /**
     * Shows no toast, unlike a non-success upload result.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        model.loadingData.value = false
        model.submittingData.value = false
        IKLog.d(model.logTag, "CoroutineExceptionHandler uploadPrivateAlbum", exception.message)
    }
}
