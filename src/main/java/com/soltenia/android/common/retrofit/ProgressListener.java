/*
 * Callback for streamed progress. DownResponseBody calls it once per read of the body, on the
 * thread doing the reading.
 */
package com.soltenia.android.common.retrofit;

public interface ProgressListener {

    /**
     * @param progress bytes read so far
     * @param total    content length, -1 when unknown
     * @param done     true once the body is exhausted
     */
    void onProgress(long progress, long total, boolean done);
}
