package app.media.svga

import android.content.Context
import android.util.LruCache
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.quavatro.cyvozo.logger.IKLog
import java.net.URL

/**
 * Shared loader for animations by url: a finished animation stays cached under its url, and every
 * registered callback hears of every finished or failed load.
 */
object SVGAParser2 {
    private val entities = LruCache<String, SVGAVideoEntity>(20)
    private val loading = HashSet<String>()
    private val callbacks = ArrayList<SvgaLoadCallback>()

    fun getCachedEntity(url: String?): SVGAVideoEntity? = if (url == null) null else entities.get(url)

    /**
     * Returns the cached animation, or null after starting its load; the registered callbacks then
     * hear of the result.
     */
    fun loadEntity(context: Context, url: String): SVGAVideoEntity? {
        val cached = entities.get(url)
        if (cached != null) {
            return cached
        }
        if (!loading.add(url)) {
            return null
        }
        try {
            SVGAParser(context).parse(URL(url), object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    loading.remove(url)
                    entities.put(url, videoItem)
                    ArrayList(callbacks).forEach { it.onComplete(url) }
                }

                override fun onError() {
                    loading.remove(url)
                    ArrayList(callbacks).forEach { it.onError() }
                }
            })
        } catch (e: Exception) {
            loading.remove(url)
            IKLog.e(e, "SVGAParser2 load failed: %s", url)
            ArrayList(callbacks).forEach { it.onError() }
        }
        return null
    }

    fun addCallback(callback: SvgaLoadCallback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
    }

    fun removeCallback(callback: SvgaLoadCallback) {
        callbacks.remove(callback)
    }

    interface SvgaLoadCallback {
        fun onComplete(url: String)

        fun onError()
    }
}
