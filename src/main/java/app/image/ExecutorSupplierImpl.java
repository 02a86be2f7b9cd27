/*
 * Gives Fresco's image pipeline executors taken from the app's executor groups. Local storage
 * reads, local storage writes and thumbnail work all share one executor. Background tasks get a
 * second executor from the same provider, decoding draws from a secondary group, and lightweight
 * tasks get their own pool. The executors are created once in the constructor and returned
 * unchanged afterwards.
 */
package app.image;

import com.facebook.imagepipeline.core.ExecutorSupplier;
import com.quavatro.cyvozo.base.utils.concurrent.InkeThreadFactory;

import app.base.core.executor.ExecutorGroup;
import app.base.core.executor.ExecutorGroups;
import com.pelvonia.amino.base.utils.concurrent.ThreadPools;

import java.util.concurrent.Executor;

public class ExecutorSupplierImpl implements ExecutorSupplier
{
    public final Executor localStorageExecutor;
    public final Executor decodeExecutor;
    public final Executor backgroundExecutor;
    public final Executor lightweightExecutor;

    public ExecutorSupplierImpl()
    {
        Supplier<ExecutorGroup> groupProvider = ExecutorGroups.groupProvider;
        // groupProvider.get is called twice here; whether both calls return the same executor
        // depends on the provider.
        localStorageExecutor = groupProvider.get();
        decodeExecutor = ExecutorGroups.secondaryGroupProvider.get();
        backgroundExecutor = groupProvider.get();
        // Created with a size of 1 and a factory whose threads are named Fresco-Light-Work.
        lightweightExecutor = ThreadPools.createExecutor(1, new InkeThreadFactory("Fresco-Light-Work", 10, false));
    }

    @Override
    public Executor forBackgroundTasks()
    {
        return backgroundExecutor;
    }

    @Override
    public Executor forDecode()
    {
        return decodeExecutor;
    }

    @Override
    public Executor forLightweightBackgroundTasks()
    {
        return lightweightExecutor;
    }

    @Override
    public Executor forLocalStorageRead()
    {
        return localStorageExecutor;
    }

    @Override
    public Executor forLocalStorageWrite()
    {
        // Writes share the executor used for reads.
        return localStorageExecutor;
    }

    @Override
    public Executor forThumbnailProducer()
    {
        return localStorageExecutor;
    }
}
