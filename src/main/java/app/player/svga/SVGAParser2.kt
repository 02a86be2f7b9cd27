package app.player.svga

import android.content.Context
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.net.URL

/**
 * Loads SVGA animations by URL once and keeps them in memory; views register a callback and are
 * told when a URL they asked for has loaded or failed.
 */
object SVGAParser2 {

    interface SvgaLoadCallback {
        fun onLoaded(url: String)

        fun onFailed(url: String)
    }

    private val cache = HashMap<String, SVGAVideoEntity>()
    private val loading = HashSet<String>()
    private val callbacks = ArrayList<SvgaLoadCallback>()

    fun addCallback(callback: SvgaLoadCallback) {
        if (!callbacks.contains(callback)) callbacks.add(callback)
    }

    fun removeCallback(callback: SvgaLoadCallback) {
        callbacks.remove(callback)
    }

    fun getCachedEntity(url: String?): SVGAVideoEntity? {
        return if (url == null) null else cache[url]
    }

    /**
     * Drops the loaded entities; later loads fetch them again.
     */
    fun release() {
        cache.clear()
    }

    /**
     * Returns the cached entity, or null after starting the load; the callbacks then hear onLoaded
     * with this url, or onFailed with it.
     */
    fun loadEntity(context: Context, url: String): SVGAVideoEntity? {
        cache[url]?.let { return it }
        if (!loading.add(url)) return null
        try {
            SVGAParser(context).parse(URL(url), object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    loading.remove(url)
                    cache[url] = videoItem
                    ArrayList(callbacks).forEach { it.onLoaded(url) }
                }

                override fun onError() {
                    loading.remove(url)
                    ArrayList(callbacks).forEach { it.onFailed(url) }
                }
            })
        } catch (e: Exception) {
            loading.remove(url)
            ArrayList(callbacks).forEach { it.onFailed(url) }
        }
        return null
    }
}
