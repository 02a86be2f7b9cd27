/*
 * Bridges Android memory callbacks to Fresco. Fresco registers its trimmables here. onTrimMemory
 * at moderate level or above, or onLowMemory, trims each trimmable. The trim type is foreground or
 * background depending on whether the app's process is showing. All access to the set goes through
 * one lock.
 */
package app.image;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;

import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.pelvonia.amino.base.utils.android.Processes;

import app.base.AppContext;

import java.util.HashSet;
import java.util.Set;

/**
 * A registry for memory trimmables for supporting memory use by the Fresco pipeline.
 * <p>
 * Clients who want to intervene with memory usage can register their trimmables here.
 */
public class MemoryTrimRegistry implements MemoryTrimmableRegistry, ComponentCallbacks2
{
    public final Object lock = new Object();
    /**
     * A HashSet, so registering the same trimmable twice keeps one entry, and unregistering an
     * absent one does nothing.
     */
    public final Set<MemoryTrimmable> trimmables = new HashSet<>();

    @Override
    public void onLowMemory()
    {
        final Context context = AppContext.getContext();
        MemoryTrimType trimType;
        // Checked on every call, using the package name as the process name.
        if (Processes.isProcessShowing(context, context.getPackageName()))
        {
            trimType = MemoryTrimType.OnSystemLowMemoryWhileAppInForeground;
        }
        else
        {
            trimType = MemoryTrimType.OnSystemLowMemoryWhileAppInBackground;
        }

        // Trimming under the lock keeps registration from changing the set while it is being
        // iterated.
        synchronized (lock)
        {
            for (MemoryTrimmable trimmable : trimmables)
            {
                trimmable.trim(trimType);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration)
    {
    }

    @Override
    public void onTrimMemory(int level)
    {
        // Levels below TRIM_MEMORY_MODERATE are ignored, e.g. TRIM_MEMORY_RUNNING_LOW,
        // TRIM_MEMORY_UI_HIDDEN and TRIM_MEMORY_BACKGROUND. MODERATE and COMPLETE run the full
        // low-memory trim.
        if (level < ComponentCallbacks2.TRIM_MEMORY_MODERATE)
        {
            return;
        }
        onLowMemory();
    }

    @Override
    public void registerMemoryTrimmable(MemoryTrimmable trimmable)
    {
        synchronized (lock)
        {
            trimmables.add(trimmable);
        }
    }

    @Override
    public void unregisterMemoryTrimmable(MemoryTrimmable trimmable)
    {
        synchronized (lock)
        {
            trimmables.remove(trimmable);
        }
    }
}
