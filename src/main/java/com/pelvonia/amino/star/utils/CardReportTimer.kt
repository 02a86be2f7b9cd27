/*
 * Runs a repeating report callback on the main thread, but only for a user whose stored
 * registration date equals today. init must run first to set that flag; start posts one
 * self-rescheduling runnable that calls mListener every periodTime milliseconds, end cancels it,
 * and clear cancels it and also drops the flag.
 */
package com.pelvonia.amino.star.utils

import android.os.Handler
import android.os.Looper
import android.util.Log

import com.pelvonia.amino.util.storage.StarPrefUtil

import java.text.SimpleDateFormat
import java.util.Date

object CardReportTimer {
    private val mHandler = Handler(Looper.getMainLooper())
    private var isRegister = false
    private var mRunnable: MyRunnable? = null

    var mListener: OnReportTimerListener? = null
    // setter takes seconds, stores milliseconds
    var periodTime: Long = 30000
        set(value) {
            // Assigning 30 stores 30000; the initial 30000 is already milliseconds because
            // initializers bypass the setter.
            field = value * 1000
        }

    fun init() {
        Log.d("CardReportTimer", "init")
        val simpleDateFormat = SimpleDateFormat("yyyyMMdd")
        val currentDate = simpleDateFormat.format(Date(System.currentTimeMillis()))
        // Both sides are compared as yyyyMMdd text, so the flag is true only on the calendar day
        // stored as the registration date.
        isRegister = StarPrefUtil.getUserRegisterDateStore() == currentDate
    }

    fun start() {
        if (!isRegister) return

        Log.d("CardReportTimer", "start")
        // Posts only when no runnable is pending, so repeated start calls never schedule a second
        // chain.
        mRunnable?: let {
            mRunnable = MyRunnable()
            mHandler.postDelayed(mRunnable!!, periodTime)
        }
    }

    fun end() {
        if (!isRegister) return

        Log.d("CardReportTimer", "end")
        mRunnable?.let { mHandler.removeCallbacks(it) }
        mRunnable = null
    }

    fun clear() {
        Log.d("CardReportTimer", "clear")
        mRunnable?.let { mHandler.removeCallbacks(it) }
        mRunnable = null
        // The pending runnable and the flag are reset; start() and end() do nothing until init() sets it again.
        isRegister = false
    }

    private class MyRunnable : Runnable {
        override fun run() {
            mListener?.onReport()
            // periodTime is read on every repost, so a change takes effect from the next interval.
            mHandler.postDelayed(this, periodTime)
        }
    }

    interface OnReportTimerListener {
        fun onReport()
    }
}
