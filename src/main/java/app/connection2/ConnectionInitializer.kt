/*
 * Starts the connection engine with a fixed app id and config URL, then ties the connection to the
 * logged-in user as the app's lifecycle moves. attach and onResume try a one-time bind on a
 * computation worker. onLogin always rebinds with the current uid, and onLogout unbinds. The
 * shared uidBound flag keeps the background bind from running twice.
 */
package app.connection2

import android.app.Application
import com.conn.core.boot.ConnectionBootstrap
import com.conn.core.model.types.UInt32
import com.wellara.facade.InKeConnFacade
import app.core.HttpClients
import app.ui.common.BaseModule
import com.pelvonia.amino.base.UserManager
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 连接生命周期管理器
 *
 * attach：启动连接引擎，并检查绑定用户
 * onResume：检查并绑定用户
 * onLogin：登录成功后绑定用户
 * onLogout：登出时断开连接
 */
class ConnectionInitializer : BaseModule() {

    companion object {
        /**
         * Shared across all instances. Nothing here sets it back to false, so the background bind
         * runs at most once per process and later binds go through onLogin.
         */
        private val uidBound = AtomicBoolean(false)
        val appId = UInt32.of(60001)
    }

    override fun attach(application: Application) {
        super.attach(application)
        // 启动连接引擎
        ConnectionBootstrap.start(application, appId.value, HttpClients.buildConfigUrl())
        rx.schedulers.Schedulers.computation().createWorker().schedule { bindUserIfNeeded() }
    }

    override fun onDetach(application: Application) {}

    override fun onResume() {
        rx.schedulers.Schedulers.computation().createWorker().schedule { bindUserIfNeeded() }
    }

    override fun onLogin() { connectWithUid(UserManager.ins().uid) }

    override fun onLogout() { disconnect() }

    private fun connectWithUid(uid: Int) {
        // 如果用户换了账号，先断开
        val connInfo = InKeConnFacade.getInstance().launcher.connection?.userInfo
        if (connInfo != null && connInfo.uid != uid) {
            disconnect()
        }
        ConnectionBootstrap.bindUser(uid)
    }

    private fun bindUserIfNeeded() {
        val uid = UserManager.ins().uid
        if (uid > 0 && uidBound.compareAndSet(false, true)) {
            connectWithUid(uid)
        }
    }

    private fun disconnect() {
        ConnectionBootstrap.unbind()
    }
}
