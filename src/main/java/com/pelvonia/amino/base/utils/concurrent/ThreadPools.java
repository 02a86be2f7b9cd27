/*
 * Holds the app's shared executors and background looper thread as suppliers, each built on the
 * first get and returned unchanged on every later call. Laziness comes from lazy, which wraps a
 * memoizing supplier in a synchronized one, so concurrent first calls still build only one
 * instance. EXECUTOR and executor are the same supplier object as IO_THREAD_POOL, and
 * handlerThread is the same object as LIGHT_WORK_BG_THREAD, so each alias shares one pool or
 * thread with its original.
 */
package com.pelvonia.amino.base.utils.concurrent;

import android.os.HandlerThread;
import android.os.Process;

import com.pelvonia.amino.base.utils.guava.Supplier;
import com.pelvonia.amino.base.utils.guava.Suppliers;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's shared threads, each made on first use.
 */
public class ThreadPools {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * Cached pool for blocking work (files, network).
     */
    public static final Supplier<AminoThreadPoolExecutor> IO_THREAD_POOL = lazy(new Supplier<AminoThreadPoolExecutor>() {
        @Override
        public AminoThreadPoolExecutor get() {
            // With no core threads and a SynchronousQueue, each task goes to an idle thread or a
            // new thread is made, without limit. Threads that stay idle for 60 seconds end.
            return new AminoThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(), namedFactory("io"));
        }
    });

    /**
     * Fixed pool, one thread per core, for CPU work.
     */
    public static final Supplier<AminoThreadPoolExecutor> COMPUTATION_THREAD_POOL = lazy(new Supplier<AminoThreadPoolExecutor>() {
        @Override
        public AminoThreadPoolExecutor get() {
            // At least 2 threads even on a single-core device, while 8 cores give 8. The unbounded
            // queue holds tasks that arrive while all threads are busy.
            int threads = Math.max(2, CPU_COUNT);
            return new AminoThreadPoolExecutor(threads, threads, 0L, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>(), namedFactory("computation"));
        }
    });

    /**
     * General purpose pool.
     */
    public static final Supplier<AminoThreadPoolExecutor> EXECUTOR = IO_THREAD_POOL;

    public static final Supplier<AminoThreadPoolExecutor> executor = IO_THREAD_POOL;

    /**
     * One background looper thread for small jobs, such as timed uploads.
     */
    public static final Supplier<HandlerThread> LIGHT_WORK_BG_THREAD = lazy(new Supplier<HandlerThread>() {
        @Override
        public HandlerThread get() {
            HandlerThread thread = new HandlerThread("light-work-bg", Process.THREAD_PRIORITY_BACKGROUND);
            // Started before it is handed out, so callers can take its Looper at once.
            thread.start();
            return thread;
        }
    });

    public static final Supplier<HandlerThread> handlerThread = LIGHT_WORK_BG_THREAD;

    private ThreadPools() {
    }

    /**
     * Lowers the calling thread to background priority.
     */
    public static void setBgThreadPriority() {
        // Affects only the thread that calls it, so call it from inside the task to be lowered.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
    }

    private static <T> Supplier<T> lazy(Supplier<T> supplier) {
        // The order matters: the synchronized wrapper is outside, so memoize's check and store
        // happen under one lock.
        return Suppliers.synchronizedSupplier(Suppliers.memoize(supplier));
    }

    private static ThreadFactory namedFactory(final String name) {
        return new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable runnable) {
                // Threads are numbered per factory starting from 1, e.g. io-1, io-2.
                return new Thread(runnable, name + "-" + count.incrementAndGet());
            }
        };
    }
}
