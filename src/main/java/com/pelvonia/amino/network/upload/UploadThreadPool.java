/*
 * Supplies upload tasks with the executor from ThreadPools.EXECUTOR, looked up on every call.
 */
package com.pelvonia.amino.network.upload;

import com.pelvonia.amino.base.utils.concurrent.AminoThreadPoolExecutor;
import com.pelvonia.amino.base.utils.concurrent.ThreadPools;

class UploadThreadPool {

    AminoThreadPoolExecutor getExecutor() {
        return ThreadPools.EXECUTOR.get();
    }
}
