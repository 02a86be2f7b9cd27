// Stand-in for the imageloader.libin.com.images image loading library (not served): a Glide target that downloads a
// picture into a file and reports the start and end of the download.
package imageloader.libin.com.images.loader;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

public abstract class ImageDownloadTarget extends CustomTarget<File> {
    /** The caller hands the same url to Glide's load(). */
    public ImageDownloadTarget(String url) {
    }

    public abstract void onDownloadStart();

    /** Percent 0..100 of the download; Glide reports no byte progress, so only onDownloadFinish marks the end. */
    public abstract void onProgress(int progress);

    public abstract void onDownloadFinish();

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        super.onLoadStarted(placeholder);
        onDownloadStart();
    }

    @Override
    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
        onDownloadFinish();
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
