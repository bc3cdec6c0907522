/*
 * A callback contract for one file download: byte progress reports, then a final status, each call
 * carrying the request's url, names, tag, local path, local file name and extra string.
 */
package com.ixnevik.aidou.data.network;

public interface DownloadListener {

    void onProgress(long totalByte, long currentByte, String url, String fileName, Object tag,
                    String localPath, String localFileName, String ext);

    /**
     * status: 0 downloaded, 3 already in the cache, 1 failed.
     */
    void onFinish(int status, String url, String fileName, Object tag, String localPath,
                  String localFileName, String ext, Throwable ex, String msg);
}
