/*
 * Exposes a single shared instance for reading vehicle resource files from one VehicleResCache. It
 * can also schedule a full preload on the io executor, which runs only after app initialization.
 */
package vehicle.res.cache

import app.startup.AppInitializer
import com.quavatro.cyvozo.base.utils.rx.RxExecutors
import java.io.File

class VehicleResManager {
    companion object {
        @JvmField
        val instance = VehicleResManager()
        /**
         * The cache lives in the companion object, so every VehicleResManager shares it.
         */
        private val cache: VehicleResCache = VehicleResCache()
    }

    fun getResFile(id: Int): File? = cache.getOrLoadFile(id)

    fun preload() {
        RxExecutors.Io.execute(PreloadTask.instance)
    }

    private class PreloadTask private constructor() : Runnable {
        companion object{
            val instance = PreloadTask()
        }
        override fun run() {
            // The preload runs only after app initialization, and it runs on the io executor
            // rather than on the thread that called preload.
            AppInitializer.waitInit()
            cache.preloadAll()
        }
    }
}
