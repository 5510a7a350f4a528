/*
 * Process-wide helper that checks runtime permissions and, when some are missing, asks either an
 * Activity or a support Fragment to request them.
 */
package com.soltenia.android.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    /**
     * volatile makes the double-checked locking in getInstance publish the object fully.
     */
    private static volatile PermissionHelper mHelper;

    private Context context;

    private PermissionHelper(Context context) {
        // Keeps the application context, so the singleton holds no Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used. Contexts passed later are ignored.
     */
    public static PermissionHelper getInstance(Context context) {
        if (mHelper == null) {
            synchronized (PermissionHelper.class) {
                if (mHelper == null) {
                    mHelper = new PermissionHelper(context);
                }
            }
        }
        return mHelper;
    }

    /**
     * True when every permission is granted. Otherwise the missing ones are requested from target,
     * an Activity or a support Fragment, whose onRequestPermissionsResult gets requestCode, and
     * false is returned.
     */
    public boolean isPermission(Object target, String[] perms, int requestCode) {
        List<String> denied = new ArrayList<>();
        for (String perm : perms) {
            // The check runs against the application context, which has the same grants as any of
            // the app's activities.
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                denied.add(perm);
            }
        }
        // An empty perms array is never denied, so it returns true.
        if (denied.isEmpty()) {
            return true;
        }
        String[] request = denied.toArray(new String[0]);
        // A support Fragment gets the result in its own onRequestPermissionsResult.
        if (target instanceof Fragment) {
            ((Fragment) target).requestPermissions(request, requestCode);
        } else {
            // Any target that is not a support Fragment is cast to Activity, so a different type
            // throws ClassCastException.
            ActivityCompat.requestPermissions((Activity) target, request, requestCode);
        }
        // Returns false at once. The user's answer comes later through the target's result
        // callback.
        return false;
    }
}
