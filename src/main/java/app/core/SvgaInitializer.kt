/*
 * Hands SVGAParser the app's IO thread pool during onAttach; the cast requires that pool to be a
 * ThreadPoolExecutor, otherwise it throws ClassCastException.
 */
package app.core

import android.app.Application
import com.pelvonia.amino.base.utils.concurrent.ThreadPools
import app.ui.common.BaseModule
import com.opensource.svgaplayer.SVGAParser
import java.util.concurrent.ThreadPoolExecutor

/**
 * SVGA 初始化。
 */
class SvgaInitializer : BaseModule() {
    override fun onAttach(application: Application) {
        super.onAttach(application)
        SVGAParser.setThreadPoolExecutor(ThreadPools.IO_THREAD_POOL.get() as ThreadPoolExecutor)
    }
}
