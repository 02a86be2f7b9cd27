/*
 * Detects shakes from the accelerometer. Each sensor event is classed as accelerating when its
 * magnitude exceeds threshold and is appended to a time-ordered SampleQueue. When the queue spans
 * at least 0.25 s and enough of its samples are accelerating, the queue is cleared and the
 * listener is called. Samples are linked nodes recycled through SamplePool instead of being
 * allocated per event.
 */
package com.pelvonia.amino.util.recorder;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

public class ShakeDetector implements SensorEventListener {
  public interface Listener {
    void onShake();
  }

  private final Listener listener;

  private final SampleQueue sampleQueue = new SampleQueue();

  private Sensor accelerometer;

  private int threshold = DEFAULT_THRESHOLD;

  private SensorManager sensorManager;

  /**
   * These are compared with the acceleration magnitude in isShakeEvent, so a larger number needs
   * stronger motion: HIGH_SENSITIVITY (15) needs more than LOW_SENSITIVITY (11).
   */
  public static final int LOW_SENSITIVITY = 11;
  public static final int MEDIUM_SENSITIVITY = 13;
  public static final int HIGH_SENSITIVITY = 15;

  private static final int DEFAULT_THRESHOLD = MEDIUM_SENSITIVITY;

  public ShakeDetector(Listener listener) {
    this.listener = listener;
  }

  /**
   * Returns true at once while already registered. It returns false when the device has no
   * accelerometer, leaving nothing registered.
   */
  public boolean register(SensorManager manager) {
    if (accelerometer != null) {
      return true;
    }

    accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    if (accelerometer != null) {
      sensorManager = manager;
      sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
    }

    return accelerometer != null;
  }

  /**
   * Clears pending samples so a later register starts with an empty window.
   */
  public void unregister() {
    if (accelerometer != null) {
      sampleQueue.clear();
      sensorManager.unregisterListener(this, accelerometer);
      sensorManager = null;
      accelerometer = null;
    }
  }

  /**
   * Takes effect from the next event; no range is checked.
   */
  public void setSensitivity(int accelerationThreshold) {
    threshold = accelerationThreshold;
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    boolean accelerating = isShakeEvent(event);
    long timestamp = event.timestamp;
    sampleQueue.add(timestamp, accelerating);
    if (sampleQueue.isShaking()) {
      // Clearing before the callback keeps the samples that caused this shake from firing it
      // again, so a new shake needs a fresh 0.25 s of samples.
      sampleQueue.clear();
      listener.onShake();
    }
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }


  private boolean isShakeEvent(SensorEvent event) {
    float x = event.values[0];
    float y = event.values[1];
    float z = event.values[2];
    // Squared magnitude is compared with the squared threshold to avoid a square root. Gravity
    // alone, about 9.8 on one axis, gives about 96, under 169 for the default 13, while (10, 10,
    // 0) gives 200 and counts.
    double LinearAcceleration = x * x + y * y + z * z;
    return LinearAcceleration > threshold * threshold;
  }

  static class SampleQueue {
    private static final long WINDOW_NS = 500000000;

    private static final long MIN_SPAN_NS = 250000000;
    private static final int MIN_QUEUE_SIZE = 4;
    private final SamplePool pool = new SamplePool();

    private Sample oldest;
    private Sample newest;
    private int sampleCount;
    private int acceleratingCount;

    /**
     * Eviction uses the incoming timestamp, so the 0.5 s window is measured back from the newest
     * sample.
     */
    void add(long timeNs, boolean accelerating) {
      evictOld(timeNs - WINDOW_NS);

      // A pooled sample still carries its old next link, so that link is reset before the sample
      // goes at the tail.
      Sample sample = pool.obtain();
      sample.timeNs = timeNs;
      sample.shaking = accelerating;
      sample.next = null;
      if (newest != null) {
        newest.next = sample;
      }
      newest = sample;
      if (oldest == null) {
        oldest = sample;
      }

      sampleCount++;
      if (accelerating) {
        acceleratingCount++;
      }
    }

    void clear() {
      while (oldest != null) {
        Sample next = oldest.next;
        pool.recycle(oldest);
        oldest = next;
      }
      newest = null;
      sampleCount = 0;
      acceleratingCount = 0;
    }

    void evictOld(long minTimeNs) {
      // Eviction stops once fewer than four samples remain, so at least three older samples
      // survive a pause. The subtraction form keeps the comparison correct if nanosecond
      // timestamps wrap.
      while (sampleCount >= MIN_QUEUE_SIZE && oldest != null && minTimeNs - oldest.timeNs > 0) {
        Sample removed = oldest;
        if (removed.shaking) {
          acceleratingCount--;
        }
        sampleCount--;

        oldest = removed.next;
        if (oldest == null) {
          newest = null;
        }
        pool.recycle(removed);
      }
    }

    /**
     * The list holds the live Sample objects, oldest first, not copies.
     */
    List<Sample> toList() {
      List<Sample> list = new ArrayList<Sample>();
      for (Sample s = oldest; s != null; s = s.next) {
        list.add(s);
      }
      return list;
    }

    // Shaking when the samples span long enough and about three quarters of them are accelerating
    boolean isShaking() {
      // With 8 samples the bar is 4 + 2 = 6 accelerating; with 5 samples it is 2 + 1 = 3, which is
      // 60%.
      return newest != null
          && oldest != null
          && newest.timeNs - oldest.timeNs >= MIN_SPAN_NS
          && acceleratingCount >= (sampleCount >> 1) + (sampleCount >> 2);
    }
  }

  /**
   * Free list threaded through the next field: obtain pops the head or allocates when the list is
   * empty, and recycle pushes. No synchronization is used.
   */
  static class SamplePool {
    private Sample head;

    Sample obtain() {
      Sample sample = head;
      if (sample == null) {
        sample = new Sample();
      } else {
        head = sample.next;
      }
      return sample;
    }

    void recycle(Sample sample) {
      sample.next = head;
      head = sample;
    }
  }

  static class Sample {
    long timeNs;

    boolean shaking;

    Sample next;
  }
}
