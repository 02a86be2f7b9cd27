/*
 * Test screen with a title bar that closes it, a label showing the device id, and an entry that
 * opens TestAdapterActivity. onCreate sets the layout before initView because every lookup there
 * depends on it. Tapping the device id copies it with a toast; any exception thrown there is
 * caught and logged instead of crashing the screen.
 */
package com.quavatro.cyvozo.test

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import app.base.module.service.device.DeviceIdUtils
import app.util2.ProfileViewHelper
import com.galleza.common.ui.app.annotation.Immerse
import com.ixvivo.starstar.R
import com.galleza.common.ui.app.IkCompatActivity
import com.quavatro.cyvozo.common.widget.view.GlobalTitleBar
import com.quavatro.cyvozo.logger.IKLog

@Immerse(
    darkStatusBar = true, fitSystemWindows = true, translucentStatus = true
)
class TestActivity : IkCompatActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, TestActivity::class.java))
        }
    }

    private fun initView() {
        findViewById<GlobalTitleBar>(com.quavatro.cyvozo.R.id.titleBar)?.apply {
            setTitle("测试")
        }

        findViewById<GlobalTitleBar>(com.quavatro.cyvozo.R.id.titleBar)?.setOnClick {
            finish()
        }

        findViewById<TextView>(com.quavatro.cyvozo.R.id.tvDeviceId).apply {
            text = deviceId
        }

        findViewById<TextView>(com.quavatro.cyvozo.R.id.tvTestAdapter).setOnClickListener {
            TestAdapterActivity.start(this)
        }
        findViewById<TextView>(com.quavatro.cyvozo.R.id.tvDeviceId)?.setOnClickListener {
            runCatching {
                ProfileViewHelper.copyTextWithToast(this, deviceId, true)
            }.onFailure {
                IKLog.e(it, "")
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.b7)
        initView()
    }

    /**
     * Computed on every read: readDeviceId is used unless isInvalidId rejects it, and then
     * fallbackDeviceId supplies the value. So the shown id and the copied id come from separate
     * reads.
     */
    private val deviceId: String get() {
        var hyphenAndroidId = DeviceIdUtils.readDeviceId()
        if (DeviceIdUtils.isInvalidId(hyphenAndroidId)) {
            hyphenAndroidId = DeviceIdUtils.fallbackDeviceId()
        }
        return hyphenAndroidId
    }
}
