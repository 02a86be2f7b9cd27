/*
 * Downloads an avatar frame image by URL and scales it to a height of frameSize dp while keeping
 * its aspect ratio, never narrower than a square. It then sets the bitmap on the view from the
 * main thread. An empty URL or an invalid bitmap does nothing.
 */
package app.user.profile.avatar;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavatro.cyvozo.base.utils.android.AndroidUnit;

import app.image2.BitmapUtils;

public class AvatarFrameLoader {

    public static void loadAvatarFrame(final SimpleDraweeView view, String url, final int frameSize) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        BitmapUtils.fetchBitmap(url, (bitmap, url1) -> {
            if (!BitmapUtils.isBitmapValid(bitmap)) {
                return;
            }

            final int targetSize = (int) AndroidUnit.DP.toPx(frameSize);
            int realSize = 0;
            // Width follows the aspect ratio: a 300 by 100 bitmap with a 90 px target gives 270. A
            // zero height leaves 0, which falls back below.
            if (bitmap.getHeight() > 0) {
                realSize = bitmap.getWidth() * targetSize / bitmap.getHeight();
            }

            // Width is raised to at least the target, so a tall image, for example 100 by 300, is
            // scaled to a 90 by 90 square.
            if (realSize <= 0 || realSize < targetSize) {
                realSize = targetSize;
            }
            final Bitmap bmap = BitmapUtils.scaleBitmap(bitmap, realSize, targetSize);

            // Posted to the main looper because the view may only be changed on the UI thread.
            new Handler(Looper.getMainLooper()).post(() -> {
                view.setImageBitmap(bmap);
            });
        });

    }

}
