/*
 * Lists what a capture screen supplies: its Handler, CameraManager and crop Rect, plus
 * handleDecode for a ZXing Result with a Bundle, and Activity-like setResult and finish.
 */
package com.soltenia.android.zxinglibrary;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;

import com.soltenia.android.zxinglibrary.camera.CameraManager;
import com.google.zxing.Result;

/**
 * 捕获页面回调的对象
 */
public interface CaptureCallback {

    Handler getHandler();

    CameraManager getCameraManager();

    void handleDecode(Result result, Bundle bundle);

    Rect getCropRect();

    void finish();

    void setResult(int resultCode, Intent data);

}
