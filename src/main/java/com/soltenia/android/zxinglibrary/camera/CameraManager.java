/*
 * Wraps the legacy Camera API. openDriver must run first; after that, preview start and stop and
 * single-frame requests act on the open camera, and closeDriver releases it. The frame size is
 * recorded both when the camera opens and on every frame delivered.
 */
package com.soltenia.android.zxinglibrary.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 相机管理：打开后置摄像头、显示预览、按需取一帧预览数据
 */
public class CameraManager {

    private Camera camera;
    /**
     * volatile because the preview callback thread writes it while other threads read it through
     * getPreviewSize.
     */
    private volatile Point previewSize;

    /**
     * Opens the back camera and shows its preview on the holder's surface.
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        // Camera.open() opens the first back-facing camera.
        camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        // Continuous focus is set only if the camera lists it, because setParameters rejects
        // unsupported values.
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        // The screen is portrait and the back camera is mounted landscape.
        camera.setDisplayOrientation(90);
        camera.setPreviewDisplay(holder);
        // Read from the parameters object fetched before any preview started, so it is the
        // camera's current default size.
        Camera.Size size = parameters.getPreviewSize();
        previewSize = new Point(size.width, size.height);
    }

    public void startPreview() {
        camera.startPreview();
    }

    public void stopPreview() {
        camera.stopPreview();
    }

    /**
     * Sends the next preview frame (NV21) to the handler as what, with arg1 = width, arg2 = height
     * and obj = the frame bytes.
     */
    public void requestPreviewFrame(final Handler handler, final int what) {
        // One-shot callback: at most one frame is delivered per call, so the caller must request
        // again for every frame it wants.
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera cam) {
                // The frame size is read again here so that arg1 and arg2 describe this exact
                // frame.
                Camera.Size size = cam.getParameters().getPreviewSize();
                previewSize = new Point(size.width, size.height);
                handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
            }
        });
    }

    /**
     * The size of the preview frames, as the camera's parameters give it.
     */
    public Point getPreviewSize() {
        return previewSize;
    }

    public void closeDriver() {
        // Clears any pending one-shot callback so that no frame arrives after release.
        camera.setOneShotPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        // After this, openDriver must be called again before any other method.
        camera = null;
    }
}
