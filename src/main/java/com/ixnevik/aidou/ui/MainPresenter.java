/*
 * Implements the main screen's presenter on top of DataManager. Each network action builds a
 * string parameter map if it needs one and calls one DataManager API on the io scheduler. It
 * handles the result on the Android main thread and adds the subscription to the shared
 * CompositeDisposable. Device setup stores a server clock offset, which clearUserData,
 * reportReadTime and login add to their local times. Ad source handling refills the static
 * AppConstants.advertMap and saves the splash provider choice. Third-party login runs through the
 * share SDK's platform-info callback into login, which on success chains getUserInfo to store the
 * profile and notify the view.
 */
package com.ixnevik.aidou.ui;

import android.text.TextUtils;

import com.ixnevik.aidou.advert.AdvertBean;
import com.ixnevik.aidou.advert.AdvertType;
import com.ixnevik.aidou.advert.Advertising;
import com.ixnevik.aidou.data.DataManager;
import com.ixnevik.aidou.data.network.model.AdSourceDataBean;
import com.ixnevik.aidou.data.network.model.BaseResponse;
import com.ixnevik.aidou.data.network.model.UserData;
import com.ixnevik.aidou.ui.base.BasePresenter;
import com.ixnevik.aidou.utils.AppConstants;
import com.ixnevik.aidou.utils.AppLogger;
import com.ixnevik.aidou.utils.AppUtils;
import com.ixnevik.aidou.utils.JsonUtils;
import com.ixnevik.aidou.utils.QuUtils;
import com.ixnevik.aidou.utils.SPUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * Has no fields of its own; state lives in DataManager, in static AppConstants fields and in
 * SPUtils preferences.
 */
public class MainPresenter<V extends MainMvpView> extends BasePresenter<V>
        implements MainMvpPresenter<V> {

    /**
     * Built by the injector; both arguments go to BasePresenter, and the code below reaches them
     * through getDataManager() and getCompositeDisposable().
     */
    @Inject
    public MainPresenter(DataManager mDataManager,
                         CompositeDisposable compositeDisposable) {
        super(mDataManager, compositeDisposable);
    }

    /**
     * Sends the book id under the key bookIds to the join-shelf API; the response is ignored, and
     * the empty error consumer keeps a failure from reaching RxJava's global error handler.
     */
    @Override
    public void joinSelf(String bookId) {
        Map<String, String> map = new HashMap<>();
        map.put("bookIds",bookId);
        getCompositeDisposable().add(getDataManager()
                .doGetJoinSelfApiCall(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse>() {
                               @Override
                               public void accept(BaseResponse baseResponse) throws Exception {

                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }

                        }));
    }

    /**
     * Same shape as joinSelf but against the leave-shelf API, with the same bookIds key and the
     * same ignored result and error.
     */
    @Override
    public void removeSelf(String bookId) {
        Map<String, String> map = new HashMap<>();
        map.put("bookIds",bookId);
        getCompositeDisposable().add(getDataManager()
                .doGetLeftBookShelfApiCall(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse>() {
                               @Override
                               public void accept(BaseResponse baseResponse) throws Exception {

                               }
                           },
                        throwable -> {

                        }));
    }

    /**
     * Logs out locally: clears stored user data, blanks the API key and user id, then rebuilds the
     * API headers with an empty uid and token.
     */
    @Override
    public void clearUserData() {
        getDataManager().clearUserData();
        getDataManager().setApiKey("");
        getDataManager().setCurrentUserId("");
        // The header timestamp is local time plus the stored server offset, e.g. a local value of
        // 1000 and an offset of 10 give "1010".
        long timeLong = QuUtils.getLongTime() + getDataManager().getTimeChaZhi();
        getDataManager().updateApiHeader("", String.valueOf(timeLong), "");
    }

    /**
     * Fetches device identity and remote config as raw JSON text and parses it by hand; an
     * exception thrown inside accept, such as a missing Data object, is routed by RxJava to
     * getConsumer()'s error handler.
     */
    @Override
    public void getUuidByDevice() {
        getCompositeDisposable().add(getDataManager()
                .doGetUuidByDeviceApi()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                               @Override
                               public void accept(String s) throws Exception {
                                   JSONObject jsonObject = new JSONObject(s);
                                   int code = JsonUtils.getInt(jsonObject,"Code");
                                   // Only Code 0 is processed; any other code leaves the offset,
                                   // device id and config as they were.
                                   if(code == 0){
                                       long serverTime = JsonUtils.getLong(jsonObject.getJSONObject("Data"),"ServerTime");
                                       // Offset in seconds between server and device clocks, e.g.
                                       // ServerTime 5000 with a local clock of 4990 s stores 10.
                                       long timeChaZhi = serverTime - (System.currentTimeMillis() / 1000);
                                       getDataManager().setTimeChaZhi(timeChaZhi);

                                       String uuid = JsonUtils.getString(jsonObject
                                               .getJSONObject("Data"),"Uuid");
                                       // A blank Uuid keeps the previously stored device id and
                                       // header.
                                       if(!TextUtils.isEmpty(uuid)){
                                           getDataManager().setDeviceId(uuid);
                                           getDataManager().updateApiHeader(uuid);
                                       }
                                       JSONObject dataObejct = JsonUtils.getJSONObject(jsonObject
                                               .getJSONObject("Data"),"ClassMap");
                                       // An empty ClassMap serialises as {} with no colon, so this
                                       // skips both the class map copy and the VerConfig ad
                                       // settings below.
                                       if(dataObejct.toString().contains(":")){
                                           Iterator it = dataObejct.keys();
                                           while(it.hasNext()) {
                                               String key = it.next().toString();
                                               String value = dataObejct.getString(key);
                                               // Each ClassMap entry is copied as a string into the
                                               // static AppConstants.map, overwriting equal keys;
                                               // keys absent from the response are never removed.
                                               AppConstants.map.put(key,value);
                                           }
                                           JSONObject adInfoObject =  JsonUtils.getJSONObject(jsonObject
                                                   .getJSONObject("Data"),"VerConfig");
                                           AppConstants.readCnt = JsonUtils.getInt(adInfoObject,"ReadAdCnt");
                                           AppConstants.clickChance = JsonUtils.getInt(adInfoObject,"DelayRate");
                                           // A ReadAdCnt of 0 falls back to 7.
                                           if(AppConstants.readCnt == 0){
                                               AppConstants.readCnt = 7;
                                           }
                                           // Reloads the persisted remove-ad time and read-ad
                                           // counter from preferences, defaulting to 0, so they
                                           // are set before QuUtils.restartAdvert() is called.
                                           AppConstants.removeAdvTime = SPUtils.getInstance()
                                                   .getLong("REMOVE_ADV_TIME",0);
                                           AppConstants.readAdvCount = SPUtils.getInstance()
                                                   .getInt("READ_ADV_COUNT",0);
                                           QuUtils.restartAdvert();
                                       }
                                   }
                               }
                           },
                        getConsumer()));
    }

    /**
     * Loads splash ad sources and decides which provider, if any, the next splash uses; the
     * decision is written through saveSplashDate as either an empty string or a
     * name,appId,splashId line.
     */
    @Override
    public void getAdSource() {
        getCompositeDisposable().add(getDataManager()
                .doGetSysOpenAdSourceDataApiCall()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AdSourceDataBean>() {
                               @Override
                               public void accept(AdSourceDataBean adSourceBean) throws Exception {
                                   AppLogger.i(adSourceBean.toString());
                                   // Only entries with id 1 or 2 are kept; any other id is
                                   // dropped.
                                   if (adSourceBean.getCode() == 0) {
                                       List<AdSourceDataBean.Data.DataBean> dataBeanList = new ArrayList<>();
                                       for (AdSourceDataBean.Data.DataBean dataBean : adSourceBean.getData().getDataBeans()) {
                                           if (dataBean.getId() == 1 || dataBean.getId() == 2) {
                                               if(dataBean.getId() == 2){
                                                   // An id-2 entry rebuilds AppConstants.advertMap from
                                                   // scratch, discarding providers from an earlier
                                                   // call; without one the old map stays.
                                                   AppConstants.advertMap = new HashMap<>();
                                                   for (AdSourceDataBean.Data.DataBean.Platforms platform : dataBean.getPlatformss()) {
                                                       if(platform.getName().equals("广点通")){
                                                           // The first four comma-separated AdId parts fill the
                                                           // bean, and its fifth id slot is left empty.
                                                           String[] adIds = platform.getAdId().split(",");
                                                           AdvertBean advertBean = new AdvertBean(platform.getAppId(),platform.getPercent(),
                                                                   platform.getName(),adIds[0],adIds[1],adIds[2],adIds[3],"",platform.getAdPercent());
                                                           AppConstants.advertMap.put(AdvertType.GDT,advertBean);
                                                       }else if(platform.getName().equals("穿山甲")){
                                                           // This platform uses five AdId parts and also asks
                                                           // the view to start loading a video with its app id
                                                           // and video id.
                                                           String[] adIds = platform.getAdId().split(",");
                                                           AdvertBean advertBean = new AdvertBean(platform.getAppId(),platform.getPercent(),
                                                                   platform.getName(),adIds[0],adIds[1],adIds[2],adIds[3],adIds[4],platform.getAdPercent());
                                                           AppConstants.advertMap.put(AdvertType.CSJ,advertBean);
                                                           getMvpView().loadVideo(AdvertType.CSJ,advertBean.getAppId(),advertBean.getVideoId());
                                                       }
                                                   }
                                               }
                                               // Both id 1 and id 2 entries are collected for the
                                               // weighted choice below.
                                               dataBeanList.add(dataBean);
                                           }
                                       }
                                       boolean isNext = true;
                                       // With two entries, sorting by id puts the lower id first,
                                       // so gdtPercent comes from id 1 and cskPercent from id 2
                                       // when both are present.
                                       if(dataBeanList.size() == 2){
                                           //判断百分比
                                           Collections.sort(dataBeanList, new Comparator<AdSourceDataBean.Data.DataBean>() {
                                               @Override
                                               public int compare(AdSourceDataBean.Data.DataBean o1, AdSourceDataBean.Data.DataBean o2) {
                                                   return o1.getId() - o2.getId();
                                               }
                                           });

                                           int gdtPercent = dataBeanList.get(0).getPercent();
                                           int cskPercent = dataBeanList.get(1).getPercent();
                                           // Two zero weights save an empty splash and return
                                           // early, which also avoids nextInt(0), which would
                                           // throw.
                                           if(gdtPercent == 0 && cskPercent == 0){
                                               //关闭开屏广告
                                               getDataManager().saveSplashDate("");
                                               return;
                                           }else{
                                               Random rand = new Random();
                                               // randNum is uniform in [0, gdt+csk), so the first
                                               // entry wins with probability gdt/(gdt+csk); e.g. 30
                                               // and 70 give 0..99, and draws below 30 save an
                                               // empty splash and skip the provider lookup.
                                               int randNum = rand.nextInt(gdtPercent + cskPercent);
                                               if(gdtPercent > randNum){
                                                   isNext = false;
                                                   getDataManager().saveSplashDate("");
                                               }else{
                                                   isNext = true;
                                               }
                                           }
                                       }
                                       // Reached with a single entry or when the draw fell outside
                                       // the first entry's share; an empty list saves nothing at
                                       // all.
                                       if(isNext && dataBeanList.size() > 0){
                                           // The provider type comes from
                                           // AppUtils.getAdvertType(SPLASH) only when advertMap
                                           // has entries; a null type saves an empty splash.
                                           AdvertType advertType = AppConstants.advertMap == null || AppConstants.advertMap.isEmpty() ? null : AppUtils.getAdvertType(Advertising.SPLASH);
                                           if(advertType == null){
                                               getDataManager().saveSplashDate("");
                                           }else{
                                               AppLogger.i(AppConstants.advertMap.toString());
                                               AdvertBean advertBean = AppConstants.advertMap.get(advertType);
                                               // Saved as name, app id and splash id joined by
                                               // commas.
                                               getDataManager().saveSplashDate(advertBean.getName() + "," + advertBean.getAppId()+ "," + advertBean.getSplashId());
                                           }
                                       }
                                   }
                               }
                           },
                        throwable -> {

                        }));
    }

    /**
     * Reports one book's read duration; readTime is the caller's time plus the server offset, e.g.
     * time 1000 and offset 10 send "1010".
     */
    @Override
    public void reportReadTime(long id, long duration, long time) {
        Map<String, String> map = new HashMap<>();
        map.put("bookId",String.valueOf(id));
        map.put("duration",String.valueOf(duration));
        map.put("readTime",String.valueOf(getDataManager().getTimeChaZhi() + time));
        getCompositeDisposable().add(getDataManager()
                .doGetLogReaderDuraStaticApiCall(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(logReaderDuraResponse -> {
                    // When data comes back, the server's today-read-duration total is cached in
                    // preferences under read_duration; errors are ignored.
                    if(logReaderDuraResponse.getData() != null){
                        SPUtils.getInstance().putInt("read_duration",logReaderDuraResponse.getData().getTodayReadDuration());
                    }
                },
                        throwable -> {

                        }));
    }

    /**
     * Sends isOpen as a string to the open-app report; the response and any error are ignored.
     */
    @Override
    public void reportOpenApp(int isOpen) {
        Map<String, String> map = new HashMap<>();
        map.put("isOpen",String.valueOf(isOpen));
        getCompositeDisposable().add(getDataManager()
                .doGetReportOpenAppApiCall(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResponse -> {
                },
                        throwable -> {

                        }));
    }

    /**
     * Asks the share SDK for the user's profile on the given platform, with authorisation forced
     * first, and passes the returned accessToken and openid to login(); the view must still supply
     * its Activity when this runs.
     */
    @Override
    public void loginThirdPlat(SHARE_MEDIA plat) {
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        // The config is applied before getPlatformInfo so that this request goes through
        // authorisation.
        UMShareAPI.get(getMvpView().getActivity()).setShareConfig(config);
        UMShareAPI.get(getMvpView().getActivity()).getPlatformInfo(getMvpView().getActivity(), plat, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                getMvpView().showLoading();
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> data) {
                // 授权成功
                getMvpView().hideLoading();
                String openid;
                String accessToken;
                String pf;
                // WeChat maps to pf "2" and event "1037"; every other platform maps to pf "3" and
                // event "1038", and both branches read the same two keys, so a missing key puts
                // null into the map.
                if(plat.equals(SHARE_MEDIA.WEIXIN)){
                    accessToken = data.get("accessToken");
                    openid = data.get("openid");
                    pf = "2";
                    MobclickAgent.onEvent(getMvpView().getActivity(),"1037");
                } else{
                    MobclickAgent.onEvent(getMvpView().getActivity(),"1038");
                    accessToken = data.get("accessToken");
                    openid = data.get("openid");
                    pf = "3";
                }
                Map<String, String> map = new HashMap<>();
                map.put("accessToken",accessToken);
                map.put("openId",openid);
                map.put("pf",pf);
                // login() shows the loading indicator again right after it was hidden above.
                login(map);
            }


            // Errors and cancellation only hide the loading indicator; the user gets no message.
            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                AppLogger.e(throwable.getMessage());
                getMvpView().hideLoading();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                getMvpView().hideLoading();
            }
        });
    }

    /**
     * Requests the listed profile fields under the key fileds.
     */
    @Override
    public void getUserInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("fileds","name,headUrl,goldValue,sex,modifyNameTime,voucher,scoreValue,readDuration," +
                "todayReadDuration,bindPhone,registerTime,RedEnvelope,FromInviteId");
        getCompositeDisposable().add(getDataManager()
                .doGetUserDataApiCall(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserData>() {
                               @Override
                               public void accept(UserData userData) throws Exception {
                                   // Loading is hidden on any response, closing the indicator
                                   // opened by login().
                                   getMvpView().hideLoading();
                                   // Code 0 stores the profile and tells the view; any other code
                                   // clears the user id, key and stored data as clearUserData
                                   // does, but leaves the API headers unchanged.
                                   if(userData.getCode() == 0){
                                       getDataManager().saveUserData(userData.getData());
                                       getMvpView().loadSucc();
                                   }else{
                                       getDataManager().setCurrentUserId("");
                                       getDataManager().setApiKey("");
                                       getDataManager().clearUserData();
                                   }
                               }
                           },
                        getConsumer()));
    }

    /**
     * Posts third-party credentials. On code 0 it stores the uid and token, rebuilds the headers
     * with an offset-adjusted timestamp, then chains getUserInfo, which hides loading. Other codes
     * hide loading and toast the server's message.
     */
    public void login(Map<String, String> map){
        // The try only covers building and subscribing; errors from the request itself arrive
        // through getConsumer(), not this catch.
        try {
            getMvpView().showLoading();
            getCompositeDisposable().add(getDataManager()
                    .doGetLoginReaderApiCall(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(loginResponse -> {
                                if(loginResponse.getCode() == 0){
                                    // The timestamp uses the same local-plus-offset rule as
                                    // clearUserData and is computed before the new uid and token
                                    // are stored.
                                    long timeLong = QuUtils.getLongTime() + getDataManager().getTimeChaZhi();
                                    getDataManager().setCurrentUserId(loginResponse.getData().getUid());
                                    getDataManager().setApiKey(loginResponse.getData().getToken());
                                    getDataManager().updateApiHeader(loginResponse.getData().getUid(), String.valueOf(timeLong)
                                            , loginResponse.getData().getToken());
                                    getUserInfo();
                                }else{
                                    getMvpView().hideLoading();
                                    getMvpView().onToast(loginResponse.getErrMsg());
                                }
                            },
                            getConsumer()));
        }catch (Exception e){

        }
    }
}
