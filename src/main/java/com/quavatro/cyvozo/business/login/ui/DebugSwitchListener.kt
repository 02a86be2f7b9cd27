/*
 * Passes the toggle's new state to ChannelManager.setHostSwitch, then shows a toast asking the
 * user to restart the app.
 */
package com.quavatro.cyvozo.business.login.ui

import android.widget.CompoundButton
import app.startup.ChannelManager
import com.pelvonia.amino.base.ui.toast.ToastUtils

object DebugSwitchListener : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton?, enable: Boolean) {
        ChannelManager.setHostSwitch(enable)
        ToastUtils.showText("请重启APP")
    }
}
