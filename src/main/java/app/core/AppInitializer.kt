/*
 * Startup module whose onCreate first installs network tracking on the shared client from
 * HttpClients. It then makes RetrofitManager get its client from that same cached client. Next, in
 * the main process only, it forces the tracker singleton out of its background state. Last, it
 * initialises the tracker with a config whose values come from ChannelManager, AtomManager and
 * UserManager. Because of this order, the shared client is built and carries the tracking install
 * before the tracker receives it through getOkHttpClient.
 */
package app.core

import android.app.Application
import com.pelvonia.amino.base.UserManager
import app.network.OkHttpClientFactory
import app.network.RetrofitManager
import app.network.setup.NetworkTrackerInstaller
import app.network.url.UrlDomainResolver
import com.pelvonia.amino.network.atom.AtomManager
import app.startup.ChannelManager
import app.ui.common.BaseModule
import app.util.ProcessUtils
import com.galleza.common.ui.util.Reflect
import com.quavatro.cyvozo.tracker.TrackerConfig
import com.quavatro.cyvozo.tracker.Trackers
import okhttp3.OkHttpClient

/**
 * App-wide initialization module.
 * Sets up the network clients and the tracker.
 */
class AppInitializer : BaseModule() {

    override fun onAttach(application: Application) {
        super.onAttach(application)
    }

    override fun onCreate(application: Application) {
        super.onCreate(application)
        initNetwork(application)
        resetBackgroundState()
        initTrackerConfig(application)
    }

    private fun resetBackgroundState() {
        val tracker = Trackers.getInstance()
        try {
            if (ProcessUtils.isMainProcess()) {
                if (tracker.isBackground) {
                    // Writes the tracker's private fields directly through Reflect, setting the
                    // count to 1 and the flag to false. Any exception from these writes, or from
                    // the process check, is caught and ignored, so startup continues with the
                    // tracker unchanged.
                    Reflect.on(tracker).set("foregroundCount", 1)
                    Reflect.on(tracker).set("isBackground", false)
                }
            }
        } catch (e: Exception) {
        }
    }

    private fun initNetwork(application: Application) {
        NetworkTrackerInstaller.install(HttpClients.getClient(), application)
        // From here on, each createClient call returns the one cached HttpClients client instead
        // of building a new DefaultClientFactory client.
        RetrofitManager.getInstance().setClientFactory(OkHttpClientProvider())
    }

    private fun initTrackerConfig(application: Application) {
        Trackers.getInstance().init(application, TrackerConfigImpl())
    }

    private class OkHttpClientProvider : OkHttpClientFactory {
        override fun createClient(): OkHttpClient = HttpClients.getClient()
    }

    private class TrackerConfigImpl : TrackerConfig {
        override fun getLc(): String = ChannelManager.getLicenceId()
        override fun getCv(): String = ChannelManager.getClientVersion()
        override fun getDevi(): String = AtomManager.getInstance().devi
        override fun getOaid(): String = AtomManager.getInstance().oaid
        override fun getSmid(): String = AtomManager.getInstance().smId
        override fun getCC(): String = ChannelManager.getChannelCode()
        override fun getBiz(): String = "ms"
        override fun getOkHttpClient(): OkHttpClient = HttpClients.getClient()
        override fun isDebuggable(): Boolean = false
        override fun getUid(): String = UserManager.ins().uid.toString()
        override fun getUploadUrl(): String =
            UrlDomainResolver.replaceDomain("App/log/upload")
    }
}
