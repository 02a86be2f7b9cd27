// Stand-in for the imageloader.libin.com.images image loading library (not served): requests go to Glide.
package imageloader.libin.com.images.loader;

import android.content.Context;

import imageloader.libin.com.images.config.SingleConfig;
import imageloader.libin.com.images.utils.DownLoadImageService;

public class ImageLoader {

    public static SingleConfig.ConfigBuilder with(Context context) {
        return new SingleConfig.ConfigBuilder(context);
    }

    /** Saves the service's bitmap on a worker thread; the service calls back when done. */
    public static void saveImageIntoGallery(DownLoadImageService service) {
        new Thread(service).start();
    }
}
