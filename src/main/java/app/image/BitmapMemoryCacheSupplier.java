/*
 * Supplies Fresco's bitmap memory cache limits, sizing the cache from the per-app memory class
 * that ActivityManager reports.
 */
package app.image;

import android.app.ActivityManager;

import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

import app.base.AppContext;

/**
 * 根据应用可用内存计算 Fresco 位图内存缓存大小
 */
public class BitmapMemoryCacheSupplier implements Supplier<MemoryCacheParams>
{
    public final ActivityManager activityManager;

    public BitmapMemoryCacheSupplier(ActivityManager activityManager)
    {
        this.activityManager = activityManager;
    }

    @Override
    public MemoryCacheParams get()
    {
        int maxCacheSize = computeMaxCacheSize();

        if (AppContext.isDebug())
        {
            String message = "maxCacheSize = " + maxCacheSize;
        }

        // The arguments are the cache size in bytes, at most 256 entries, and no limit on eviction
        // queue size, eviction queue entries or single entry size.
        return new MemoryCacheParams(maxCacheSize, 256, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public final int computeMaxCacheSize()
    {
        int memMb = this.activityManager.getMemoryClass();
        // getMemoryClass returns megabytes; multiplying by 1048576 converts them to bytes.
        int maxMemory = Math.min(1048576 * memMb, Integer.MAX_VALUE);

        int result;
        // Tiers: below 32 MB gives 4 MB, below 64 MB gives 6 MB, and otherwise a fifth of memory
        // capped at 20 MB. For example, 256 MB gives min(20 MB, 51.2 MB) = 20 MB, and 80 MB gives
        // 16 MB.
        if (maxMemory < ByteConstants.MB * 32)
        {
            result = ByteConstants.MB * 4;
        }
        else if (maxMemory < ByteConstants.MB * 64)
        {
            result = ByteConstants.MB * 6;
        }
        else
        {
            result = Math.min(ByteConstants.MB * 20, maxMemory / 5);
        }

        return result;
    }
}
