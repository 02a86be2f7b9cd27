/*
 * Builds a cache file path for an image from its URL and a target size chosen by sizeType. The
 * constructor stores url, sizeType and mode, then fills height and width from sizeType, and
 * getCachePath hashes the URL together with those dimensions into a file name under the image
 * directory of AppDirs.
 */
package app.util2;

import com.ixvivo.starstar.R;

import app.base.AppContext;
import app.storage.AppDirs;
import ui.display.ScreenUtils;

/**
 * 图片缓存Key
 */
public class ImageCacheKey {

    /**
     * Read from a dimension resource once, at class load, and used as both sides of a thumbnail.
     */
    public static final  int    thumbSize            =    AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.iy);

    public String url = null;
    public int sizeType = 0;
    public int mode = 1;
    public int width = 0;
    public int height = 0;

    public ImageCacheKey(String url, int sizeType, int mode) {
        this.url = url;
        this.sizeType = sizeType;
        this.mode = mode;
        this.resolveHeight();
        this.resolveWidth();
    }

    public String getCachePath() {
        // The URL and the numbers are joined without separators before hashCode; url u at 100 by
        // 100 becomes u100100, so different sizes of one image map to different files.
        int key = (url + width + height).hashCode();
        String save_file = AppDirs.getImageDir() + "/" + CodecUtils.hashBytes(Integer.toString(key).getBytes());
        return save_file;
    }

    public final void resolveWidth() {
        // 2 uses the screen width, 1 the thumbnail size, and 10 gives -1; any other value keeps
        // the default 0.
        switch (sizeType) {
            case 2:
                width = ScreenUtils.getScreenWidth(AppContext.getContext());
                break;
            case 1:
                width = thumbSize;
                break;
            case 10:
                width = -1;
                break;
            default:
                break;
        }
    }

    public final void resolveHeight() {
        // Mirrors resolveWidth, so size type 2 gives a square whose sides equal the screen width.
        switch (sizeType) {
            case 2:
                height = ScreenUtils.getScreenWidth(AppContext.getContext());
                break;
            case 1:
                height = thumbSize;
                break;
            case 10:
                height = -1;
                break;
            default:
                break;
        }
    }

}
