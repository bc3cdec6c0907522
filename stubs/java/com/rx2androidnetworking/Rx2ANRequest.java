// Stand-in for rx2-android-networking (not served): form or multipart POST over OkHttp, run lazily on subscribe.
package com.rx2androidnetworking;

import com.androidnetworking.common.ANConstants;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.interfaces.UploadProgressListener;
import com.androidnetworking.utils.ParseUtil;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Builds one OkHttp POST per request. PostRequestBuilder gives a form body, and MultiPartBuilder
 * gives a multipart body in which each file's type is guessed from its name. Parameters with null
 * values are left out of both. The call runs inside the returned Observable when it is subscribed,
 * and disposing cancels it. Upload progress and analytics are posted to the main thread. Unlike
 * the library, onReceived always gets false for isFromCache, even when the response came from the
 * cache.
 */
public class Rx2ANRequest extends ANRequest {

    private static final Gson GSON = new Gson();

    private final Map<String, String> params;
    private final Map<String, File> files;
    private AnalyticsListener analyticsListener;
    private UploadProgressListener uploadProgressListener;

    private Rx2ANRequest(String url, Object tag, Map<String, String> headers, Map<String, String> params,
                         Map<String, File> files) {
        super(url, tag, headers);
        this.params = params;
        this.files = files;
    }

    public Rx2ANRequest setAnalyticsListener(AnalyticsListener listener) {
        this.analyticsListener = listener;
        return this;
    }

    public Rx2ANRequest setUploadProgressListener(UploadProgressListener listener) {
        this.uploadProgressListener = listener;
        return this;
    }

    public Observable<String> getStringObservable() {
        return observable(body -> body);
    }

    public <T> Observable<T> getObjectObservable(final Class<T> objectClass) {
        return observable(body -> GSON.fromJson(body, objectClass));
    }

    public Single<JSONObject> getJSONObjectSingle() {
        return observable(JSONObject::new).singleOrError();
    }

    @Override
    protected RequestBody body() {
        if (files == null) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> p : params.entrySet()) {
                if (p.getValue() != null) {
                    form.add(p.getKey(), p.getValue());
                }
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> p : params.entrySet()) {
            if (p.getValue() != null) {
                multipart.addFormDataPart(p.getKey(), p.getValue());
            }
        }
        for (Map.Entry<String, File> f : files.entrySet()) {
            String type = URLConnection.guessContentTypeFromName(f.getValue().getName());
            MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
            multipart.addFormDataPart(f.getKey(), f.getValue().getName(), RequestBody.create(mediaType, f.getValue()));
        }
        RequestBody body = multipart.build();
        return uploadProgressListener == null ? body : counting(body, uploadProgressListener);
    }

    /** Runs the call when subscribed (on the caller's scheduler); disposing cancels it; failures are ANErrors. */
    private <T> Observable<T> observable(final Function<String, T> parse) {
        return Observable.create(emitter -> {
            try {
                Call call = newCall();
                emitter.setCancellable(call::cancel);
                long start = System.currentTimeMillis();
                String body;
                try (Response response = execute(call)) {
                    body = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    throw new ANError(call.isCanceled() ? ANConstants.REQUEST_CANCELLED_ERROR
                            : ANConstants.CONNECTION_ERROR, e);
                }
                report(call, start, body);
                T value;
                try {
                    value = parse.apply(body);
                } catch (Exception e) {
                    throw new ANError(ANConstants.PARSE_ERROR, e);
                }
                if (value == null) {
                    throw new ANError(ANConstants.PARSE_ERROR, null);
                }
                emitter.onNext(value);
                emitter.onComplete();
            } catch (ANError e) {
                emitter.tryOnError(e);
            }
        });
    }

    private void report(Call call, long start, String body) {
        final AnalyticsListener listener = analyticsListener;
        if (listener == null) {
            return;
        }
        long sent = 0;
        try {
            RequestBody requestBody = call.request().body();
            sent = requestBody != null ? requestBody.contentLength() : 0;
        } catch (IOException ignored) {
        }
        final long timeTaken = System.currentTimeMillis() - start;
        final long bytesSent = sent;
        final long bytesReceived = body.getBytes(StandardCharsets.UTF_8).length;
        onMain(() -> listener.onReceived(timeTaken, bytesSent, bytesReceived, false));
    }

    private static RequestBody counting(final RequestBody body, final UploadProgressListener listener) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                BufferedSink counted = Okio.buffer(new ForwardingSink(sink) {
                    private long written;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        final long sofar = written;
                        onMain(() -> listener.onProgress(sofar, total));
                    }
                });
                body.writeTo(counted);
                counted.flush();
            }
        };
    }

    public static class PostRequestBuilder {
        private final String url;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private final Map<String, String> params = new LinkedHashMap<>();
        private Object tag;

        PostRequestBuilder(String url) {
            this.url = url;
        }

        /** Each field of the object (Gson names) becomes a header. */
        public PostRequestBuilder addHeaders(Object object) {
            headers.putAll(ParseUtil.getParserFactory().getStringMap(object));
            return this;
        }

        /** Each field of the object (Gson names) becomes a form field. */
        public PostRequestBuilder addBodyParameter(Object object) {
            params.putAll(ParseUtil.getParserFactory().getStringMap(object));
            return this;
        }

        public PostRequestBuilder addBodyParameter(Map<String, String> bodyParameterMap) {
            if (bodyParameterMap != null) {
                params.putAll(bodyParameterMap);
            }
            return this;
        }

        public PostRequestBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Rx2ANRequest build() {
            return new Rx2ANRequest(url, tag, headers, params, null);
        }
    }

    public static class MultiPartBuilder {
        private final String url;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private final Map<String, String> params = new LinkedHashMap<>();
        private final Map<String, File> files = new LinkedHashMap<>();

        MultiPartBuilder(String url) {
            this.url = url;
        }

        public MultiPartBuilder addMultipartFile(String key, File file) {
            files.put(key, file);
            return this;
        }

        /** Each field of the object (Gson names) becomes a multipart form field. */
        public MultiPartBuilder addMultipartParameter(Object object) {
            params.putAll(ParseUtil.getParserFactory().getStringMap(object));
            return this;
        }

        public MultiPartBuilder addHeaders(Object object) {
            headers.putAll(ParseUtil.getParserFactory().getStringMap(object));
            return this;
        }

        public Rx2ANRequest build() {
            return new Rx2ANRequest(url, null, headers, params, files);
        }
    }
}
