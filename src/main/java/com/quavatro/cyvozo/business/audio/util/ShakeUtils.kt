/*
 * Ties shake detection to an activity's lifecycle. register builds an instance that looks up the
 * sensor and vibrator services and wraps a ShakeDetector. The detector's callback forwards each
 * shake to the optional listener and vibrates for 300 ms. The instance adds itself as a lifecycle
 * observer, so the detector is registered with the sensor manager on resume and unregistered on
 * pause. On destroy the held references are dropped.
 */
package com.quavatro.cyvozo.business.audio.util

import android.content.Context
import android.hardware.SensorManager
import android.os.Vibrator
import com.pelvonia.amino.util.recorder.ShakeDetector
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class ShakeUtils private constructor(var context: AppCompatActivity?) : LifecycleObserver {

    private var shakeListener: OnShakeListener? = null

    private var sensorManager: SensorManager? = null

    private var vibrator: Vibrator? = null

    private var detector: ShakeDetector? = null

    init {
        sensorManager = context?.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        vibrator = context?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        detector = ShakeDetector(object : ShakeDetector.Listener {
            override fun onShake() {
                // The listener field is read at shake time, so a listener set after register still
                // receives shakes.
                shakeListener?.shake()
                vibrator?.vibrate(300)
            }
        })
        context?.lifecycle?.addObserver(this)
    }

    companion object {
        @JvmStatic
        fun register(context: AppCompatActivity): ShakeUtils {
            return ShakeUtils(context)
        }
    }

    fun setOnShakeListener(onShakeListener: OnShakeListener) {
        shakeListener = onShakeListener
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // Both checks matter only after onDestroy has nulled sensorManager; until then, each
        // resume re-registers the detector.
        if (sensorManager != null && detector != null) {
            detector?.register(sensorManager!!)
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        detector?.unregister()
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // After destroy, a late shake callback forwards nothing and does not vibrate, because the
        // listener and vibrator are gone.
        context = null
        shakeListener = null
        sensorManager = null
        vibrator = null
    }

    interface OnShakeListener {
        fun shake()
    }
}
