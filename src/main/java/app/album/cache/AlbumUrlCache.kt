/*
 * Remembers the photo URL models fetched for private album photos, keyed by photo id, so a photo
 * can be shown again without another request. showChatAlbum2 answers from the map when the id is
 * present. Otherwise it subscribes to PrivateAlbumRepository.fetchPhotoUrl, stores the result and
 * then calls onReady. Pending subscriptions are kept in disposables, so clear() both empties the
 * map and cancels fetches still in flight.
 */
package app.album.cache

import app.album.api.PrivateAlbumRepository
import com.quavatro.cyvozo.logger.IKLog
import con.quavatro.cyvozo.user.album.model.PrivateAlbumUrlModel
import io.reactivex.functions.Consumer

/**
 * Album Url Cache
 */
object AlbumUrlCache {
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    private val urlCache = HashMap<Int, PrivateAlbumUrlModel>()

    @JvmStatic
    fun clear() {
        urlCache.clear()
        // CompositeDisposable.clear disposes the current members but leaves the container usable
        // for later adds.
        disposables.clear()
    }

    @JvmStatic
    fun removeCachedUrl(privatePhotoId: Int) {
        if (urlCache.containsKey(privatePhotoId)) {
            IKLog.d("ChatAlbumUtilTag", "removeKey key = $privatePhotoId")
            urlCache.remove(privatePhotoId)
        }
    }

    @JvmStatic
    fun getCachedUrl(privatePhotoId: Int): PrivateAlbumUrlModel? {
        if (urlCache.containsKey(privatePhotoId))
            return urlCache[privatePhotoId]

        return null
    }

    /**
     * Failures are only logged. onReady is not called on this path, so callers get no signal that
     * a fetch failed.
     */
    private object ErrorHandler : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            IKLog.d("ChatAlbumUtilTag", "showChatAlbum() get Error")
        }
    }

    interface AlbumCallback {
        fun onReady()
    }

    @JvmStatic
    fun showChatAlbum2(private_photo_id: Int, callback: AlbumCallback) {
        try {
            val key: Int = private_photo_id
            if (urlCache.containsKey(key)) {
                IKLog.d("ChatAlbumUtilTag", "showChatAlbum() get form local!  key = $key")
                // A cache hit calls onReady synchronously, before showChatAlbum2 returns.
                if (urlCache[key] != null) callback.onReady()
            } else {
                IKLog.d("ChatAlbumUtilTag", "showChatAlbum() get form net!  key = $key")
                var holder: io.reactivex.disposables.Disposable? = null
                val d = PrivateAlbumRepository.fetchPhotoUrl(private_photo_id)
                        .doFinally { holder?.let { disposables.delete(it) } }
                        .subscribe(
                        { model ->
                            if (model != null) {
                                IKLog.d(
                                        "ChatAlbumUtilTag",
                                        "get form net!  private_photo_id = " + model.private_photo_id
                                )
                                // The entry is keyed by the id in the response, not by the
                                // requested id, so a later lookup only hits when the two match.
                                urlCache[model.private_photo_id] = model
                                callback.onReady()
                            }
                        },
                        ErrorHandler
                )
                // If the fetch finishes during subscribe, doFinally runs while holder is still
                // null and skips delete. The isDisposed check then keeps the already finished
                // subscription out of disposables.
                holder = d
                if (!d.isDisposed) disposables.add(d)
            }
        } catch (e: Exception) {
            IKLog.e("ChatAlbumUtilTag", "parseInt Error")
        }
    }

}
