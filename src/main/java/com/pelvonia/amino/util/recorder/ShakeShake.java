/*
 * Wraps ShakeDetector for callers. The constructor looks up the sensor and vibrator services once.
 * start builds a detector whose callback forwards to the optional OnShakeListener and then
 * vibrates for 300 ms, and stop unregisters it. The listener is read at each shake, so it can be
 * set before or after start.
 */
package com.pelvonia.amino.util.recorder;

import android.content.Context;
import android.hardware.SensorManager;
import android.os.Vibrator;

public class ShakeShake {

    private SensorManager sensorManager = null;
    private ShakeDetector detector;
    private final Vibrator vibrator;
    private OnShakeListener shakeListener = null;

    public ShakeShake(Context context) {
        sensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        this.shakeListener = listener;
    }

    /**
     * Each call creates a new detector and replaces the field. On a device without an
     * accelerometer, register returns false and no shakes arrive.
     */
    public void start() {
        detector = new ShakeDetector(new ShakeDetector.Listener() {
            @Override
            public void onShake() {
                if (shakeListener!= null) {
                    shakeListener.onShake();
                }

                if (vibrator != null) {
                    vibrator.vibrate(300);
                }
            }
        });

        if (sensorManager != null) {
            detector.register(sensorManager);
        }
    }

    /**
     * Does nothing before start. The detector stays in the field after unregistering, and start
     * can be called again.
     */
    public void stop() {

        if (detector != null){
            detector.unregister();
        }
    }
    public interface OnShakeListener {
        public void onShake();
    }
}
