package com.ixnevik.aidou.ui.web;

/**
 * Callback invoked when a JavaScript function is called from the web page.
 */
public interface WebViewJavaScriptFunction {
    /**
     * Receives whatever string the page passed along with the call.
     */
    void onJsFunctionCalled(String data);
}
