/*
 * Initializes the NetEase WatchMan security SDK during module setup, after the base module's own
 * initSdk. APK collection is on, sensor collection is off, and the ad channel code is used as the
 * channel.
 */
package app.security.watchman

import android.app.Application
import app.startup.ChannelManager
import app.ui.common.BaseModule
import com.quavatro.cyvozo.logger.IKLog
import com.netease.mobsec.InitCallback
import com.netease.mobsec.WatchMan
import com.netease.mobsec.WatchManConf

class WatchManModule() : BaseModule() {
    override fun initSdk(application: Application) {
        super.initSdk(application)
        WatchManConf().apply {
            setCollectApk(true)
            setChannel(ChannelManager.getAdCode())
            setCollectSensor(false)
        }.let {
            WatchMan.init(application, "YOUR_WATCHMAN_PRODUCT_ID", it, InitResultLogger)
        }
    }

    private object InitResultLogger : InitCallback {
        override fun onResult(code: Int, message: String?) {
            // Only logs the init result code and message; nothing here waits for it or acts on it.
            IKLog.d("yi dun init result $code $message")
        }
    }
}
