/*
 * Supplies the launch screen with device data and its splash ad. getUuidByDevice stores the server
 * clock offset and device id, and copies server config into static fields of AppConstants.
 * loadSplashAd either asks the server for an ad list or, when a saved splash setting exists, tells
 * the view to show an SDK splash. clearUserData uses the stored clock offset to rebuild the API
 * header. Each request is added to the composite disposable and delivers its result on the main
 * thread.
 */
package com.ixnevik.aidou.ui.splash;

import android.text.TextUtils;

import com.ixnevik.aidou.advert.AdvertType;
import com.ixnevik.aidou.data.DataManager;
import com.ixnevik.aidou.data.network.model.SplashAdResponse;
import com.ixnevik.aidou.ui.base.BasePresenter;
import com.ixnevik.aidou.utils.AppConstants;
import com.ixnevik.aidou.utils.AppLogger;
import com.ixnevik.aidou.utils.JsonUtils;
import com.ixnevik.aidou.utils.QuUtils;
import com.ixnevik.aidou.utils.SPUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * 闪屏页
 *
 * @param <V> splashMvpView
 */
public class SplashPresenter<V extends SplashMvpView> extends BasePresenter<V> implements SplashMvpPresenter<V> {

    /**
     * Both dependencies are passed to BasePresenter and reached here through getDataManager() and
     * getCompositeDisposable().
     */
    @Inject
    public SplashPresenter(final DataManager dataManager, final CompositeDisposable compositeDisposable) {
        super(dataManager, compositeDisposable);
    }

    @Override
    public void getUuidByDevice() {
        getCompositeDisposable().add(
                getDataManager().doGetUuidByDeviceApi()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(s -> {
                            // Only a Code of 0 is used. Exceptions thrown in this lambda, such as
                            // a missing Data object, go to the error consumer from getConsumer().
                            JSONObject jsonObject = new JSONObject(s);
                            AppLogger.e(s);
                            int code = JsonUtils.getInt(jsonObject, "Code");
                            if (code == 0) {
                                // Offset in seconds between server and device clocks: a ServerTime
                                // of 1000 with a local time of 995000 ms gives 1000 - 995 = 5.
                                long timeChaZhi = JsonUtils.getLong(jsonObject.getJSONObject("Data"), "ServerTime") - System.currentTimeMillis() / 1000;
                                getDataManager().setTimeChaZhi(timeChaZhi);
                                String uuid = JsonUtils.getString(jsonObject.getJSONObject("Data"), "Uuid");
                                // An empty Uuid leaves the stored device id and API header
                                // unchanged.
                                if (!TextUtils.isEmpty(uuid)) {
                                    getDataManager().setDeviceId(uuid);
                                    getDataManager().updateApiHeader(uuid);
                                }

                                JSONObject data = JsonUtils.getJSONObject(jsonObject.getJSONObject("Data"), "ClassMap");

                                // An empty ClassMap prints as {} with no colon; in that case
                                // neither the map nor the VerConfig values below are read.
                                if (data.toString().contains(":")) {
                                    Iterator iterator = data.keys();
                                    while (iterator.hasNext()) {
                                        String levelKey = iterator.next().toString();
                                        String levelValue = data.getString(levelKey);
                                        AppConstants.map.put(levelKey, levelValue);
                                    }

                                    JSONObject jsonObject1 = JsonUtils.getJSONObject(jsonObject.getJSONObject("Data"), "VerConfig");
                                    AppConstants.readCnt = JsonUtils.getInt(jsonObject1, "ReadAdCnt");
                                    AppConstants.clickChance = JsonUtils.getInt(jsonObject1, "DelayRate");
                                    // A ReadAdCnt of 0 is replaced by 7.
                                    if(AppConstants.readCnt==0){
                                        AppConstants.readCnt=7;
                                    }

//                                    读取专属广告时的 时间戳
                                    AppConstants.removeAdvTime = SPUtils.getInstance().getLong("REMOVE_ADV_TIME", 0);
//                                    读取专属广告时的 次数
                                    AppConstants.readAdvCount = SPUtils.getInstance().getInt("READ_ADV_COUNT", 0);
                                    QuUtils.restartAdvert();
                                }
                            }

                        }, getConsumer()));
    }

    /**
     * Removes the logged-in user: the API key and user id are emptied, and the header is rebuilt
     * with empty values and a timestamp shifted by the server offset from getUuidByDevice.
     */
    @Override
    public void clearUserData() {
        getDataManager().clearUserData();
        getDataManager().setApiKey("");
        getDataManager().setCurrentUserId("");
        //时间戳
        long timeStamp = QuUtils.getLongTime() + getDataManager().getTimeChaZhi();
        getDataManager().updateApiHeader("", String.valueOf(timeStamp), "");
    }

    @Override
    public void loadSplashAd() {
        // With no saved splash setting, the server is asked for the ads of place 4 for the stored
        // preference, default 1; a non-zero Code or an error shows nothing, and the activity's
        // fallback timer moves on.
        String splashData = getDataManager().getSplashData();
        if (splashData.isEmpty()) {
            Map<String, String> map = new HashMap<>();
            map.put("place", "4");
            map.put("TId", "" + SPUtils.getInstance().getInt("preference", 1));
            getCompositeDisposable().add(getDataManager().doGetAdListByPlaceApiCall(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((SplashAdResponse response) -> {
                        if (response.getCode() == 0) {
                            getMvpView().loadAdSucc(response.getData());
                        }
                    }, throwable -> {
                    }));
        } else {
            try {
                // A saved setting holds the type, app id and splash id separated by commas; the
                // fixed label in the first field selects CSJ, any other value GDT. A value with
                // fewer than three fields throws and is ignored here, so no SDK splash is
                // requested.
                String[] dataList = splashData.split(",");
                AdvertType advertType = dataList[0].equals("穿山甲") ? AdvertType.CSJ : AdvertType.GDT;
                getMvpView().loadSplash(advertType, dataList[1], dataList[2]);
            } catch (Exception ignored) {

            }
        }
    }
}
