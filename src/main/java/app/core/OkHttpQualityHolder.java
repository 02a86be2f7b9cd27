/*
 * Lazily creates and hands out one shared QualityMonitor whose listener logs only HTTP results
 * outside the 2xx range.
 */
package app.core;

import com.galleza.common.okhttpquality.internal.IkOkHttpMonitor;
import com.quavatro.cyvozo.logger.IKLog;

import app.http.quality.monitor.QualityMonitor;

public class OkHttpQualityHolder {

    public static volatile QualityMonitor monitor;

    /**
     * The first call builds the monitor while holding the class lock; every later call returns
     * that same instance.
     */
    public static QualityMonitor getMonitor() {
        synchronized (OkHttpQualityHolder.class) {
            if (monitor == null) {
                synchronized (OkHttpQualityHolder.class) {
                    if (monitor == null) {
                        monitor = new QualityMonitor(new QualityMonitor.QualityListener() {
                            @Override
                            public void onMonitor(IkOkHttpMonitor qualityAnalytics) {
                                // Example: codes 304 and 500 are logged, while 200 and 204 are
                                // not.
                                if (qualityAnalytics.getCode() > 299 || qualityAnalytics.getCode() < 200) {
                                    IKLog.d("OkHttpQuality", qualityAnalytics.toString(), new Object[0]);
                                }
                            }
                        });
                    }
                }
            }
            return monitor;
        }
    }
}
