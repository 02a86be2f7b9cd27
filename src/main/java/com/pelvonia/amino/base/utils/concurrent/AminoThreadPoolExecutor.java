/*
 * Adds no behaviour to ThreadPoolExecutor: its one constructor passes every argument straight
 * through, so pools built with it behave exactly like that class.
 */
package com.pelvonia.amino.base.utils.concurrent;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The thread pool type that {@link ThreadPools} hands out.
 */
public class AminoThreadPoolExecutor extends ThreadPoolExecutor {

    public AminoThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                                   BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }
}
