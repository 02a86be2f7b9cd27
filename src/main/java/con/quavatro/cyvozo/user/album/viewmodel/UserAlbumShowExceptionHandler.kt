/*
 * Logs exceptions escaping the show-flag coroutine of PrivateAlbumViewModel; showData stays
 * unposted, unlike a successful call with null data, which posts false.
 */
package con.quavatro.cyvozo.user.album.viewmodel

import com.quavatro.cyvozo.logger.IKLog

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class UserAlbumShowExceptionHandler(key: CoroutineContext.Key<*>, private val model: PrivateAlbumViewModel) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        IKLog.d(model.logTag, "CoroutineExceptionHandler getUserPrivateAlbumShow", exception.message)
    }
}
