package com.ixnevik.aidou.advert;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Ad provider abstraction, one implementation per AdvertType. Every method takes the provider app
 * ID and slot ID per call. In CSJAdvert, getVideo only preloads a rewarded video and playVideo
 * shows it.
 */
public interface Advert {

    /**
     * banner 广告位
     * @param activity
     * @param viewGroup 页面添加广告位
     * @param id        广告位ID
     * @param isGone    为true则当没有广告时则隐藏
     */
    void getBanner(Activity activity,ViewGroup viewGroup, String appId, String id, boolean isGone);

    /**
     * 开屏广告位
     * @param activity
     * @param viewGroup 页面添加广告位
     * @param splashId  广告位ID
     * @param splashListener   广告状态监听
     */
    void getSplash(Activity activity, ViewGroup viewGroup,String appId, String splashId, SplashListener splashListener);

    /**
     * 信息流广告位
     * @param activity
     * @param viewGroup 页面添加广告位
     * @param appId     应用ID
     * @param nativeId  广告位ID
     * @param isCache   是否缓存，为true时广告保存在内存，可以从AppConstants.nativeView拿到广告View
     */
    void getNative(Activity activity,ViewGroup viewGroup, String appId, String nativeId, boolean isCache);

    /**
     * 初始化视频广告位
     * @param activity
     * @param videoId   广告位ID
     * @param appId     应用ID
     */
    void getVideo(Activity activity,String appId, String videoId);

    /**
     * 播放视频广告位
     * @param activity
     * @param videoId   广告位ID
     * @param appId     应用ID
     * @param videoListener     广告状态监听
     */
    void playVideo(Activity activity,String appId, String videoId, VideoListener videoListener);
}
