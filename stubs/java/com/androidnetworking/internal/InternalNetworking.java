// Stand-in for Fast Android Networking (not served): holds the OkHttpClient that every request runs on
// (MyApp hands it in; the app's own OkHttp calls share it).
package com.androidnetworking.internal;

import okhttp3.OkHttpClient;

public final class InternalNetworking {

    private static OkHttpClient sHttpClient;

    private InternalNetworking() {
    }

    public static synchronized OkHttpClient getClient() {
        if (sHttpClient == null) {
            sHttpClient = new OkHttpClient();
        }
        return sHttpClient;
    }

    public static synchronized void setClient(OkHttpClient okHttpClient) {
        sHttpClient = okHttpClient;
    }
}
