/*
 * Two helpers that run requests on the shared okhttp client and hand every result to the main
 * thread through one Handler. getPushBean posts a signed request for push missions and passes back
 * the raw body text with its status code. downloadImage streams a file into a cache folder,
 * reusing an earlier copy when allowed, and reports progress and a final status. okhttp calls its
 * callbacks on worker threads, which is why each listener call is wrapped in MAIN.post; exceptions
 * thrown while building or enqueuing a call are caught and reported the same way.
 */
package com.ixnevik.aidou.data.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.internal.InternalNetworking;
import com.ixnevik.aidou.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class HttpUtils {

    /** Push missions: {Code, Data:{NextTime, List:[{Id, Title, Icon, Content, TimePeriod, TimeDelay, TimesDay, Target}]}}. */
    public static final String PUSH_URL = "https://api.readerapp.example/GetPushMission";

    /**
     * Bound to the main looper, so a posted runnable runs on the UI thread whichever thread posts
     * it.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** POSTs (with the common ApiHeader fields) for the push missions; answers on the main thread. */
    public static void getPushBean(Context context, final HttpRequestListener listener) {
        try {
            // A null map means no parameters beyond those buildSignedRequest adds itself.
            InternalNetworking.getClient().newCall(MyApp.getApplication().mDataManager.buildSignedRequest(null, PUSH_URL)).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    MAIN.post(() -> listener.onFailure(PUSH_URL, e, e.getMessage()));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // A non-2xx reply still goes to onSucceed with its code and body, so checking
                    // the status is left to the listener.
                    final int code = response.code();
                    try {
                        // string() reads the whole body into memory; the finally block closes the
                        // Response whether or not the read succeeds.
                        final String body = response.body().string();
                        MAIN.post(() -> listener.onSucceed(code, body, ""));
                    } catch (final IOException e) {
                        MAIN.post(() -> listener.onFailure(PUSH_URL, e, e.getMessage()));
                    } finally {
                        response.close();
                    }
                }
            });
        } catch (final Exception e) {
            // Covers failures before the call is queued, such as the data manager or the request
            // builder throwing.
            MAIN.post(() -> listener.onFailure(PUSH_URL, e, e.getMessage()));
        }
    }

    /**
     * GETs url into the cache dir ("push_img/" + hash of fileName) and reports on the main thread.
     * An existing file is reused (status 3) unless reDownload is true.
     */
    public static void downloadImage(Context context, final String url, final String fileName, final Object tag,
                                     final DownloadListener listener, boolean reDownload, final String ext) {
        // The result of mkdirs is ignored: a folder that already exists is fine, and a real
        // failure shows up later when the output file cannot be opened.
        File dir = new File(context.getCacheDir(), "push_img");
        dir.mkdirs();
        // Built from the hex hash of fileName, so the same fileName always maps to the same cached
        // file; String.valueOf keeps a null name from throwing.
        final String localFileName = "img_" + Integer.toHexString(String.valueOf(fileName).hashCode());
        final File file = new File(dir, localFileName);
        final String localPath = file.getAbsolutePath();
        // Status 3 means the cached copy was used; an empty file counts as missing and is
        // downloaded again.
        if (!reDownload && file.exists() && file.length() > 0) {
            MAIN.post(() -> listener.onFinish(3, url, fileName, tag, localPath, localFileName, ext, null, ""));
            return;
        }
        try {
            InternalNetworking.getClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    failed(e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Writing to a .tmp sibling and renaming only after the whole body has arrived
                    // keeps a partial file from passing the cache check above.
                    File tmp = new File(localPath + ".tmp");
                    try {
                        if (!response.isSuccessful()) {
                            throw new IOException("HTTP " + response.code());
                        }
                        // okhttp gives -1 when the server sends no length, and that value is
                        // passed to onProgress as total.
                        long total = response.body().contentLength();
                        long current = 0;
                        byte[] buf = new byte[8192];
                        InputStream in = response.body().byteStream();
                        OutputStream out = new FileOutputStream(tmp);
                        try {
                            int n;
                            while ((n = in.read(buf)) != -1) {
                                out.write(buf, 0, n);
                                current += n;
                                // The lambda needs a final copy of the running count; one progress
                                // post is made per read of up to 8192 bytes.
                                final long c = current;
                                MAIN.post(() -> listener.onProgress(total, c, url, fileName, tag, localPath, localFileName, ext));
                            }
                        } finally {
                            // Closes the file even when a read or write throws; response.close in
                            // the outer finally releases the input side.
                            out.close();
                        }
                        if (!tmp.renameTo(file)) {
                            throw new IOException("rename failed");
                        }
                        MAIN.post(() -> listener.onFinish(0, url, fileName, tag, localPath, localFileName, ext, null, ""));
                    } catch (IOException e) {
                        // Deletes any partial temp file so that a failed download leaves nothing
                        // behind.
                        tmp.delete();
                        failed(e);
                    } finally {
                        response.close();
                    }
                }

                private void failed(final Throwable e) {
                    // Status 1 reports failure with the throwable and its message, where 0 above
                    // reports a fresh download.
                    MAIN.post(() -> listener.onFinish(1, url, fileName, tag, localPath, localFileName, ext, e, e.getMessage()));
                }
            });
        } catch (final Exception e) {
            MAIN.post(() -> listener.onFinish(1, url, fileName, tag, localPath, localFileName, ext, e, e.getMessage()));
        }
    }
}
