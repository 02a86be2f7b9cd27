/*
 * Plays an SVGA animation after optionally swapping in a downloaded bitmap. A main-thread
 * coroutine fetches the image, wraps it in an SVGADynamicEntity under the key "content", then sets
 * the video item and starts playback.
 */
package com.quavatro.cyvozo.user.privilege

import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.opensource.svgaplayer.SVGADynamicEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.user.profile.callback.CoroutineImageFetcher

object HeadFramePluginHelper {
    fun mergeHeadFramePlugin(
        svgaView: SVGAImageView,
        videoItem: SVGAVideoEntity,
        imageUrl: String?
    ): Job = GlobalScope.launch(Dispatchers.Main) {
        val bitmap = CoroutineImageFetcher.fetchBitmap(imageUrl)
        // When the fetch yields null, map stays null and the animation plays with its own artwork.
        val map = bitmap?.let {
            SVGADynamicEntity().apply {
                setDynamicImage(it, "content")
            }
        }
        svgaView.setVideoItem(videoItem, map)
        svgaView.startAnimation()
    }
}
