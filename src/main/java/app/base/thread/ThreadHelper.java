package app.base.thread;

import com.pelvonia.amino.base.utils.concurrent.ThreadPools;

/**
 * Set-up for the app's own long-running worker threads.
 */
public class ThreadHelper {

    /**
     * Called first thing in a worker thread's run(): the thread runs at background priority, so it
     * does not compete with the UI thread.
     */
    public static void initThread() {
        ThreadPools.setBgThreadPriority();
    }
}
