/*
 * Detects shakes from accelerometer events. Each event counts as accelerating when its magnitude
 * exceeds threshold; it is added to a sliding ShakeWindow, and when the window reports a shake,
 * the window is cleared and the listener fires. ShakeWindow keeps samples in a singly linked list
 * whose nodes are recycled through EntryPool, so steady sampling at the fastest rate does not
 * allocate a node per event. register must come before events arrive, and unregister releases the
 * sensor and empties the window.
 */
package app.sensor.shake;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇检测器。
 */
public class SensorShakeDetector implements SensorEventListener {

    public final ShakeListener listener;
    public final ShakeWindow window = new ShakeWindow();

    public SensorManager sensorManager;
    public Sensor sensor;
    /**
     * Compared with the squared magnitude, so 13 means a squared magnitude above 169; gravity
     * alone, about 9.8, stays below it.
     */
    public int threshold = 13;

    public SensorShakeDetector(ShakeListener listener) {
        this.listener = listener;
    }

    /**
     * 注册传感器监听。
     */
    public boolean register(SensorManager sensorManager) {
        // Repeated calls while registered return true without adding a second registration.
        if (sensor != null) {
            return true;
        }

        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        this.sensor = sensor;
        if (sensor != null) {
            this.sensorManager = sensorManager;
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
        }
        // False when the device has no accelerometer; the detector then stays unregistered, and a
        // later call tries again.
        return this.sensor != null;
    }

    /**
     * 注销传感器监听。
     */
    public void unregister() {
        if (sensor != null) {
            // Clearing returns every node to the pool, so a later register starts from an empty
            // window rather than stale samples.
            window.clear();
            sensorManager.unregisterListener(this, sensor);
            sensorManager = null;
            sensor = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        final boolean accelerating = isShake(event);
        final long timestamp = event.timestamp;
        window.addSample(timestamp, accelerating);
        // Clearing after a detection means at least 250 ms of new samples must build up before the
        // next onShake, so one shake does not fire on every event.
        if (window.isShaking()) {
            window.clear();
            listener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * 判断当前采样是否达到摇动阈值。
     */
    public final boolean isShake(SensorEvent event) {
        float gx = event.values[SensorManager.DATA_X];
        float gy = event.values[SensorManager.DATA_Y];
        float gz = event.values[SensorManager.DATA_Z];
        // Squared values avoid a square root; for example, values 10, 5 and 5 give 150, below 169,
        // so that sample does not count as accelerating.
        double accel = gx * gx + gy * gy + gz * gz;
        return accel > threshold * threshold;
    }

    public interface ShakeListener {
        void onShake();
    }

    /**
     * 摇动采样节点回收池。
     */
    public static class EntryPool {
        /**
         * Top of a stack of free nodes linked through next; null when the pool is empty.
         */
        public SampleEntry head;

        /**
         * 获取一个可复用节点。
         */
        public SampleEntry obtain() {
            // Pops the top node or allocates a new one; a popped node still points into the free
            // list, so the caller must reset next.
            SampleEntry entry = head;
            if (entry == null) {
                entry = new SampleEntry();
            } else {
                head = entry.next;
            }
            return entry;
        }

        /**
         * 回收节点以便复用。
         */
        public void recycle(SampleEntry entry) {
            // Pushing overwrites next, so the caller must already hold the entry's successor if it
            // still needs it.
            entry.next = head;
            head = entry;
        }
    }

    /**
     * 单次采样节点。
     */
    public static class SampleEntry {
        public long timestamp;
        public boolean accelerating;
        public SampleEntry next;
    }

    /**
     * 摇动判定窗口。
     */
    public static class ShakeWindow {
        public final EntryPool pool = new EntryPool();
        /** 判断摇动的窗口大小（纳秒） */
        private static final long TIME_WINDOW = 500_000_000L;
        /** 判定摇动所需的最小窗口跨度（纳秒） */
        private static final long MIN_WINDOW = 250_000_000L;
        /** 裁剪旧数据时至少保留的采样数量 */
        private static final int THRESHOLD = 4;
        /**
         * Count of all samples and of accelerating samples currently in the list; first and last
         * are either both null or both set.
         */
        public int count;
        public int positiveCount;
        public SampleEntry first;
        public SampleEntry last;

        /**
         * 记录一次采样结果，并在窗口过长时裁剪旧数据。
         */
        public void addSample(long timeNs, boolean accelerating) {
            //判断摇动的窗口大小 = 当前时间 - 判断窗口
            long curBound = timeNs - TIME_WINDOW;
            // Trims before appending: samples more than 500 ms older than the new one are dropped,
            // but trimming stops at three, so with the new sample at least four remain.
            trimWindow(curBound);

            //设置当前采样数据
            SampleEntry entry = pool.obtain();
            entry.timestamp = timeNs;
            entry.accelerating = accelerating;
            // A pooled node may still point at another free node, so next is cleared before it
            // becomes the tail.
            entry.next = null;
            if (last != null) {
                last.next = entry;
            }
            last = entry;
            if (first == null) {
                first = entry;
            }
            count++;
            if (accelerating) {
                positiveCount++;
            }
        }

        /**
         * 清空当前采样窗口。
         */
        public void clear() {
            /**Clear the list*/
            SampleEntry entry = first;
            // Saves next before recycling, because recycle overwrites it with the pool head.
            while (entry != null) {
                SampleEntry next = entry.next;
                pool.recycle(entry);
                entry = next;
            }
            first = null;
            last = null;
            count = 0;
            positiveCount = 0;
        }

        /**
         * 根据当前窗口判断是否出现摇动特征。
         */
        public boolean isShaking() {
            // Example of the rule below: 8 samples spanning 300 ms need (8>>1)+(8>>2) = 6
            // accelerating ones, and the shifts round down, so 5 samples need 3; any span under
            // 250 ms never counts.
            if (last == null || first == null) {
                return false;
            }
            //窗口跨度不足最小间隔时不触发摇动
            if (last.timestamp - first.timestamp < MIN_WINDOW) {
                return false;
            }

            /**
             * positiveCount：判断摇动的窗口内加速采样点数
             * count：判断摇动的窗口内总采样点数
             * 只有加速数至少占总采样数的 3/4 才触发摇动
             */
            return positiveCount >= (count >> 1) + (count >> 2);
        }

        /**
         * 删除窗口外的旧采样点。
         */
        public void trimWindow(long curBound) {
            //至少保留 THRESHOLD 个采样点
            while (count >= THRESHOLD && first != null && curBound - first.timestamp > 0) {
                // positiveCount drops together with count, so the ratio in isShaking covers only
                // the samples that remain.
                if (first.accelerating) {
                    positiveCount--;
                }
                count--;
                SampleEntry removed = first;
                SampleEntry next = first.next;
                first = next;
                if (next == null) {
                    last = null;
                }
                // Recycled only after first has moved on, because recycle rewrites removed.next.
                pool.recycle(removed);
            }
        }
    }
}
