/*
 * Plays a gift video through OpenGL onto a TextureView. Once the view's surface exists, a
 * dedicated GL thread sets up EGL on it. start posts play to that thread, where a MediaPlayer
 * decodes into an external texture. Each new frame posts drawFrame, which updates the texture and
 * calls RenderCallback to draw it before swapping buffers. A start issued before the surface
 * exists is held in pendingStart and replayed once the surface is ready. release tears down the
 * player, the GL objects and the thread, so needsInit reports true again.
 */
package com.cyvozo.gift.spine.video;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;
import android.view.TextureView;

import com.quavatro.cyvozo.logger.IKLog;

import vehicle.listener.LoadCallback;
import vehicle.listener.ProgressListener;

/**
 * Plays a gift video onto a TextureView through GL: the MediaPlayer decodes into an external
 * texture on a GL thread of its own, and each frame is handed to the RenderCallback, which draws
 * it onto the view's surface.
 */
public class GiftPlayer {

    /**
     * Each of these callbacks is invoked from work posted to the GL thread, so the EGL context set
     * up there is current when they run.
     */
    public interface RenderCallback {
        void onStart();

        void onFrame(int textureId, Data extraData);

        void onCompletion();

        void onSizeChanged(int width, int height);
    }

    /**
     * The current frame: the texture transform and the decoded video size.
     */
    public static class Data {
        /**
         * Filled from the SurfaceTexture on every frame; width and height are set by the player's
         * video-size listener.
         */
        public final float[] matrix = new float[16];
        public int width;
        public int height;
    }

    private TextureView textureView;
    private RenderCallback renderCallback;
    private LoadCallback completionListener;
    private ProgressListener errorListener;
    private String videoPath;
    private Uri videoUri;

    private MediaPlayer mediaPlayer;
    private HandlerThread glThread;
    private Handler glHandler;
    private EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    private SurfaceTexture videoTexture;
    private Surface videoSurface;
    private int textureId;
    private int surfaceWidth, surfaceHeight;
    private final Data data = new Data();

    private boolean surfaceReady;
    private boolean pendingStart;
    private boolean playing;
    private boolean paused;

    private final TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            onSurfaceReady(surface, width, height);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, final int width, final int height) {
            // The size is also stored, so the next play reports it through onSizeChanged.
            surfaceWidth = width;
            surfaceHeight = height;
            if (glHandler != null) {
                glHandler.post(() -> {
                    if (renderCallback != null) {
                        renderCallback.onSizeChanged(width, height);
                    }
                });
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Returning true lets the TextureView release its SurfaceTexture, since release stops
            // all rendering into it.
            release();
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    /**
     * True until a view is bound, and again after release.
     */
    public boolean needsInit() {
        return textureView == null;
    }

    public void setTextureView(TextureView view) {
        textureView = view;
        view.setSurfaceTextureListener(surfaceListener);
        // If the surface already exists, onSurfaceTextureAvailable will not fire for it, so setup
        // is started directly.
        if (view.isAvailable()) {
            onSurfaceReady(view.getSurfaceTexture(), view.getWidth(), view.getHeight());
        }
    }

    public void setRenderCallback(RenderCallback callback) {
        renderCallback = callback;
    }

    public void setCompletionListener(LoadCallback listener) {
        completionListener = listener;
    }

    /**
     * The listener gets MediaPlayer's error what and extra codes.
     */
    public void setErrorListener(ProgressListener listener) {
        errorListener = listener;
    }

    public void setVideoPath(String path) {
        videoPath = path;
        videoUri = null;
    }

    public void setVideoUri(Uri uri) {
        videoUri = uri;
        videoPath = null;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Plays the video set last; before the view's surface exists the start waits for it.
     */
    public void start() {
        if (!surfaceReady) {
            pendingStart = true;
            return;
        }
        pendingStart = false;
        // play makes GL calls, so it runs on the GL thread; it is queued after setupGl, so the
        // context already exists when it runs.
        glHandler.post(this::play);
    }

    public void pause() {
        // pause only acts while playing, and resume only after a pause, so calling resume before
        // the first start does nothing.
        if (mediaPlayer != null && playing) {
            mediaPlayer.pause();
            playing = false;
            paused = true;
        }
    }

    public void resume() {
        if (mediaPlayer != null && paused) {
            mediaPlayer.start();
            paused = false;
            playing = true;
        }
    }

    public synchronized void stop() {
        pendingStart = false;
        paused = false;
        playing = false;
        if (mediaPlayer != null) {
            try {
                // stop throws IllegalStateException in some player states, such as before
                // preparation ends; the error is logged, and reset still returns the player to
                // idle for reuse.
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                IKLog.d("GiftPlayer stop: " + e.getMessage());
            }
            mediaPlayer.reset();
        }
    }

    /**
     * Stops, frees the player and the GL thread, and unbinds the view, so needsInit is true again.
     */
    public synchronized void release() {
        stop();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (glThread != null) {
            // The thread is captured locally because the fields are cleared right after posting.
            // EGL teardown has to run on the thread where the context is current, and quitSafely
            // then ends the thread after the tasks already queued.
            final HandlerThread thread = glThread;
            glHandler.post(() -> {
                releaseGl();
                thread.quitSafely();
            });
            glThread = null;
            glHandler = null;
        }
        surfaceReady = false;
        textureView = null;
    }

    private void onSurfaceReady(final SurfaceTexture surface, int width, int height) {
        // Guards against setup running twice, since both setTextureView and the listener can
        // report the same surface.
        if (surfaceReady) {
            return;
        }
        surfaceReady = true;
        surfaceWidth = width;
        surfaceHeight = height;
        glThread = new HandlerThread("GiftPlayer-GL");
        glThread.start();
        glHandler = new Handler(glThread.getLooper());
        glHandler.post(() -> setupGl(surface));
        // Replays a start that arrived before the surface; it is posted after setupGl, so the
        // order holds.
        if (pendingStart) {
            start();
        }
    }

    private void setupGl(SurfaceTexture surface) {
        // Selects the first RGBA8888 config that supports ES 2, makes a window surface on the
        // view's SurfaceTexture, and makes it current on this thread.
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        EGL14.eglInitialize(eglDisplay, version, 0, version, 1);
        int[] attributes = {
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        EGL14.eglChooseConfig(eglDisplay, attributes, 0, configs, 0, 1, count, 0);
        eglContext = EGL14.eglCreateContext(eglDisplay, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, configs[0], surface, new int[]{EGL14.EGL_NONE}, 0);
        EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
    }

    private synchronized void play() {
        if (textureView == null) {
            return;
        }
        // The texture and its Surface are made on the first play and reused by later plays until
        // releaseGl frees them.
        if (videoTexture == null) {
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            textureId = textures[0];
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            videoTexture = new SurfaceTexture(textureId);
            videoSurface = new Surface(videoTexture);
            // Frames arrive off the GL thread, while updateTexImage needs the context, so drawing
            // is posted to the GL thread; after release glHandler is null and no more frames are
            // posted.
            videoTexture.setOnFrameAvailableListener(texture -> {
                if (glHandler != null) {
                    glHandler.post(this::drawFrame);
                }
            });
        }
        if (renderCallback != null) {
            renderCallback.onStart();
            renderCallback.onSizeChanged(surfaceWidth, surfaceHeight);
        }
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        try {
            // reset lets one player be reused for a new source on each play.
            mediaPlayer.reset();
            mediaPlayer.setSurface(videoSurface);
            if (videoUri != null) {
                mediaPlayer.setDataSource(textureView.getContext(), videoUri);
            } else {
                mediaPlayer.setDataSource(videoPath);
            }
            mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
                data.width = width;
                data.height = height;
            });
            // The render callback's completion is posted to the GL thread, while
            // completionListener is called directly.
            mediaPlayer.setOnCompletionListener(mp -> {
                playing = false;
                if (glHandler != null) {
                    glHandler.post(() -> {
                        if (renderCallback != null) {
                            renderCallback.onCompletion();
                        }
                    });
                }
                if (completionListener != null) {
                    completionListener.onFinish();
                }
            });
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                playing = false;
                if (errorListener != null) {
                    errorListener.onProgress(what, extra);
                }
                // Returning true marks the error as handled, so the completion listener is not
                // called for it.
                return true;
            });
            // Playback begins only when asynchronous preparation ends, and playing turns true only
            // then.
            mediaPlayer.setOnPreparedListener(mp -> {
                mp.start();
                playing = true;
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            IKLog.d("GiftPlayer play: " + e.getMessage());
            playing = false;
            if (errorListener != null) {
                errorListener.onProgress(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    private void drawFrame() {
        // Skips frames that arrive before EGL setup or after teardown.
        if (videoTexture == null || eglSurface == EGL14.EGL_NO_SURFACE) {
            return;
        }
        // Latches the newest decoded frame, then reads the transform that matches it.
        videoTexture.updateTexImage();
        videoTexture.getTransformMatrix(data.matrix);
        // The clear uses zero alpha, so anything the callback leaves undrawn stays transparent on
        // the view.
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (renderCallback != null) {
            renderCallback.onFrame(textureId, data);
        }
        EGL14.eglSwapBuffers(eglDisplay, eglSurface);
    }

    private void releaseGl() {
        if (videoSurface != null) {
            videoSurface.release();
            videoSurface = null;
        }
        if (videoTexture != null) {
            videoTexture.release();
            videoTexture = null;
        }
        // When EGL was never set up, the EGL calls are skipped; the handles are then reset to the
        // no-object values that drawFrame checks.
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(eglDisplay, eglSurface);
            EGL14.eglDestroyContext(eglDisplay, eglContext);
            EGL14.eglTerminate(eglDisplay);
        }
        eglDisplay = EGL14.EGL_NO_DISPLAY;
        eglContext = EGL14.EGL_NO_CONTEXT;
        eglSurface = EGL14.EGL_NO_SURFACE;
    }
}
