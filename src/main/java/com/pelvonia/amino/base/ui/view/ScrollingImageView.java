/*
 * Draws a bitmap whose vertical offset changes every frame, bouncing between the bitmap's top and
 * bottom. The constructor reads initial state, speed and source from the ParallaxView attributes,
 * loads the bitmap through the static bitmapLoader and starts the animation when initialState is
 * 0. Each onDraw tiles the bitmaps from offset down to the clip height, reverses speed at either
 * end, advances offset and posts the next frame while running. start, stop and setSpeed only
 * change state and request redraws. viewHeight comes from setViewHeight or, if it is still zero
 * after inflation, from a one-shot layout listener.
 */
package com.pelvonia.amino.base.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.pelvonia.amino.base.ui.R;

import java.util.Collections;
import java.util.List;

public class ScrollingImageView extends View {

    private static final String TAG = "ScrollingImageView";

    // 初始化配置
    // offset 起始图片位置 当前 Image 位于第一个图片的哪个位置
    private float offset = 0.0F;
    // 移动速度
    private float speed;

    /**
     * Reused on every frame instead of allocating a new Rect during drawing.
     */
    private Rect clipBounds = new Rect();

    /**
     * Position in bitmapIndexes of the bitmap drawn first at offset.
     */
    private int currentIndex = 0;
    /**
     * Height of the loaded bitmap, used as the lower bound for the bounce. It stays 0 if loading
     * returned null.
     */
    private int bitmapHeight = 0;
    private int viewHeight = 0;

    /**
     * Removes itself after the first layout, so viewHeight records only the first measured height.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @SuppressWarnings("deprecation")
        @Override
        public void onGlobalLayout() {
            viewHeight = getMeasuredHeight();
            getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    };

    @SuppressWarnings("deprecation")
    public ScrollingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ParallaxView, 0, 0);
        boolean start;
        try {
            // An initialState of 0 (also the default) means the view starts animating as soon as
            // it is constructed.
            start = a.getInt(R.styleable.ParallaxView_initialState, 0) == 0;
            // Read as a dimension, so the value is in pixels moved per frame, with 10 px as the
            // default.
            speed = a.getDimension(R.styleable.ParallaxView_speed, 10.0f);
            srcResId = a.getResourceId(R.styleable.ParallaxView_src, 0);
            setBitmap(srcResId);
        } finally {
            a.recycle();
        }

        if (start) {
            start();
        }
    }

    private void setBitmap(int srcResId) {
        // If the loader returns null, bitmaps becomes empty, bitmapIndexes stays unset and onDraw
        // draws nothing.
        Bitmap bitmap = bitmapLoader.loadBitmap(getContext(), srcResId);
        if (bitmap != null) {
            bitmaps = Collections.singletonList(bitmap);
            bitmapIndexes = new int[]{0};
            bitmapHeight = bitmaps.get(0).getHeight();
        } else {
            bitmaps = Collections.emptyList();
        }
    }

    /**
     * 高度未设置时，在布局完成后读取测量高度
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Registers the listener only when setViewHeight has not already supplied a height.
        if (viewHeight == 0) {
            getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    private List<Bitmap> bitmaps;
    private int[] bitmapIndexes;
    private boolean running;
    private int srcResId;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Returns before any drawing or frame posting, so a view with no bitmap never animates
        // even if running is true.
        if (canvas == null || bitmaps.isEmpty()) {
            return;
        }
        canvas.getClipBounds(clipBounds);

        // Wraps offset once a whole bitmap has scrolled past the top. With a single 500 px bitmap,
        // an offset of -520 becomes -20 and the index stays 0.
        while (offset <= -getBitmap(currentIndex).getHeight()) {
            offset += getBitmap(currentIndex).getHeight();
            currentIndex = (currentIndex + 1) % bitmapIndexes.length;
        }

        float topEdge = offset;
        // Tiles the bitmaps until the next top edge passes the clip height. With an offset of -20,
        // a 500 px bitmap and an 800 px clip, it draws at -20 and at 480.
        for (int i = 0; topEdge < clipBounds.height(); i++) {
            int index = (currentIndex + i) % bitmapIndexes.length;
            Bitmap bitmap = getBitmap(index);
            int height = bitmap.getHeight();
            canvas.drawBitmap(bitmap, 0, topEdge, null);
            topEdge += height;
        }

        // 滚动到图片底部时反转方向
        if (Math.abs(offset) + Math.abs(speed) + viewHeight >= bitmapHeight) {
            speed = -speed;
        }

        // 回到图片顶部时反转方向
        if (offset + Math.abs(speed) > 0 && speed < 0) {
            Log.d(TAG, "onDraw speed 反转 2");
            speed = -speed;
        }

        // A positive speed moves offset toward negative values, which scrolls the content up. A
        // speed of 0 stops frames from being posted even though running stays true.
        if (running && speed != 0) {
            if (speed > 0) {
                Log.d(TAG, "onDraw offset 2:" + offset);
                offset -= Math.abs(speed);
            } else {
                offset += Math.abs(speed);
                Log.d(TAG, "onDraw offset 2:" + offset);
            }

            // From API 16, the redraw is timed to the next animation frame.
            if (Build.VERSION.SDK_INT >= 16) {
                postInvalidateOnAnimation();
            } else {
                postInvalidate();
            }
        }
    }

    private Bitmap getBitmap(int bitmapIndex) {
        // Index lookups go through bitmapIndexes into the bitmap list.
        return bitmaps.get(bitmapIndexes[bitmapIndex]);
    }

    /**
     * 设置srcResId
     */
    public void setSrcByResId(int resId) {
        // Ignored while animating, so the source can change only after stop. No redraw is
        // requested here.
        if (running) {
            return;
        }
        this.srcResId = resId;
        setBitmap(srcResId);
    }

    /**
     * 设置视图高度
     */
    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        // Posts a frame only while running, which also resumes the loop after a speed of 0 had
        // stopped it.
        if (running) {
            if (Build.VERSION.SDK_INT >= 16) {
                postInvalidateOnAnimation();
            } else {
                postInvalidate();
            }
        }
    }

    public void start() {
        if (!running) {
            running = true;
            if (Build.VERSION.SDK_INT >= 16) {
                postInvalidateOnAnimation();
            } else {
                postInvalidate();
            }
        }
    }

    public void stop() {
        if (running) {
            running = false;
            // One more draw with running false renders the current offset without advancing it or
            // posting further frames.
            invalidate();
        }
    }

    public interface ScrollingImageViewBitmapLoader {
        public Bitmap loadBitmap(Context context, int reqId);
    }

    /**
     * Shared by all instances and used in the constructor, so a replacement must be assigned
     * before the view is inflated.
     */
    public static ScrollingImageViewBitmapLoader bitmapLoader = new ScrollingImageViewBitmapLoader() {
        @Override
        public Bitmap loadBitmap(Context context, int reqId) {
            return BitmapFactory.decodeResource(context.getResources(), reqId);
        }
    };
}
