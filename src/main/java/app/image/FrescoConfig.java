/*
 * Assembles Fresco's image pipeline configuration and initialises Fresco with it. Images are
 * fetched with the app's DNS-backed OkHttp client. The memory cache is sized by
 * BitmapMemoryCacheSupplier, and pipeline work runs on ExecutorSupplierImpl. A MemoryTrimRegistry
 * is registered with the context so system memory callbacks reach Fresco. Main and small-image
 * disk caches are set up under the image directory.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.util.ByteConstants;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import app.core.HttpClients;
import app.base.AppContext;
import app.storage.AppDirs;

import java.io.File;

public class FrescoConfig
{
    /**
     * RGB_565 uses 2 bytes per pixel with no alpha, half the memory of ARGB_8888.
     */
    @NonNull
    public static Bitmap.Config getBitmapConfig()
    {
        return Bitmap.Config.RGB_565;
    }

    public static String getBaseDirectory()
    {
        return AppDirs.getImageDir();
    }

    // *************************************************************************************************************
    // Disk Cache
    // *************************************************************************************************************
    public static DiskCacheConfig createMainDiskConfig()
    {
        // Plain concatenation, so getBaseDirectory must end with a separator for "cache" to land
        // inside it. The directory made here matches the base path plus the name given to the
        // builder below.
        String diskBaseDir = getBaseDirectory() + "cache";
        File diskBaseFile = new File(diskBaseDir);
        if (!diskBaseFile.exists())
        {
            diskBaseFile.mkdirs();
        }

        // Limits are 40 MB normally, 20 MB on low disk space and 10 MB on very low disk space.
        return DiskCacheConfig.newBuilder(AppContext.getContext())
                              .setBaseDirectoryPath(new File(getBaseDirectory()))
                              .setBaseDirectoryName("cache")
                              .setMaxCacheSize(40 * ByteConstants.MB)
                              .setMaxCacheSizeOnLowDiskSpace(20 * ByteConstants.MB)
                              .setMaxCacheSizeOnVeryLowDiskSpace(10 * ByteConstants.MB)
                              .setVersion(0)
                              .build();
    }

    /**
     * Uses the same limits as the main cache but a separate "small" base directory, so small
     * images are cached apart from the main cache.
     */
    public static DiskCacheConfig createSmallDiskConfig()
    {
        String diskBaseDir = getBaseDirectory() + "small" + File.separator + "cache";
        File diskBaseFile = new File(diskBaseDir);
        if (!diskBaseFile.exists())
        {
            diskBaseFile.mkdirs();
        }

        return DiskCacheConfig.newBuilder(AppContext.getContext())
                              .setBaseDirectoryPath(new File(getBaseDirectory() + "small"))
                              .setBaseDirectoryName("cache")
                              .setMaxCacheSize(40 * ByteConstants.MB)
                              .setMaxCacheSizeOnLowDiskSpace(20 * ByteConstants.MB)
                              .setMaxCacheSizeOnVeryLowDiskSpace(10 * ByteConstants.MB)
                              .setVersion(0)
                              .build();
    }

    /**
     * Returns the builder unbuilt so callers can still adjust it. Each call creates and registers
     * a new trim registry and creates both disk directories.
     */
    public static ImagePipelineConfig.Builder createPipelineConfig(Context context)
    {
        MemoryTrimRegistry memoryTrimRegistry = new MemoryTrimRegistry();
        // The same object is passed to setMemoryTrimmableRegistry below, so system trim callbacks
        // reach the trimmables Fresco registers.
        context.registerComponentCallbacks(memoryTrimRegistry);

        return OkHttpImagePipelineConfigFactory.newBuilder(context, HttpClients.INSTANCE.getDnsClient())
                                               .setBitmapMemoryCacheParamsSupplier(new BitmapMemoryCacheSupplier(AppContext.getActivityManager()))
                                               .setBitmapsConfig(getBitmapConfig())
                                               .setDownsampleEnabled(true)
                                               .setExecutorSupplier(new ExecutorSupplierImpl())
                                               .setMainDiskCacheConfig(createMainDiskConfig())
                                               .setSmallImageDiskCacheConfig(createSmallDiskConfig())
                                               .setMemoryTrimmableRegistry(memoryTrimRegistry);
    }

    /**
     * Must run before any Fresco view is inflated or the pipeline is used.
     */
    public static void initFresco(Context context)
    {
        Fresco.initialize(context,
                          createPipelineConfig(context).build());
    }
}
