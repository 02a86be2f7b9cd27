/*
 * Turns a Fresco bitmap fetch into a suspend call that returns a private copy of the decoded
 * bitmap, or null. The request is built from the URI and sent to the image pipeline. Its data
 * source is subscribed with a BaseBitmapDataSubscriber whose result and failure callbacks resume
 * the waiting coroutine.
 */
package app.user.profile.callback

import android.graphics.Bitmap
import android.net.Uri
import com.facebook.common.executors.CallerThreadExecutor
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.RotationOptions
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.user.privilege.widget.UserHeadView
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Fresco Bitmap 协程桥接：封装 DataSource subscriber 回调为 suspend 调用。
 */
object CoroutineImageFetcher {

    suspend fun fetchBitmap(imageUri: String?): Bitmap? {
        // A null or empty URI returns null without touching the pipeline.
        if (imageUri.isNullOrEmpty()) return null
        return suspendCancellableCoroutine { cont ->
            val builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUri))
                .setRotationOptions(RotationOptions.autoRotate())
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                .setProgressiveRenderingEnabled(false)
            val request = builder.build()
            val dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, null)
            val subscriber = object : BaseBitmapDataSubscriber() {
                override fun onNewResultImpl(bitmap: Bitmap?) {
                    // The copy keeps the bitmap's mutability and its config, falling back to
                    // ARGB_8888 when the config is null.
                    if (bitmap != null) {
                        IKLog.d(
                            UserHeadView.TAG,
                            "CoroutineImageFetcher.onNewResultImpl()"
                        )
                        // 返回拷贝，不直接交出 Fresco 持有的 bitmap
                        cont.resume(bitmap.copy(bitmap.config ?: Bitmap.Config.ARGB_8888, bitmap.isMutable))
                    } else {
                        cont.resume(null)
                    }
                }

                override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                    // Failure also resumes with null, so callers cannot tell an error from an
                    // empty result.
                    cont.resume(null)
                }
            }
            // CallerThreadExecutor runs the callbacks on whichever thread delivers the result, so
            // the coroutine is resumed there.
            dataSource.subscribe(subscriber, CallerThreadExecutor.getInstance())
        }
    }
}
