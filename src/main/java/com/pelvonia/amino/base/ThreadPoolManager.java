/*
 * Hands out one main-thread Handler and two shared executors, one for computation work and one for
 * IO, so callers never build their own pools.
 */
package com.pelvonia.amino.base;

import android.os.Handler;
import android.os.Looper;

import com.pelvonia.amino.base.utils.concurrent.AminoThreadPoolExecutor;
import com.pelvonia.amino.base.utils.concurrent.ThreadPools;

public class ThreadPoolManager {

    private static Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static AminoThreadPoolExecutor sPoolExecutors;
    private static AminoThreadPoolExecutor sIOExecutors;

    static {
        // Both pools are fetched once, when the class first loads, and every later submit or
        // submitIO call reuses them.
        sPoolExecutors = ThreadPools.COMPUTATION_THREAD_POOL.get();
        sIOExecutors = ThreadPools.IO_THREAD_POOL.get();
    }

    public static Handler getMainHandler() {
        return sMainHandler;
    }

    public static void submit(Runnable task) {
        sPoolExecutors.submit(task);
    }

    public static void submitIO(Runnable task) {
        sIOExecutors.submit(task);
    }

}
