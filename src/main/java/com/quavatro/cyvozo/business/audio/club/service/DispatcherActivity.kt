package com.quavatro.cyvozo.business.audio.club.service

import android.content.Intent
import android.os.Bundle

import com.quavatro.cyvozo.business.audio.audience.ui.AudioRoomActivity
import com.quavatro.cyvozo.business.main.ui.MainActivity
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity

import app.floating.FloatingViewManager

/**
 * Target of the notification tap. If the floating view is showing, it opens MainActivity;
 * otherwise it opens the room. It then finishes so it stays off the back stack.
 */
class DispatcherActivity: CyvoZoBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val vm = FloatingViewManager.getInstance()
        startActivity(if (vm.isVisible) Intent(this, MainActivity::class.java)
        else Intent(this, AudioRoomActivity::class.java))
        finish()
    }
}
