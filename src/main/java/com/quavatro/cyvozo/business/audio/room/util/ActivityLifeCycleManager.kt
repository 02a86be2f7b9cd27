package com.quavatro.cyvozo.business.audio.room.util

import android.app.Activity
import android.os.Bundle

import app.core.lifecycle.ActivityLifecycleAdapter

import java.lang.ref.WeakReference

object ActivityLifeCycleManager : ActivityLifecycleAdapter() {

    /**
     * Held weakly so a resumed activity can still be garbage-collected; pausing or destroying it
     * never clears this.
     */
    private var mTopActivityRef: WeakReference<Activity>? = null

    var activityNum = 0

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
        super.onActivityCreated(activity, savedInstanceState)
        activityNum++
    }

    override fun onActivityResumed(activity: Activity?) {
        activity?.let {
            mTopActivityRef = WeakReference(it)
        }
    }


    override fun onActivityDestroyed(activity: Activity?) {
        activityNum--
    }

    /**
     * Null until some activity has resumed or after it is collected; may return one already
     * paused.
     */
    fun getCurrentActivity() = if (mTopActivityRef != null) mTopActivityRef?.get() else null

    override fun onActivityPaused(activity: Activity?) {}
}
