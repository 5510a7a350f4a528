/*
 * Scans QR and Code 128 codes from the camera preview and hands the text back to the caller. Once
 * the surface exists and the activity is resumed, startScan opens the camera, starts a decode
 * thread and asks for one frame; decode() looks for a code in the centred square and posts
 * DECODE_SUCCEEDED or DECODE_FAILED to the main handler. A failure requests the next frame, so
 * frames are handled one at a time; a success puts the text under "barCode" in the result and
 * finishes. onPause calls stopScan, which ends the thread and closes the camera, and onResume
 * restarts the scan if the surface still exists.
 */
package com.soltenia.android.alarmclient.view.activity;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.soltenia.android.alarmclient.R;
import com.soltenia.android.annotation.BindView;
import com.soltenia.android.annotation.OnClick;
import com.soltenia.android.common.BaseActivity;
import com.soltenia.android.common.BasePresenter;
import com.soltenia.android.zxinglibrary.CaptureCallback;
import com.soltenia.android.zxinglibrary.camera.CameraManager;
import com.soltenia.android.zxinglibrary.utils.Constants;

import java.io.IOException;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * 扫描二维码，结果以 "barCode" 返回
 */
public class CaptureActivity extends BaseActivity implements CaptureCallback, SurfaceHolder.Callback {

    /**
     * Assigned by CaptureActivity$$ViewBinder, which is in the same package, so these fields must
     * not be private.
     */
    @BindView(R.id.title_bar_title)
    TextView titleTv;
    @BindView(R.id.capture_preview)
    SurfaceView previewSv;

    /**
     * Used from both the main thread and the decode thread; created in initView, so nothing may
     * use it earlier.
     */
    private CameraManager cameraManager;
    /**
     * Configured once in initView and used only on the decode thread, one frame at a time.
     */
    private MultiFormatReader reader;
    private HandlerThread decodeThread;
    /**
     * Replaced on every startScan and cleared by stopScan; it runs on decodeThread's looper.
     */
    private Handler decodeHandler;
    /**
     * Tracks whether the preview surface exists, so that onResume and surfaceCreated do not both
     * start the camera.
     */
    private boolean hasSurface;

    /**
     * Runs on the main looper and receives decode results and control messages; it is also
     * returned from getHandler() for the CaptureCallback interface.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case Constants.DECODE_SUCCEEDED:
                    handleDecode((Result) msg.obj, msg.getData());
                    break;
                case Constants.DECODE_FAILED:
                    // No code in this frame: ask for the next one, so frames are decoded strictly
                    // one after another and never pile up.
                    cameraManager.requestPreviewFrame(decodeHandler, Constants.DECODE);
                    break;
                case Constants.RESTART_PREVIEW:
                    cameraManager.startPreview();
                    cameraManager.requestPreviewFrame(decodeHandler, Constants.DECODE);
                    break;
                // Here msg.obj must already be the result Intent; it is returned as is.
                case Constants.RETURN_SCAN_RESULT:
                    setResult(RESULT_OK, (Intent) msg.obj);
                    finish();
                    break;
                // QUIT stops the thread and releases the camera, but the activity stays open.
                case Constants.QUIT:
                    stopScan();
                    break;
            }
            return true;
        }
    });

    @Override
    public int layoutId() {
        return R.layout.activity_capture;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        titleTv.setText("扫一扫");

        cameraManager = new CameraManager();
        reader = new MultiFormatReader();
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // The reader tries only these two formats, which keeps each decode attempt short.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_128));
        reader.setHints(hints);

        // startScan passes the holder to openDriver, so scanning waits for surfaceCreated instead
        // of starting here.
        previewSv.getHolder().addCallback(this);
    }

    @OnClick({R.id.title_bar_left_ib})
    public void onClickBk(View view) {
        switch (view.getId()) {
            case R.id.title_bar_left_ib:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The surface survives a pause that does not hide the window, so no surfaceCreated follows.
        if (hasSurface) {
            startScan(previewSv.getHolder());
        }
    }

    @Override
    protected void onPause() {
        // The camera is released on every pause; onResume starts it again if the surface still
        // exists.
        stopScan();
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Ignored if the surface is already marked present, so the camera is opened at most once
        // per surface.
        if (!hasSurface) {
            hasSurface = true;
            startScan(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared here; releasing the camera is left to stopScan.
        hasSurface = false;
    }

    /**
     * Opens the camera, starts the decode thread and asks for the first frame.
     */
    private void startScan(SurfaceHolder holder) {
        try {
            // If the camera cannot be opened the activity ends with a toast; no decode thread is
            // started then, so stopScan returns early.
            cameraManager.openDriver(holder);
        } catch (IOException | RuntimeException e) {
            showToast("无法打开相机");
            finish();
            return;
        }
        cameraManager.startPreview();
        // A fresh thread each time, since a HandlerThread cannot be restarted after quit().
        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == Constants.DECODE) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
                return true;
            }
        });
        // Only one frame is requested here; every later request comes from the DECODE_FAILED
        // branch of the main handler.
        cameraManager.requestPreviewFrame(decodeHandler, Constants.DECODE);
    }

    /**
     * Ends the decode thread and releases the camera. Runs on pause, or on QUIT.
     */
    private void stopScan() {
        // decodeThread is null when the camera failed to open or the scan has already stopped, so
        // a second call does nothing.
        if (decodeThread == null) {
            return;
        }
        // quit() drops messages still queued, so a frame waiting to be decoded is discarded.
        decodeThread.quit();
        try {
            // Wait out a decode in progress, so that no result arrives after the camera is closed.
            decodeThread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see it.
            Thread.currentThread().interrupt();
        }
        decodeThread = null;
        decodeHandler = null;
        // Removes results the decode thread posted before it ended, so a late DECODE_FAILED cannot
        // request frames from a closed camera.
        handler.removeCallbacksAndMessages(null);
        // Closed last, after the thread has ended and no frame can still reach decode.
        cameraManager.closeDriver();
    }

    /**
     * Decode thread: reads a code inside the crop rect of an NV21 frame and reports to the main
     * handler.
     */
    private void decode(byte[] data, int width, int height) {
        // The crop is in preview frame coordinates, matching the width and height passed with the
        // frame.
        Rect rect = getCropRect();
        // Only the luminance plane of the NV21 frame is used, cut to the crop; false means no
        // horizontal mirroring.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                rect.left, rect.top, rect.width(), rect.height(), false);
        Result result = null;
        try {
            // HybridBinarizer turns the grey image into black and white by local thresholds;
            // decodeWithState reuses the hints set in initView instead of setting them again.
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // nothing found in this frame
        } finally {
            // Clears the reader's internal state after each attempt, found or not, so the next
            // frame starts fresh.
            reader.reset();
        }
        if (result != null) {
            // Posted to the main handler, since handleDecode touches the activity and must run on
            // the main thread.
            Message.obtain(handler, Constants.DECODE_SUCCEEDED, result).sendToTarget();
        } else {
            Message.obtain(handler, Constants.DECODE_FAILED).sendToTarget();
        }
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /**
     * The centred square of the preview frame, as wide as the frame's short side.
     */
    @Override
    public Rect getCropRect() {
        // Example: a 1920x1080 preview gives side 1080, left (1920 - 1080) / 2 = 420 and top 0, so
        // the rect runs from 420,0 to 1500,1080.
        Point size = cameraManager.getPreviewSize();
        int side = Math.min(size.x, size.y);
        int left = (size.x - side) / 2;
        int top = (size.y - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    @Override
    public void handleDecode(Result result, Bundle bundle) {
        // The caller reads the text from the "barCode" extra; leaving through onBackPressed sets
        // no result.
        setResult(RESULT_OK, new Intent().putExtra("barCode", result.getText()));
        finish();
    }
}
