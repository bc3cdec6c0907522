/*
 * Result callbacks for an HTTP request: success with status and body, or failure with cause.
 */
package com.ixnevik.aidou.data.network;

public interface HttpRequestListener {

    void onSucceed(int statusCode, String content, String ext);

    void onFailure(String targetUrl, Throwable ex, String strMsg);
}
