// Stand-in for Fast Android Networking (not served): a request run over the shared OkHttpClient; here also download.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.androidnetworking.internal.InternalNetworking;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ANRequest {

    private final String url;
    private final Object tag;
    private final Map<String, String> headers;
    private String dirPath;
    private String fileName;
    private DownloadProgressListener downloadProgressListener;

    protected ANRequest(String url, Object tag, Map<String, String> headers) {
        this.url = url;
        this.tag = tag;
        this.headers = headers;
    }

    /** The body to POST; null means GET. */
    protected RequestBody body() {
        return null;
    }

    /** A new OkHttp call for this request; a URL, header or body that OkHttp refuses is an ANError. */
    protected Call newCall() throws ANError {
        try {
            Request.Builder builder = new Request.Builder().url(url).tag(tag);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    if (header.getValue() != null) {
                        builder.addHeader(header.getKey(), header.getValue());
                    }
                }
            }
            RequestBody body = body();
            if (body != null) {
                builder.post(body);
            }
            return InternalNetworking.getClient().newCall(builder.build());
        } catch (RuntimeException e) {
            throw new ANError(ANConstants.CONNECTION_ERROR, e);
        }
    }

    /** Runs the call; an IO failure, a cancel or an HTTP status of 400 or more is an ANError. */
    protected static Response execute(Call call) throws ANError {
        Response response;
        try {
            response = call.execute();
        } catch (IOException e) {
            throw failure(call, e);
        }
        checkStatus(response);
        return response;
    }

    private static void checkStatus(Response response) throws ANError {
        if (response.code() >= 400) {
            String body = null;
            try {
                body = response.body() != null ? response.body().string() : null;
            } catch (IOException ignored) {
            } finally {
                response.close();
            }
            throw new ANError(response.code(), body);
        }
    }

    private static ANError failure(Call call, IOException e) {
        return new ANError(call.isCanceled() ? ANConstants.REQUEST_CANCELLED_ERROR : ANConstants.CONNECTION_ERROR, e);
    }

    /** Delivers a callback on the main thread, as the real library does. */
    protected static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public ANRequest setDownloadProgressListener(DownloadProgressListener listener) {
        this.downloadProgressListener = listener;
        return this;
    }

    /** GETs the URL on OkHttp's threads into dirPath/fileName; callbacks come on the main thread. */
    public void startDownload(final DownloadListener listener) {
        final Call call;
        try {
            call = newCall();
        } catch (final ANError e) {
            onMain(() -> listener.onError(e));
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                ANError error = failure(c, e);
                onMain(() -> listener.onError(error));
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    checkStatus(response);
                    save(response);
                    onMain(listener::onDownloadComplete);
                } catch (ANError e) {
                    onMain(() -> listener.onError(e));
                } catch (IOException e) {
                    ANError error = failure(c, e);
                    onMain(() -> listener.onError(error));
                } finally {
                    response.close();
                }
            }
        });
    }

    private void save(Response response) throws IOException {
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        final long total = response.body().contentLength();
        long done = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = response.body().byteStream();
             OutputStream out = new FileOutputStream(new File(dir, fileName))) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                final long sofar = done;
                final DownloadProgressListener progress = downloadProgressListener;
                if (progress != null) {
                    onMain(() -> progress.onProgress(sofar, total));
                }
            }
        }
    }

    public static class DownloadBuilder {
        private final String url;
        private final String dirPath;
        private final String fileName;
        private Object tag;

        public DownloadBuilder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        /**
         * This stub ignores the priority, whereas Fast Android Networking uses it to order the
         * request in its executor queue.
         */
        public DownloadBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            ANRequest request = new ANRequest(url, tag, null);
            request.dirPath = dirPath;
            request.fileName = fileName;
            return request;
        }
    }
}
