/*
 * Shrinks an image file in two decode passes: the first reads only its size, the second decodes it
 * downsampled, and the result is written as a JPEG to a new file under CacheUtil.CACHE_DIR.
 */
package com.soltenia.android.alarmclient.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.soltenia.android.common.utils.CacheUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @描述 图片压缩
 */

public class BitmapUtils {

    private static final int MAX_SIDE = 1280;

    /**
     * Decodes the image at path, downsampled by powers of two until neither side exceeds
     * MAX_SIDE, and writes it as a JPEG of the given quality into CacheUtil.CACHE_DIR.
     *
     * @return the path of the compressed copy
     */
    public static String compressImages(String path, int quality) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // With inJustDecodeBounds only the size is read and no pixels are allocated, so large
        // photos can be measured cheaply.
        int maxSide = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // Doubling finds the smallest power of two that brings the longer side to MAX_SIDE or
        // below, with integer division: 4000x3000 tries 4000, then 2000, then 1000, so sampleSize
        // is 4 and the decode is about 1000x750.
        while (maxSide / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        // Must be reset, or the second decode would again return only the size and no bitmap.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // An unreadable or non-image file ends here as IOException rather than as a returned path.
        if (bitmap == null) {
            throw new IOException("Cannot decode image: " + path);
        }

        File dir = new File(CacheUtil.CACHE_DIR);
        if (!dir.exists()) dir.mkdirs();
        // createTempFile adds a unique part to the name, so repeated calls never overwrite earlier
        // copies; nothing here deletes them.
        File file = File.createTempFile("compress_", ".jpg", dir);
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            out.close();
            bitmap.recycle();
        }
        return file.getAbsolutePath();
    }
}
