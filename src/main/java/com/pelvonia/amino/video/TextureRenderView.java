/*
 * Gives a player a Surface over this TextureView's texture and sizes the view to the video.
 * setVideoSize, setVideoRotation and setFullScreenMode each store a value and request layout.
 * onMeasure then fits the stored size into the space offered, swapping width and height for
 * quarter turns. The Surface exists from onSurfaceTextureAvailable until onSurfaceTextureDestroyed
 * or releaseView, and the listener is told when it becomes ready and when the texture goes.
 */
package com.pelvonia.amino.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

/**
 * The view a video is drawn on. It keeps the video's aspect ratio inside the space it is given and
 * tells its listener when its surface is ready or gone.
 */
public class TextureRenderView extends TextureView implements IVideoRenderView, TextureView.SurfaceTextureListener {

    private IVideoRenderListener renderListener;
    private Surface surface;
    private int videoWidth;
    private int videoHeight;
    /**
     * Degrees; any value not a multiple of 180, such as 90 or -90, makes onMeasure and
     * isLandscapeFullScreenPlay swap width and height.
     */
    private int videoRotation;
    /**
     * When set, onMeasure always keeps the offered width and derives the height, even when that
     * height is larger than the offered one.
     */
    private boolean isFullScreenMode;

    public TextureRenderView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public void setOnRenderListener(IVideoRenderListener listener) {
        this.renderListener = listener;
    }

    public void setFullScreenMode(boolean fullScreenMode) {
        this.isFullScreenMode = fullScreenMode;
        requestLayout();
    }

    /** A video wider than high plays full screen in landscape. */
    public boolean isLandscapeFullScreenPlay() {
        boolean rotated = videoRotation % 180 != 0;
        int width = rotated ? videoHeight : videoWidth;
        int height = rotated ? videoWidth : videoHeight;
        return width > height;
    }

    @Override
    public Surface getSurface() {
        return surface;
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        requestLayout();
    }

    @Override
    public void setVideoRotation(int degree) {
        this.videoRotation = degree;
        // The view itself is turned; onMeasure swaps the sides so that the turned picture still
        // fits.
        setRotation(degree);
        requestLayout();
    }

    @Override
    public void releaseView() {
        // The listener is dropped first, so a later destroyed callback reports nothing; that
        // callback then skips the Surface release because the field is already null.
        renderListener = null;
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        boolean rotated = videoRotation % 180 != 0;
        int w = rotated ? videoHeight : videoWidth;
        int h = rotated ? videoWidth : videoHeight;
        // Until both the video size and the offered size are known, the view takes the offered
        // size unchanged.
        if (w > 0 && h > 0 && width > 0 && height > 0) {
            // Fits the video inside the view; full screen mode fills the width.
            if (isFullScreenMode || (long) w * height > (long) h * width) {
                // Example: offered 1080 by 1920 with video 1920 by 1080 gives 1920*1920 against
                // 1080*1080, so height becomes 1080*1080/1920 = 607 after truncation; the long
                // casts keep these products from overflowing int.
                height = (int) ((long) width * h / w);
            } else {
                // Example: offered 1080 by 600 with portrait video 1080 by 1920 gives 1080*600,
                // which is not more than 1920*1080, so width becomes 600*1080/1920 = 337.
                width = (int) ((long) height * w / h);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // A new Surface is made each time a texture becomes available, and the listener is told
        // the view is ready only after it exists.
        surface = new Surface(surfaceTexture);
        if (renderListener != null) {
            renderListener.onRenderViewReady();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (renderListener != null) {
            renderListener.onRenderViewDestroy();
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true lets the framework release the SurfaceTexture itself once this callback
        // returns.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
