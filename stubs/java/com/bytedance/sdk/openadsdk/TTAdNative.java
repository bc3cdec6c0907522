// Stand-in for the Pangle/CSJ ad SDK (not served): every load reports no fill through onError on the main thread,
// except a reward video armed by a test with fillRewardVideoForTest(true).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class TTAdNative {

    private static final int NO_FILL = 20001;
    private static final String NO_FILL_MESSAGE = "no fill";
    private static boolean fillNextRewardVideo;

    TTAdNative() {
    }

    /**
     * Test hook, never called by the app: true makes the next loadRewardVideoAd succeed; showing that ad then calls
     * onAdShow, onRewardVerify(true, amount, name), onVideoComplete and onAdClose in order. false disarms it.
     */
    public static synchronized void fillRewardVideoForTest(boolean fill) {
        fillNextRewardVideo = fill;
    }

    private static synchronized boolean takeRewardVideoFill() {
        boolean fill = fillNextRewardVideo;
        fillNextRewardVideo = false;
        return fill;
    }

    private static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        // Banner, native and splash loads never fill here; the SDK makes a network request
        // instead.
        onMain(() -> listener.onError(NO_FILL, NO_FILL_MESSAGE));
    }

    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        onMain(() -> listener.onError(NO_FILL, NO_FILL_MESSAGE));
    }

    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener) {
        onMain(() -> listener.onError(NO_FILL, NO_FILL_MESSAGE));
    }

    public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
        if (!takeRewardVideoFill()) {
            onMain(() -> listener.onError(NO_FILL, NO_FILL_MESSAGE));
            return;
        }
        onMain(() -> {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd() {
                private RewardAdInteractionListener interaction;

                @Override
                public void setRewardAdInteractionListener(RewardAdInteractionListener l) {
                    interaction = l;
                }

                @Override
                public void showRewardVideoAd(Activity activity) {
                    final RewardAdInteractionListener l = interaction;
                    if (l == null) {
                        return;
                    }
                    // The activity argument is ignored and no video plays: all four callbacks run
                    // at once in one posted task, unlike the SDK, which plays the ad on screen
                    // first.
                    onMain(() -> {
                        l.onAdShow();
                        l.onRewardVerify(true, adSlot.rewardAmount, adSlot.rewardName);
                        l.onVideoComplete();
                        l.onAdClose();
                    });
                }
            });
            // The cached callback comes in the same task right after the load callback, with no
            // download between.
            listener.onRewardVideoCached();
        });
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }
}
