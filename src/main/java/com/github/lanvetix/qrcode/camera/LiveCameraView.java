/*
 * Opens the camera when the preview surface appears, hands it to the superclass and releases it
 * when the surface goes away. Scanning is driven by the auto-focus controller. focus() asks the
 * camera to focus, and a successful focus installs a one-shot preview callback. That single frame
 * is wrapped by CameraHelper and passed to frameCallback.
 */
package com.github.lanvetix.qrcode.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import common.qrcode.camera.core.helper.AutoFocusController;
import common.qrcode.camera.core.helper.CameraHelper;
import common.qrcode.camera.core.helper.FrameCallback;

public class LiveCameraView extends CameraPreviewView{

    public static final String TAG = LiveCameraView.class.getSimpleName();

    /**
     * Receives each captured frame. It must be assigned before a focus succeeds, because
     * onPreviewFrame calls it without a null check.
     */
    public FrameCallback frameCallback;
    public Camera camera;

    public LiveCameraView(Context context) {
        super(context);
    }

    public LiveCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The camera is handed to the superclass before super.surfaceCreated runs, so it is
        // already in place when the superclass handles the new surface.
        camera = CameraHelper.openCamera();
        setCamera(camera);
        super.surfaceCreated(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Teardown order is superclass first, then auto-focus is stopped, then the camera is
        // released. The release is the last use of the camera here.
        super.surfaceDestroyed(holder);
        autoFocusController.stop();
        camera.release();
    }

    public final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // A one-shot callback delivers a single frame per registration, so each successful
            // focus yields at most one frame.
            frameCallback.onFrame(CameraHelper.createFrame(camera, data));
        }
    };

    public final AutoFocusController autoFocusController = new AutoFocusController() {

        private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                // once focused, capture a single preview frame for decoding
                if (success) {
                    camera.setOneShotPreviewCallback(previewCallback);
                } else{
                    String name = AutoFocusController.TAG;
                }
            }
        };

        @Override
        public void focus() {
            camera.autoFocus(autoFocusCallback);
        }
    };
}
