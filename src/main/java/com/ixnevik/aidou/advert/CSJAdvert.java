/*
 * Implements Advert with the TT ad SDK. Banner and native requests load one express ad, bind
 * interaction and dislike listeners, call render(), and put the rendered view into the caller's
 * ViewGroup only when onRenderSuccess fires; native can instead keep the view in
 * AppConstants.nativeView. Splash initialises the SDK with its own TTAdConfig and reports load,
 * show and dismissal through SplashListener. Reward video is split in two: getVideo preloads an ad
 * into the static mttRewardVideoAd, and playVideo shows that ad or loads one on the spot, reports
 * through VideoListener, and starts the next preload when the ad closes.
 */
package com.ixnevik.aidou.advert;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.ixnevik.aidou.rxbus.RxBus;
import com.ixnevik.aidou.rxbus.RxBusCode;
import com.ixnevik.aidou.utils.AppConstants;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CSJAdvert implements Advert{

    //是否获取到广告奖励
    private boolean isGetGold = false;
    /**
     * Static, so an ad preloaded through one CSJAdvert instance can be shown by playVideo on
     * another; null means no ad is ready, which makes playVideo load one itself. Load callbacks
     * set it and load errors clear it.
     */
    private static TTRewardVideoAd mttRewardVideoAd;

    /**
     * On a load error or an empty ad list the container is emptied and, when isGone is true,
     * hidden; otherwise the first ad is used and appears only after rendering succeeds.
     */
    @Override
    public void getBanner(Activity activity, ViewGroup viewGroup, String appId, String id, boolean isGone) {
        TTAdManagerHolder.init(activity);

        final TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(id) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 100)
                .setExpressViewAcceptedSize(640, 0)
                .build();

        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                viewGroup.removeAllViews();
                if(isGone){
                    viewGroup.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    viewGroup.removeAllViews();
                    if(isGone){
                        viewGroup.setVisibility(View.GONE);
                    }

                    return;
                }
                // Only the first ad of the list is used; any others are dropped.
                TTNativeExpressAd mTTAd = ads.get(0);
                bindAdListener(activity,mTTAd,viewGroup);
                // Listeners are bound before render() so the asynchronous onRenderSuccess callback
                // has somewhere to deliver the view.
                mTTAd.render();
            }
        });
    }

    private void bindAdListener(Activity activity,TTNativeExpressAd ad,ViewGroup viewGroup) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {

                // Only a successful render changes the container; clearing it first means a new
                // banner replaces the old one instead of stacking. A render failure leaves
                // whatever was shown.
                viewGroup.removeAllViews();
                viewGroup.addView(view);
            }
        });
        //dislike设置
        bindDislike(ad, false,activity,viewGroup);
        // 4: 下载类广告
        if (ad.getInteractionType() != 4) {
        }
    }

    /**
     * The only call here passes customStyle false, so the default dislike callback is used; the
     * custom branch sets no dialog when the ad has no filter words. Picking a reason empties the
     * banner container but keeps it visible.
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle,Activity activity,ViewGroup viewGroup) {
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(activity, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    viewGroup.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                viewGroup.removeAllViews();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Unlike the other slots, splash initialises the SDK directly through TTAdSdk.init with appId
     * and this config rather than through TTAdManagerHolder. The listener may be null; it gets
     * onError for a load error or a missing view, onShow just before the view is added, and
     * onDismiss on timeout, skip or normal end.
     */
    @Override
    public void getSplash(Activity activity, ViewGroup viewGroup,String appId, String id, SplashListener splashListener) {

        TTAdConfig config = new TTAdConfig.Builder()
                //应用id
                .appId(appId)
                //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .useTextureView(true)
                //应用名称
                .appName("APP测试媒体")
                //是否允许sdk展示通知栏提示
                .allowShowNotify(true)
                //是否在锁屏场景支持展示广告落地页
                .allowShowPageWhenScreenLock(true)
                //是否显示debug日志
                .debug(true)
                //落地页主题
                .titleBarTheme(1)
                //支持多进程
                .supportMultiProcess(false)
                //配置广告下载方式
                .directDownloadNetworkType(4, 3)
                .build();

        TTAdManager ttAdManager = TTAdSdk.init(activity, config);
        ttAdManager.requestPermissionIfNecessary(activity);
        TTAdNative mTTAdNative = ttAdManager.createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(id)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String s) {
                if (splashListener != null) {
                    splashListener.onError();
                }
            }

            @Override
            public void onTimeout() {
                if (splashListener != null) {
                    splashListener.onDismiss();
                }
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                // A null ad or null splash view counts as an error, so onShow is sent only when
                // there is a view to add.
                if (ttSplashAd == null || ttSplashAd.getSplashView() == null) {
                    if (splashListener != null) {
                        splashListener.onError();
                    }
                    return;
                }
                if (splashListener != null) {
                    splashListener.onShow();
                }
                // Added without clearing the container first, so anything already inside stays in
                // it.
                viewGroup.addView(ttSplashAd.getSplashView());
                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {

                    // Click, show and skip each log a separate MobclickAgent event id; a click
                    // also sends RX_BUS_CODE_START_CLICK_AD on RxBus and calls no listener method.
                    @Override
                    public void onAdClicked(View view, int type) {
                        MobclickAgent.onEvent(activity, "1001");
                        RxBus.get().send(RxBusCode.RX_BUS_CODE_START_CLICK_AD);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        MobclickAgent.onEvent(activity, "1003");
                    }

                    @Override
                    public void onAdSkip() {
                        MobclickAgent.onEvent(activity, "1002");
                        if (splashListener != null) {
                            splashListener.onDismiss();
                        }
                    }

                    @Override
                    public void onAdTimeOver() {
                        if (splashListener != null) {
                            splashListener.onDismiss();
                        }
                    }
                });
            }
        });
    }

    /**
     * isCache decides where a rendered ad goes: false puts it in viewGroup and makes it visible,
     * true stores it in AppConstants.nativeView and leaves viewGroup alone. A failed non-cached
     * request hides viewGroup and retries once with isCache true; a failed cached request stops
     * there. Example: the first call fails, viewGroup turns GONE, the retry succeeds and its view
     * lands in AppConstants.nativeView while viewGroup stays GONE. So one call makes at most two
     * requests.
     */
    @Override
    public void getNative(Activity activity, ViewGroup viewGroup, String appId, String id, boolean isCache) {

        // Width fills the container and height follows the rendered ad; used only when the view is
        // added to viewGroup.
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TTAdManagerHolder.init(activity);

        TTAdManager ttAdManager = TTAdManagerHolder.get();
        //申请部分权限，如read_phone_state
        TTAdManagerHolder.get().requestPermissionIfNecessary(activity);
        //创建TTAdNative对象,用于调用广告请求接口
        TTAdNative mTTAdNative = ttAdManager.createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(id) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setExpressViewAcceptedSize(640, 0)//期望模板广告的大小,单位dp
                .setAdCount(1) //请求广告数量
                .build();

        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                viewGroup.setVisibility(View.GONE);
                if(!isCache){
                    getNative(activity,viewGroup,appId,id,true);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    viewGroup.setVisibility(View.GONE);
                    if(!isCache){
                        getNative(activity,viewGroup,appId,id,true);
                    }
                    return;
                }

                // As with banners, only the first ad is used.
                TTNativeExpressAd mTTAd = ads.get(0);
                bindNativeAdListener(activity,mTTAd,viewGroup,params,isCache);
                mTTAd.render();
            }
        });
    }

    private void bindNativeAdListener(Activity activity,TTNativeExpressAd ad,ViewGroup viewGroup,FrameLayout.LayoutParams params,boolean isCache) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                //返回view的宽高 单位 dp
                if(isCache){
                    AppConstants.nativeView = view;
                }else{
                    viewGroup.removeAllViews();
                    viewGroup.addView(view,params);
                    // Made visible again because an earlier failed request may have left the
                    // container GONE.
                    viewGroup.setVisibility(View.VISIBLE);
                }
            }
        });
        //dislike设置
        bindNativeDislike(activity,ad, false,viewGroup);
        // 4: 下载类广告
        if (ad.getInteractionType() != 4) {
        }
    }

    /**
     * Same as bindDislike except that a chosen reason also hides the container, so the empty slot
     * takes no layout space.
     */
    private void bindNativeDislike(Activity activity, TTNativeExpressAd ad, boolean customStyle,ViewGroup viewGroup) {
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(activity, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //用户选择不喜欢原因后，移除广告展示
                    viewGroup.removeAllViews();
                    viewGroup.setVisibility(View.GONE);
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                viewGroup.removeAllViews();
                viewGroup.setVisibility(View.GONE);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Preloads a reward video for playVideo: success stores it in mttRewardVideoAd, failure clears
     * it, and nothing is reported to a caller. The load path in playVideo builds the same AdSlot.
     */
    @Override
    public void getVideo(Activity activity,String appId, String id) {
        TTAdManagerHolder.init(activity);
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        ttAdManager.requestPermissionIfNecessary(activity);

        TTAdManagerHolder.get().requestPermissionIfNecessary(activity);

        TTAdNative mTTAdNative = ttAdManager.createAdNative(activity.getApplicationContext());
        AdSlot adSlot = new AdSlot.Builder()
                //广告位id
                .setCodeId(id)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("user123")//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(1) //期望视频的播放方向：竖屏
                .build();
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                // Clearing on failure makes the next playVideo take its load-and-show path instead
                // of showing a previously stored ad.
                mttRewardVideoAd = null;
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                mttRewardVideoAd = ttRewardVideoAd;
            }

            @Override
            public void onRewardVideoCached() {
            }
        });
    }

    /**
     * Shows the preloaded ad when mttRewardVideoAd is set; otherwise loads one and shows it as
     * soon as it arrives. Only the load path reports a failed load, through videoListener.onError,
     * and videoListener may be null on every path.
     */
    @Override
    public void playVideo(Activity activity,String appId, String id, VideoListener videoListener) {

        // Reset per call so onClose reports true only if onVideoComplete fired during this play.
        isGetGold = false;

        if (mttRewardVideoAd != null) {
            mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    mttRewardVideoAd = null; // shown once: the next play waits for the reload or loads its own
                }

                @Override
                public void onAdVideoBarClick() {
                }

                @Override
                public void onAdClose() {
                    // The next preload starts before the caller hears about the close. Example:
                    // play 1 shows the preloaded ad, the field is cleared on show, the close calls
                    // getVideo, and once that load succeeds play 2 takes the fast branch again.
                    getVideo(activity,appId,id);

                    if(videoListener != null){
                        // True only when onVideoComplete arrived before the close, otherwise
                        // false.
                        videoListener.onClose(isGetGold);
                    }
                }

                @Override
                public void onVideoComplete() {
                    isGetGold = true;
                }

                @Override
                public void onVideoError() {
                }

                @Override
                public void onRewardVerify(boolean b, int i, String s) {
                }

                @Override
                public void onSkippedVideo() {
                }
            });
            mttRewardVideoAd.showRewardVideoAd(activity);
        } else {

            TTAdManagerHolder.init(activity);
            TTAdManager ttAdManager = TTAdManagerHolder.get();
            ttAdManager.requestPermissionIfNecessary(activity);

            TTAdManagerHolder.get().requestPermissionIfNecessary(activity);

            TTAdNative mTTAdNative = ttAdManager.createAdNative(activity.getApplicationContext());
            AdSlot adSlot = new AdSlot.Builder()
                    //广告位id
                    .setCodeId(id)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setRewardName("金币") //奖励的名称
                    .setRewardAmount(3)  //奖励的数量
                    .setUserID("user123")//用户id
                    .setMediaExtra("media_extra") //附加参数
                    .setOrientation(1) //期望视频的播放方向：竖屏
                    .build();
            mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int i, String s) {
                    // Only this branch tells the caller that a load failed; the field is cleared
                    // so the next call loads again.
                    mttRewardVideoAd = null;
                    if(videoListener != null) videoListener.onError();
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                    // Stored in the shared field, then shown at once with its own listener.
                    mttRewardVideoAd = ttRewardVideoAd;
                    mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                        }

                        @Override
                        public void onAdVideoBarClick() {
                        }

                        @Override
                        public void onAdClose() {
                            // Same close handling as the preloaded branch: start the next preload,
                            // then report isGetGold.
                            getVideo(activity,appId,id);
                            if(videoListener != null){
                                videoListener.onClose(isGetGold);
                            }
                        }

                        @Override
                        public void onVideoComplete() {
                            isGetGold = true;
                        }

                        @Override
                        public void onVideoError() {
                        }

                        @Override
                        public void onRewardVerify(boolean b, int i, String s) {
                        }

                        @Override
                        public void onSkippedVideo() {
                        }
                    });
                    mttRewardVideoAd.showRewardVideoAd(activity);
                }

                @Override
                public void onRewardVideoCached() {
                }
            });
        }

    }

}
