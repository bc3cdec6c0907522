/*
 * Loads banner, splash and native-express ads from the ad SDK into containers the caller passes
 * in. Each method builds an SDK object with an anonymous listener whose callbacks drive what
 * happens to the container. Clicks are reported by posting RX_BUS_CODE_START_CLICK_AD on the
 * RxBus. Container changes made from callbacks are wrapped in runOnUiThread so they run on the
 * activity's main thread. A native ad is either added to the container at once or parked in
 * AppConstants.nativeView when isCache is set, and a failed non-cached native load retries once in
 * cache mode.
 */
package com.ixnevik.aidou.advert;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixnevik.aidou.rxbus.RxBus;
import com.ixnevik.aidou.rxbus.RxBusCode;
import com.ixnevik.aidou.utils.AppConstants;
import com.ixnevik.aidou.utils.AppLogger;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class GDTAdvert implements Advert {
    private static View nativeView = null;

    @Override
    public void getBanner(final Activity activity, final ViewGroup viewGroup, final String appId, final String id, final boolean isGone) {
        // The listener empties the container when no ad is served or the user closes the banner,
        // and hides the container only when isGone is true. With isGone false, the empty container
        // keeps its space in the layout.
        final UnifiedBannerView bannerView = new UnifiedBannerView(activity, appId, id, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        viewGroup.removeAllViews();
                        if (isGone) {
                            viewGroup.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void onADReceive() {

            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADClosed() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        viewGroup.removeAllViews();
                        if (isGone) {
                            viewGroup.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void onADClicked() {
                // Banner clicks only post the bus event; no analytics event is logged here, unlike
                // splash clicks.
                RxBus.get().send(RxBusCode.RX_BUS_CODE_START_CLICK_AD);
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpenOverlay() {

            }

            @Override
            public void onADCloseOverlay() {

            }
        });
        // Attaching and loading happen in one UI-thread task. Old children are removed first so
        // repeated calls never stack banners. The view is then added with a screen-width-derived
        // size before loadAD starts the request.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewGroup.removeAllViews();
                viewGroup.addView(bannerView, getUnifiedBannerLayoutParams(activity));
                bannerView.loadAD();
            }
        });
    }

    @Override
    public void getSplash(final Activity activity, ViewGroup viewGroup, String appId, String id, final SplashListener splashListener) {
        // Each SDK event is forwarded to splashListener when one was given. A null listener
        // silently drops the dismiss, error and show events, while click handling still runs.
        new SplashAD(activity, viewGroup, appId, id, new SplashADListener() {
            @Override
            public void onADDismissed() {
                if (splashListener != null) {
                    splashListener.onDismiss();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                if (splashListener != null) {
                    splashListener.onError();
                }
            }

            @Override
            public void onADPresent() {
                // The show analytics event is logged only when a listener is present, whereas the
                // click event is logged regardless.
                if (splashListener != null) {
                    MobclickAgent.onEvent(activity, "1003");
                    splashListener.onShow();
                }
            }

            @Override
            public void onADClicked() {
                MobclickAgent.onEvent(activity, "1001");
                RxBus.get().send(RxBusCode.RX_BUS_CODE_START_CLICK_AD);
            }

            @Override
            public void onADTick(long l) {

            }

            @Override
            public void onADExposure() {
                AppLogger.e("onADExposure");
            }
        });
    }

    @Override
    public void getNative(final Activity activity, final ViewGroup viewGroup, final String appId, final String id, final boolean isCache) {
        // Requests an ad sized to full width with height wrapping content. The isCache flag
        // chooses between showing the ad now and keeping it in AppConstants.nativeView.
        NativeExpressAD mAdManager = new NativeExpressAD(activity, new ADSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT), appId, id, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // Only the first ad of the batch is used, matching the count of one passed to
                // loadAD below.
                NativeExpressADView adView = list.get(0);

                // Ads whose pattern type is 2 get a media listener; every callback in it is empty.
                if (adView.getBoundData().getAdPatternType() == 2) {
                    adView.setMediaListener(new NativeExpressMediaListener() {
                        @Override
                        public void onVideoInit(NativeExpressADView nativeExpressADView) {

                        }

                        @Override
                        public void onVideoLoading(NativeExpressADView nativeExpressADView) {

                        }

                        @Override
                        public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {

                        }

                        @Override
                        public void onVideoStart(NativeExpressADView nativeExpressADView) {

                        }

                        @Override
                        public void onVideoPause(NativeExpressADView nativeExpressADView) {

                        }

                        @Override
                        public void onVideoComplete(NativeExpressADView nativeExpressADView) {

                        }

                        @Override
                        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {

                        }

                        @Override
                        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {

                        }

                        @Override
                        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {

                        }
                    });
                }
                // render is called before the view is placed in either branch, and the outcome
                // comes back through onRenderFail or onRenderSuccess.
                adView.render();
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // With isCache set, the view replaces whatever AppConstants.nativeView held before
                // and is not attached here. Otherwise it is appended to the container without
                // clearing existing children, and unlike the banner path this is not wrapped in
                // runOnUiThread.
                if (isCache) {
                    AppConstants.nativeView = adView;
                } else {
                    viewGroup.addView(adView, layoutParams);
                }

            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                // A render failure empties and hides the container. A non-cached request then
                // retries once with isCache true, so the fallback ad goes into
                // AppConstants.nativeView rather than the now hidden container. A cached request
                // that fails stops here, which prevents an endless retry loop.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        viewGroup.removeAllViews();
                        viewGroup.setVisibility(View.GONE);
                        if(!isCache) {
                            getNative(activity, viewGroup, appId, id, true);
                        }
                    }
                });

            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                RxBus.get().send(RxBusCode.RX_BUS_CODE_START_CLICK_AD);
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                // Closing only posts RX_BUS_CODE_CLOSE_ADV; the view is not removed here, so
                // removal is left to whoever listens on the bus.
                RxBus.get().send(RxBusCode.RX_BUS_CODE_CLOSE_ADV);
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onNoAD(AdError adError) {
                // Same handling as a render failure: clear and hide the container, then retry once
                // in cache mode only if this was not already a cached request.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        viewGroup.removeAllViews();
                        viewGroup.setVisibility(View.GONE);
                        if(!isCache) {
                            getNative(activity, viewGroup, appId, id, true);
                        }
                    }
                });
            }
        });
        // Asks for exactly one ad, which is why onADLoaded reads only index 0.
        mAdManager.loadAD(1);
    }

    @Override
    public void getVideo(Activity activity, String appId, String id) {

    }

    @Override
    public void playVideo(Activity activity, String appId, String id, VideoListener videoListener) {

    }

    /**
     * Width is the full display width, and height is width divided by 6.4 and rounded. For
     * example, a 1080 px wide display gives 1080 / 6.4 = 168.75, which becomes 169 px.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams(Activity activity) {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);

        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }
}
