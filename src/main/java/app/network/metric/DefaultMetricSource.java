/*
 * Reports ten fields, and every key reads as the value zero.
 */
package app.network.metric;

public class DefaultMetricSource implements MetricSource {

    @Override
    public long valueAt(int key) {
        long value = 0;
        return value;
    }

    @Override
    public int size() {
        return 10;
    }
}
