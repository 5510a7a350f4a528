/*
 * Window-level status bar tweaks: a bar colour with optional drawing behind the bar, dark icons,
 * and a lookup of the platform's status bar height. Each method does nothing on API levels too old
 * for it.
 */
package com.soltenia.android.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

    /**
     * Colours the status bar (API 21+). Works on the window, so it may run before setContentView.
     * With fitsSystemWindows false the content is laid out under the bar, as the screens that
     * pass a transparent colour expect.
     */
    public static void addStatusViewWithColor(Activity activity, int color, boolean fitsSystemWindows) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // If the translucent status flag were left on, the system would draw its own scrim and
            // the colour would not show.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // setStatusBarColor only works while the window draws the system bar backgrounds.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            if (!fitsSystemWindows) {
                View decorView = window.getDecorView();
                // The flags are ORed in, so visibility flags that are already set are kept.
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }

    /**
     * Dark status bar icons (API 23+).
     */
    public static void statusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // Only adds the light flag, and nothing in this class clears it.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the framework dimension by name. It returns 0 when the platform does not define
        // it.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
