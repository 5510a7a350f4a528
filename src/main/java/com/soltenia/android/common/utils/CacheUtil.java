/*
 * Measures and clears three cache locations: the app's internal cache dir, its external cache dir
 * and CACHE_DIR on shared storage. Sizes are summed recursively in bytes and formatted with one
 * decimal. Clearing empties the directories but keeps the directories themselves.
 */
package com.soltenia.android.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtil {

    /**
     * App folder on external storage, ending with "/".
     */
    public static String BASE_DIR = Environment.getExternalStorageDirectory() + "/AlarmClient/";

    /**
     * Holds OkHttp's cache ("data") and camera photos.
     */
    public static String CACHE_DIR = BASE_DIR + "cache";

    /**
     * Size of the internal cache dir, the external cache dir and CACHE_DIR, e.g. "0K" or "1.2MB".
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        // Bytes from all three locations are added before formatting. A missing or unlistable
        // directory adds 0.
        long cacheSize = getFolderSize(context.getCacheDir());
        cacheSize += getFolderSize(context.getExternalCacheDir());
        cacheSize += getFolderSize(new File(CACHE_DIR));
        return getFormatSize(cacheSize);
    }

    /**
     * Deletes the contents of the directories measured by getTotalCacheSize.
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
        deleteContents(new File(CACHE_DIR));
    }

    // The external cache dir is null while external storage is unavailable.
    private static long getFolderSize(File dir) {
        long size = 0;
        // listFiles returns null for a path that is not a directory or cannot be read.
        File[] files = dir != null ? dir.listFiles() : null;
        if (files == null) {
            return 0;
        }
        for (File file : files) {
            // Subdirectories are measured recursively. Only file lengths count, not directory
            // entries.
            size += file.isDirectory() ? getFolderSize(file) : file.length();
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] files = dir != null ? dir.listFiles() : null;
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Children are removed first because File.delete fails on a non-empty directory.
            if (file.isDirectory()) {
                deleteContents(file);
            }
            // The result of delete is ignored, so a file that cannot be deleted just stays. The
            // top-level directory itself is never deleted.
            file.delete();
        }
    }

    private static String getFormatSize(double size) {
        // Each step divides by 1024. For example, 1,572,864 bytes gives 1536 KB and then 1.5 MB,
        // so the result is "1.5MB". Anything under 1024 bytes gives "0K".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return format(kiloByte) + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return format(megaByte) + "MB";
        }
        return format(gigaByte) + "GB";
    }

    private static String format(double value) {
        // new BigDecimal(double) takes the exact binary value, which is then rounded half up to
        // one decimal place. For example, 1.25 gives "1.3". toPlainString avoids exponent
        // notation.
        return new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
