/*
 * Reports an accompany value to the club network at a fixed period while a host and a guest are
 * both linked. updateLinkUsers drives the state: it calls start when both uids are positive and
 * end when either becomes zero. start posts a MyRunnable on a main-thread Handler. Each run
 * reports for tid in the current room, shows any returned error_msg as a toast, and reposts itself
 * after periodTime. end removes the runnable and unsubscribes the latest request.
 */
package com.quavatro.cyvozo.business.audio.union.accompany.manager

import android.os.Handler
import android.os.Looper
import android.util.Log

import com.pelvonia.amino.base.ui.toast.HqToastUtils
import com.quavatro.cyvozo.business.audio.club.AudioClubNetManager
import com.quavatro.cyvozo.business.audio.club.ClubManagerInstance

import rx.Subscription

/**
 * 陪伴值，陪伴时15分钟调一次接口
 */
object AccompanyValueManager {
    private var tid: Int = 0
    private val mHandler = Handler(Looper.getMainLooper())
    private var mRunnable: Runnable? = null

    private val PERIOD = 15 * 60L

    /**
     * The value is held in milliseconds, but the setter takes seconds. The initializer stores 900
     * * 1000 = 900000 ms, and clear assigning PERIOD (900) stores the same 900000.
     */
    var periodTime: Long = PERIOD * 1000
        set(value) {
            field = value * 1000
        }

    private var subscription: Subscription? = null

    private var isStart: Boolean = false

    private var lastTime: Long = 0

    /**
     * Reports the accompany value and schedules the next report.
     */
    private class MyRunnable : Runnable {
        override fun run() {
            Log.d("AccompanyValueManager", "DelayTime : ${System.currentTimeMillis() - lastTime} ms ")
            lastTime = System.currentTimeMillis()
            subscription = AudioClubNetManager.reportAccompanyValue(tid, ClubManagerInstance.getInstance().currentRoomId).subscribe {
                it?.let {
                    HqToastUtils.showToast(it.error_msg)
                }
            }

            // The runnable reposts itself whether or not the report succeeds, so reporting
            // continues until end removes the callback.
            mHandler.postDelayed(this@MyRunnable, periodTime)
        }
    }

    /**
     * Starts reporting once both host and guest are linked, stops when either leaves.
     */
    fun updateLinkUsers(hostUid: Int, guestUid: Int) {
        if (isStart) {
            // While running, only a zero uid stops reporting; a different positive guest uid
            // leaves tid unchanged.
            if (hostUid == 0 || guestUid == 0) {
                end()
            }
        } else {
            if (hostUid > 0 && guestUid > 0) {
                tid = guestUid
                start()
            }
        }
    }

    private fun start() {
        Log.d("AccompanyValueManager", "start")
        isStart = true
        mRunnable?.let {


        } ?: run {
            lastTime = System.currentTimeMillis()
            val runnable = MyRunnable()
            mRunnable = runnable
            // The first report fires one full period after start, not immediately.
            mHandler.postDelayed(runnable, periodTime)
        }
    }

    private fun end() {
        Log.d("AccompanyValueManager", "end")
        tid = 0
        isStart = false
        mRunnable?.let { mHandler.removeCallbacks(it) }
        mRunnable = null
        subscription?.unsubscribe()
        subscription = null
    }

    fun clear() {
        end()
        periodTime = PERIOD
    }
}
