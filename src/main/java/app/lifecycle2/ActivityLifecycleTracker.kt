/*
 * Tracks app-wide activity state from lifecycle callbacks: a live-activity count, the most
 * recently resumed activity, and a started/stopped tally kept in StackManager. Each pause detaches
 * the floating window and releases its visibility controller, and each resume shows both again, so
 * the floating window follows whichever activity is in the foreground.
 */
package app.lifecycle2

import android.app.Activity
import android.os.Bundle
import app.core.lifecycle.ActivityLifecycleAdapter
import app.emoji2.StackManager
import app.floating2.FloatingVisibilityController
import app.floating2.FloatingWindowManager
import java.lang.ref.WeakReference

/**
 * Activity 生命周期追踪器
 * 记录已创建的 Activity 数量和最近恢复的 Activity
 */
object ActivityLifecycleTracker : ActivityLifecycleAdapter() {

    /**
     * Held weakly so a finished activity can still be garbage-collected, in which case
     * getCurrentActivity returns null.
     */
    private var currentActivityRef: WeakReference<Activity>? = null
    /**
     * Created minus destroyed activities; zero means no activity instance exists.
     */
    private var activityCount = 0

    fun getActivityCount(): Int = activityCount

    fun getCurrentActivity(): Activity? = currentActivityRef?.get()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        super.onActivityCreated(activity, savedInstanceState)
        activityCount++
    }


    override fun onActivityDestroyed(activity: Activity) {
        activityCount--
    }

    override fun onActivityPaused(activity: Activity) {
        FloatingWindowManager.getInstance().detachFromActivity()
        FloatingVisibilityController.getInstance().release()
    }


    override fun onActivityResumed(activity: Activity) {
        currentActivityRef = WeakReference(activity)
        FloatingWindowManager.getInstance().show()
        FloatingVisibilityController.getInstance().notifyShow()
    }

    override fun onActivityStarted(activity: Activity) {
        super.onActivityStarted(activity)
        StackManager.instance.increase()
    }

    override fun onActivityStopped(activity: Activity) {
        super.onActivityStopped(activity)
        StackManager.instance.reduce()
    }
}
