/*
 * Receives video ad close, with whether playback finished, and errors.
 */
package com.ixnevik.aidou.advert;

public interface VideoListener {
    void onClose(boolean finishPlay);

    void onError();
}
