// Stand-in for the imageloader.libin.com.images image loading library (not served): one request, loaded by Glide.
package imageloader.libin.com.images.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class SingleConfig {

    public interface BitmapListener {
        void onSuccess(Bitmap bitmap);

        void onFail();
    }

    public static class ConfigBuilder {
        private final Context context;
        private String url;
        private int scaleMode;
        private boolean asCircle;
        private int roundCornerDp;

        public ConfigBuilder(Context context) {
            this.context = context;
        }

        public ConfigBuilder url(String url) {
            this.url = url;
            return this;
        }

        /** One of Constants.CENTER_CROP, FIT_CENTER, CENTER_INSIDE. */
        public ConfigBuilder scale(int scaleMode) {
            this.scaleMode = scaleMode;
            return this;
        }

        public ConfigBuilder asCircle() {
            this.asCircle = true;
            return this;
        }

        /** Rounded corners of the given radius in dp. */
        public ConfigBuilder asRectRound(int roundCornerDp) {
            this.roundCornerDp = roundCornerDp;
            return this;
        }

        public ConfigBuilder asBitmap() {
            return this;
        }

        public void into(View targetView) {
            if (targetView instanceof ImageView) {
                RequestOptions options = new RequestOptions();
                if (scaleMode == Constants.CENTER_CROP) {
                    options = options.centerCrop();
                } else if (scaleMode == Constants.FIT_CENTER) {
                    options = options.fitCenter();
                } else if (scaleMode == Constants.CENTER_INSIDE) {
                    options = options.centerInside();
                }
                if (asCircle) {
                    options = options.circleCrop();
                } else if (roundCornerDp > 0) {
                    float density = context.getResources().getDisplayMetrics().density;
                    options = options.transform(new RoundedCorners(Math.round(roundCornerDp * density)));
                }
                Glide.with(context).load(url).apply(options).into((ImageView) targetView);
            }
        }

        public void into(BitmapListener listener) {
            Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    listener.onSuccess(resource);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    listener.onFail();
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        }
    }
}
