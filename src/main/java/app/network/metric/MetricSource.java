/*
 * Exposes long metric values by integer key, plus the total number of fields.
 */
package app.network.metric;

public interface MetricSource {
    long valueAt(int key);

    /**
     * @return 字段总数
     */
    int size();
}
