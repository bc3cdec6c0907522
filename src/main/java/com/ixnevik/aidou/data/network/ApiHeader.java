/*
 * Builds the shared request fields. ProtectedApiHeader copies userId, apiKey and deviceId from
 * PreferencesHelper when it is created, together with a time that has the stored offset applied.
 * Before each request, setRequestSignature refreshes that time and computes sign for the request's
 * path and params. getRequestParams separately copies the params with null values replaced by "".
 * Each ApiHeader owns exactly one ProtectedApiHeader, so every signing call overwrites the time
 * and sign that all its users read.
 */
package com.ixnevik.aidou.data.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ixnevik.aidou.data.prefs.PreferencesHelper;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.HttpUrl;

/**
 * Common request fields. Gson turns {@link ProtectedApiHeader} into the HTTP headers (and, for calls
 * without parameters, the form fields): userId, time, apiKey, deviceId and sign.
 */
@Singleton
public class ApiHeader {

    /**
     * The one header object. Its fields change through the setters and through signing, so every
     * holder of this ApiHeader sees the latest values.
     */
    private final ProtectedApiHeader mProtectedApiHeader;

    @Inject
    public ApiHeader(PreferencesHelper preferencesHelper) {
        mProtectedApiHeader = new ProtectedApiHeader(preferencesHelper);
    }

    public ProtectedApiHeader getProtectedApiHeader() {
        return mProtectedApiHeader;
    }

    public static class ProtectedApiHeader {

        @Expose
        @SerializedName("userId")
        private String userId;

        @Expose
        @SerializedName("time")
        private String time;

        @Expose
        @SerializedName("apiKey")
        private String apiKey;

        @Expose
        @SerializedName("deviceId")
        private String deviceId;

        @Expose
        @SerializedName("sign")
        private String sign;

        /**
         * Marked transient, so Gson's default exclusion and Java serialization both skip it. It is
         * kept only to recompute time when signing.
         */
        private transient PreferencesHelper mPreferencesHelper;

        public ProtectedApiHeader(PreferencesHelper preferencesHelper) {
            mPreferencesHelper = preferencesHelper;
            userId = preferencesHelper.getCurrentUserId();
            apiKey = preferencesHelper.getApiKey();
            deviceId = preferencesHelper.getDeviceId();
            // Values are copied once, so later preference changes reach this object only through
            // the setters or signing. Time is epoch seconds plus getTimeChaZhi(). For example, a
            // clock at 1000 s with an offset of -5 gives "995".
            time = String.valueOf(System.currentTimeMillis() / 1000 + preferencesHelper.getTimeChaZhi());
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getApiKey() {
            return apiKey;
        }

        public void setApiKey(String apiKey) {
            this.apiKey = apiKey;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getSign() {
            return sign;
        }

        /**
         * time = now (s) + server offset; sign = lower-case hex MD5 (UTF-8) of
         * "<url path>?" + "k=v" pairs joined by "&", sorted by key, over userId, time, apiKey,
         * deviceId and the request params (a param overrides a header field of the same name;
         * null is "").
         */
        public void setRequestSignature(Map<String, String> params, String url) {
            // Refreshes time so the signed value reflects the moment of signing, not the moment of
            // construction.
            if (mPreferencesHelper != null) {
                time = String.valueOf(System.currentTimeMillis() / 1000 + mPreferencesHelper.getTimeChaZhi());
            }
            // The TreeMap keeps keys in ascending String order, so the signed text does not depend
            // on how params was built. A null key in params makes putAll throw
            // NullPointerException.
            TreeMap<String, String> all = new TreeMap<>();
            all.put("userId", userId);
            all.put("time", time);
            all.put("apiKey", apiKey);
            all.put("deviceId", deviceId);
            if (params != null) {
                all.putAll(params);
            }
            HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
            StringBuilder sb = new StringBuilder(httpUrl == null ? String.valueOf(url) : httpUrl.encodedPath()).append('?');
            boolean first = true;
            for (Map.Entry<String, String> entry : all.entrySet()) {
                if (!first) {
                    sb.append('&');
                }
                first = false;
                sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
            }
            // sign is stored on the shared object, so it is serialized together with the other
            // fields until the next call replaces it.
            sign = md5(sb.toString());
        }

        /**
         * Returns a new map holding only the given params, with null values as "" and an empty map
         * for null params. It adds no header fields and does not change this object.
         */
        public HashMap<String, String> getRequestParams(Map<String, String> params) {
            HashMap<String, String> result = new HashMap<>();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    result.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
            }
            return result;
        }

        /**
         * Each digest byte is masked to 0..255 and printed as two lowercase hex digits, so a byte
         * of -1 becomes "ff" and the result is 32 characters long. Any exception returns "", which
         * leaves the request with an empty sign instead of failing.
         */
        private static String md5(String s) {
            try {
                byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(Charset.forName("UTF-8")));
                StringBuilder hex = new StringBuilder();
                for (byte b : digest) {
                    hex.append(String.format("%02x", b & 0xff));
                }
                return hex.toString();
            } catch (Exception e) {
                return "";
            }
        }
    }
}
