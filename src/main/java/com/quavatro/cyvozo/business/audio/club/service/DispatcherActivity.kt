package com.quavatro.cyvozo.business.audio.club.service

import android.content.Intent
import android.os.Bundle

import com.pelvonia.amino.mainpage.MainPageActivity
import com.quavatro.cyvozo.business.audio.audience.ui.AudioRoomActivity
import com.quavatro.cyvozo.business.audio.floatView.FloatingViewManager
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity

/**
 * Target of the notification tap. If the floating view is showing, it opens MainPageActivity;
 * otherwise it opens the room. It then finishes so it stays off the back stack.
 */
class DispatcherActivity: CyvoZoBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val vm = FloatingViewManager.get()
        startActivity(if (vm.isShowFloatingView) Intent(this, MainPageActivity::class.java)
        else Intent(this, AudioRoomActivity::class.java))
        finish()
    }
}
