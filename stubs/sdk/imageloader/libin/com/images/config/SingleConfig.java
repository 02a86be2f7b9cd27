// Stand-in for the imageloader.libin.com.images image loading library (not served): one request, loaded by Glide.
package imageloader.libin.com.images.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class SingleConfig {

    public interface BitmapListener {
        void onSuccess(Bitmap bitmap);

        void onFail();
    }

    public static class ConfigBuilder {
        private final Context context;
        private Object model;
        private int scaleMode;
        private boolean asCircle;
        private boolean asSquare;
        private int roundCornerDp;
        private int widthPx;
        private int heightPx;
        private int priority;
        private Drawable placeholder;
        private boolean rgb565;
        private int borderWidth;
        private int borderColor;
        private RequestListener listener;

        public ConfigBuilder(Context context) {
            this.context = context;
        }

        public ConfigBuilder url(String url) {
            this.model = url;
            return this;
        }

        public ConfigBuilder load(String url) {
            return url(url);
        }

        public ConfigBuilder res(int resId) {
            this.model = resId;
            return this;
        }

        /** Target size in pixels; 0 or less keeps the view's size. */
        public ConfigBuilder overridePx(int widthPx, int heightPx) {
            this.widthPx = widthPx;
            this.heightPx = heightPx;
            return this;
        }

        /** One of Constants.PRIORITY_LOW .. PRIORITY_IMMEDIATE. */
        public ConfigBuilder priority(int priority) {
            this.priority = priority;
            return this;
        }

        /** Shown while loading; an empty colour sets none. */
        public ConfigBuilder placeholderColor(String color) {
            if (!TextUtils.isEmpty(color)) {
                this.placeholder = new ColorDrawable(Color.parseColor(color));
            }
            return this;
        }

        public ConfigBuilder placeholderDrawable(Drawable drawable) {
            this.placeholder = drawable;
            return this;
        }

        /** Decodes with RGB_565 (no alpha, half the memory) when true. */
        public ConfigBuilder rgb565(boolean rgb565) {
            this.rgb565 = rgb565;
            return this;
        }

        /** A ring of the given width (px) and colour around a circle picture; 0 draws none. */
        public ConfigBuilder withBorder(int borderWidthPx, int borderColor) {
            this.borderWidth = borderWidthPx;
            this.borderColor = borderColor;
            return this;
        }

        public ConfigBuilder listener(RequestListener listener) {
            this.listener = listener;
            return this;
        }

        /** Square picture: cropped from the centre to fill the view. */
        public ConfigBuilder asSquare() {
            this.asSquare = true;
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
                if (scaleMode == Constants.CENTER_CROP || asSquare) {
                    options = options.centerCrop();
                } else if (scaleMode == Constants.FIT_CENTER) {
                    options = options.fitCenter();
                } else if (scaleMode == Constants.CENTER_INSIDE) {
                    options = options.centerInside();
                }
                if (asCircle && borderWidth > 0) {
                    options = options.transform(new CircleCrop(), new CircleBorder(borderWidth, borderColor));
                } else if (asCircle) {
                    options = options.circleCrop();
                } else if (roundCornerDp > 0) {
                    float density = context.getResources().getDisplayMetrics().density;
                    options = options.transform(new RoundedCorners(Math.round(roundCornerDp * density)));
                }
                if (widthPx > 0 && heightPx > 0) {
                    options = options.override(widthPx, heightPx);
                }
                if (priority > 0) {
                    options = options.priority(glidePriority(priority));
                }
                if (placeholder != null) {
                    options = options.placeholder(placeholder);
                }
                if (rgb565) {
                    options = options.format(DecodeFormat.PREFER_RGB_565);
                }
                RequestBuilder<Drawable> request = Glide.with(context).load(model).apply(options);
                if (listener != null) {
                    request = request.listener(listener);
                }
                request.into((ImageView) targetView);
            }
        }

        private static Priority glidePriority(int priority) {
            switch (priority) {
                case Constants.PRIORITY_LOW:
                    return Priority.LOW;
                case Constants.PRIORITY_HIGH:
                    return Priority.HIGH;
                case Constants.PRIORITY_IMMEDIATE:
                    return Priority.IMMEDIATE;
                default:
                    return Priority.NORMAL;
            }
        }

        public void into(BitmapListener listener) {
            RequestOptions options = new RequestOptions();
            if (priority > 0) {
                options = options.priority(glidePriority(priority));
            }
            Glide.with(context).asBitmap().load(model).apply(options).into(new CustomTarget<Bitmap>() {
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

    /** Draws a ring of the given width and colour on the edge of an already circle-cropped picture. */
    private static class CircleBorder extends BitmapTransformation {
        private final int width;
        private final int color;

        CircleBorder(int width, int color) {
            this.width = width;
            this.color = color;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            Bitmap result = toTransform.isMutable() ? toTransform : toTransform.copy(Bitmap.Config.ARGB_8888, true);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(width);
            paint.setColor(color);
            float radius = (Math.min(result.getWidth(), result.getHeight()) - width) / 2f;
            new Canvas(result).drawCircle(result.getWidth() / 2f, result.getHeight() / 2f, radius, paint);
            return result;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof CircleBorder && ((CircleBorder) o).width == width && ((CircleBorder) o).color == color;
        }

        @Override
        public int hashCode() {
            return 31 * width + color;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(("CircleBorder" + width + "," + color).getBytes(Charset.forName("UTF-8")));
        }
    }
}
