/*
 * Sends signed form posts and file uploads, and reduces every reply to one of two outcomes for a
 * NetWorkListenter, each carrying the caller's int tag. Replies go through handle, which reads the
 * JSON Code field, and errors go through fail, which only posts to the main thread. Both methods
 * tolerate a null listener.
 */
package com.ixnevik.aidou.data.network.network2;

import android.content.Context;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.androidnetworking.internal.InternalNetworking;
import com.ixnevik.aidou.MyApp;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Form POST through the data layer (same ApiHeader headers and signature as AppApiHelper).
 * The listener is called on the main thread: success2 with the whole body when Code == 0,
 * fail2 otherwise (message = ErrMsg) and on network errors.
 */
public class NetWorkUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Context context, String url, int tag, NetWorkListenter listener) {
        // Posts with no parameters beyond those buildSignedRequest adds.
        post(context, null, url, tag, listener);
    }

    public static void post(Context context, Map<String, String> params, String url, final int tag,
                            NetWorkListenter callback) {
        // an answer for a screen that is gone by then is dropped, as its views are unbound
        final Activity activity = context instanceof Activity ? (Activity) context : null;
        // A null callback stays null, so handle and fail then post runnables that do nothing; the
        // destroyed check runs on the main thread when the answer is delivered, not when it
        // arrives.
        final NetWorkListenter listener = callback == null ? null : new NetWorkListenter() {
            @Override
            public void success2(int t, String json) {
                if (activity == null || !activity.isDestroyed()) callback.success2(t, json);
            }

            @Override
            public void fail2(Throwable throwable, int t) {
                if (activity == null || !activity.isDestroyed()) callback.fail2(throwable, t);
            }
        };
        try {
            InternalNetworking.getClient().newCall(MyApp.getApplication().mDataManager.buildSignedRequest(params, url)).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    fail(e, tag, listener);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // A non-2xx status becomes an IOException whose message is, for example,
                        // "HTTP 500", and the body is left unread.
                        if (!response.isSuccessful()) {
                            fail(new IOException("HTTP " + response.code()), tag, listener);
                        } else {
                            handle(response.body().string(), tag, listener);
                        }
                    } catch (Exception e) {
                        // Also catches a body that cannot be read, so the listener hears about any
                        // exception raised while handling the reply.
                        fail(e, tag, listener);
                    } finally {
                        response.close();
                    }
                }
            });
        } catch (Exception e) {
            fail(e, tag, listener);
        }
    }

    public static void upLoadFile(File file, final int tag, final NetWorkListenter listener) {
        try {
            // Runs the upload on the io scheduler; handle and fail switch to the main thread
            // themselves, so no observeOn is needed here.
            MyApp.getApplication().mDataManager.doGetUploadFileApiCall(file)
                    .subscribeOn(Schedulers.io())
                    .subscribe(json -> handle(json.toString(), tag, listener),
                            throwable -> fail(throwable, tag, listener));
        } catch (Exception e) {
            fail(e, tag, listener);
        }
    }

    private static void handle(final String json, final int tag, final NetWorkListenter listener) {
        Throwable error = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing or non-numeric Code reads as -1 and counts as failure:
            // {"Code":2,"ErrMsg":""} fails with the message "Code 2", while {"Code":0} succeeds.
            int code = jsonObject.optInt("Code", -1);
            if (code != 0) {
                String msg = jsonObject.optString("ErrMsg");
                error = new Exception(TextUtils.isEmpty(msg) ? "Code " + code : msg);
            }
        } catch (Exception e) {
            // Text that is not a JSON object ends up here and is reported as a failure.
            error = e;
        }
        if (error != null) {
            fail(error, tag, listener);
            return;
        }
        // The unchanged body text is passed on, so callers parse it again themselves.
        MAIN.post(() -> {
            if (listener != null) {
                listener.success2(tag, json);
            }
        });
    }

    private static void fail(final Throwable throwable, final int tag, final NetWorkListenter listener) {
        MAIN.post(() -> {
            if (listener != null) {
                listener.fail2(throwable, tag);
            }
        });
    }
}
