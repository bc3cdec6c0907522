/*
 * Receives splash ad outcomes: shown, dismissed, or no ad available.
 */
package com.ixnevik.aidou.advert;

public interface SplashListener {
    void onShow();
    void onDismiss();
    void onError();
}
