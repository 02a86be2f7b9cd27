/*
 * Counts calls across the process and allows tracking data to be sent only while the count is
 * within a fixed limit.
 */
package com.pelvonia.amino.connection.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 发送限制器, 满足条件才可发送
 */
public class LimitedTrackers {

    private LimitedTrackers() {
    }

    private static final int MAX_SEND_COUNT = 1000;

    private static final AtomicInteger sendCount = new AtomicInteger(0);


    /**
     * 判断是否允许发送数据
     *
     * @param data 埋点数据
     * @return 是否允许发送
     */
    public static boolean sendTrackData(Object data) {
        // The count before the increment is compared, so counts 0 through 1000 pass. The first
        // 1001 calls return true and later ones return false.
        final int nowCount = sendCount.getAndIncrement();
        if (nowCount <= MAX_SEND_COUNT) {
            return true;
        } else {
            return false;
        }
    }

}
