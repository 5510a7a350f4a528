/*
 * Static device and app helpers for reading this package's version from PackageManager, hiding the
 * soft keyboard, validating a phone number, checking whether a package is installed, and telling
 * whether the app is in the foreground.
 */
package com.soltenia.android.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

public class PhoneUtil {

    public static String getVersionName(Context context) {
        try {
            // Reads this app's own package, so the catch branch returning "" normally does not
            // run.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so the keyboard is hidden whichever view in the
        // window has focus.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Chinese mobile number: 11 digits, a leading 1 and a second digit from 3 to 9.
     */
    public static boolean isPhoneNumber(String phone) {
        // matches needs the whole string to fit. For example, "13800000000" passes, "12800000000"
        // fails on the second digit, and a 10-digit string fails. A null phone throws
        // NullPointerException.
        return phone.matches("1[3-9]\\d{9}");
    }

    public static boolean isPkgInstalled(Context context, String pkgName) {
        try {
            // The flags value 0 requests no extra package details. Only whether the lookup
            // succeeds matters.
            context.getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True when the app's process is not in the foreground.
     */
    public static boolean isRunBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Null when no process is running.
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process named exactly after the package is checked. Processes with a
            // ":name" suffix are not.
            if (process.processName.equals(context.getPackageName())) {
                // Every importance other than FOREGROUND, such as VISIBLE, counts as background.
                return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        // If the app's process is not in the list at all, it is treated as background.
        return true;
    }
}
