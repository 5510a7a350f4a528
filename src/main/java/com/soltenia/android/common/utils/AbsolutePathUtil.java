/*
 * Turns a local file into a content Uri through the support FileProvider.
 */
package com.soltenia.android.common.utils;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public class AbsolutePathUtil {

    /**
     * content:// Uri of the app's FileProvider, whose authority is the package name +
     * ".fileprovider".
     */
    public static Uri getUriForFile(Context context, File file) {
        // FileProvider throws IllegalArgumentException when the file is outside the paths
        // configured for that authority.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
