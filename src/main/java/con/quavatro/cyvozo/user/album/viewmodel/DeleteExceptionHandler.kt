/*
 * Handles an exception escaping the delete coroutine of PrivateAlbumViewModel by clearing the
 * model's loading flag and logging the message under the model's tag.
 */
package con.quavatro.cyvozo.user.album.viewmodel

import com.quavatro.cyvozo.logger.IKLog

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class DeleteExceptionHandler(key: CoroutineContext.Key<*>, private val model: PrivateAlbumViewModel) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Resets only loading, matching deletePrivateAlbum's normal path, which never touches
        // submittingData.
        model.loadingData.value = false
        IKLog.d(model.logTag, "CoroutineExceptionHandler deletePrivateAlbum", exception.message)
    }
}
