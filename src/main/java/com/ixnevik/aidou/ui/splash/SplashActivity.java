/*
 * Runs the launch screen: it resets or sends daily usage reports, checks the runtime permissions
 * it needs, then asks the presenter for a device id and a splash ad before moving to the next
 * screen. The ad comes in one of two ways: a server list entry, shown as an image with a
 * countdown, or a third-party SDK splash drawn into rlSplash. Several paths can end the screen:
 * the countdown, a four-second fallback when no ad has shown, the SDK callbacks, a click on the
 * countdown text and a return after onStop. Most of them go through destory(). The isAlive and
 * hasAd flags are shared between these paths, so the fallback and the countdown do not move on at
 * the wrong time.
 */
package com.ixnevik.aidou.ui.splash;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixnevik.aidou.R;
import com.ixnevik.aidou.advert.AdvertManager;
import com.ixnevik.aidou.advert.AdvertType;
import com.ixnevik.aidou.advert.SplashListener;
import com.ixnevik.aidou.data.network.model.AdResponse;
import com.ixnevik.aidou.data.network.network2.NetWorkListenter;
import com.ixnevik.aidou.data.network.network2.NetWorkUtils;
import com.ixnevik.aidou.rxbus.RxBusCode;
import com.ixnevik.aidou.rxbus.RxBusSubscribe;
import com.ixnevik.aidou.rxbus.ThreadMode;
import com.ixnevik.aidou.ui.MainActivity;
import com.ixnevik.aidou.ui.base.BaseActivity;
import com.ixnevik.aidou.utils.AppConstants;
import com.ixnevik.aidou.utils.AppLogger;
import com.ixnevik.aidou.utils.GlideUtils;
import com.ixnevik.aidou.utils.JsonUtils;
import com.ixnevik.aidou.utils.SPUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 闪屏页
 */
public class SplashActivity extends BaseActivity implements SplashMvpView {
    @Inject
    SplashMvpPresenter<SplashMvpView> mPresenter;

    /**
     * Request code sent with the permission request in checkPermission and matched in
     * onRequestPermissionsResult; it covers all seven permissions asked there.
     */
    private static final int REQUEST_COARSE_LOCATION_PERMISSIONS = 1235;
    @BindView(R.id.iv_splash)
    ImageView ivSplash;
    @BindView(R.id.tv)
    TextView textView;
    @BindView(R.id.rl_splash)
    RelativeLayout rlSplash;
    /**
     * Launch intent, kept so destory() can forward its extras to MainActivity when isNotice is
     * set.
     */
    private Intent intent;
    //定义总秒数 5秒
    private final int recLen = 5;
    /**
     * Handle of the countdown ticker; onDestroy disposes it so no tick runs after the activity is
     * gone.
     */
    private Disposable disposable;
    /**
     * Becomes true once a server ad arrives or an SDK splash reports it is shown; the four-second
     * fallback only leaves the screen while this is still false.
     */
    private boolean hasAd = false;
    /**
     * First entry of the server ad list, handed to MainActivity as AdBean when the countdown text
     * is clicked.
     */
    private AdResponse adResponse;

    /**
     * Cleared by destory() and onDestroy(); the fallback and the last countdown tick check it so
     * they do not navigate after the screen has already moved on.
     */
    private boolean isAlive = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }


    @Override
    protected void beforeSet() {
        super.beforeSet();
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//去掉状态栏
    }

    @Override
    protected void initWidget() {
        // Injection must come before onAttach, and onAttach before checkPermission, because
        // checkPermission can call requestPermissionSucc at once, which uses mPresenter and,
        // through it, this view.
        getActivityComponent().inject(this);
        setUnBinder(ButterKnife.bind(this));
        mPresenter.onAttach(this);
        // Only the day of month is kept under TODAY; the default 32 never matches a real day (1 to
        // 31), so the first launch always takes the reset branch. A new day clears every report
        // flag and the stored totalTime so each report can be sent once again.
        if (SPUtils.getInstance().getInt(AppConstants.TODAY, 32) !=
                Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
            SPUtils.getInstance().putInt(AppConstants.TODAY,
                    Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
            SPUtils.getInstance().putBoolean("report_action_open", false);
            SPUtils.getInstance().putBoolean("report_action_tvchannel", false);
            SPUtils.getInstance().putBoolean("report_action_readpage", false);
            SPUtils.getInstance().putBoolean("report_action_useapp1", false);
            SPUtils.getInstance().putBoolean("report_action_useapp10", false);
            SPUtils.getInstance().putBoolean("report_action_useapp30", false);
            SPUtils.getInstance().putBoolean("report_action_clickad", false);
            SPUtils.getInstance().putLong("totalTime", 0);
        } else {
            // Same day: send the usage reports the stored total has reached, e.g. 700 sends
            // useApp1 and useApp10, 1800 or more sends all three, and exactly 600 only useApp1.
            // Each report still skips itself if it was already sent today.
            long times = SPUtils.getInstance().getLong("totalTime", 0);
            if (times >= 60 * 30) {
                reportUseApp1();
                reportUseApp10();
                reportUseApp30();
            } else if (times > 60 * 10) {
                reportUseApp1();
                reportUseApp10();
            } else {
                reportUseApp1();
            }
        }

        reportOpen();

        // Everything that loads data or ads starts from here, once permissions are confirmed.
        checkPermission();
        intent = getIntent();

    }

    /**
     * 使用App一分钟汇报
     */
    private void reportUseApp1() {
        // The flag defaults to true, so the report goes out only after the day reset has written
        // false; success2 sets it back to true on tag 100036, so a failed post is tried again on a
        // later launch the same day.
        if (!SPUtils.getInstance().getBoolean("report_action_useapp1", true)) {
            Map<String, String> map = new HashMap<>();
            map.put("action", "useApp1");
            map.put("tvId", "");
            NetWorkUtils.post(this, map, "https://api.splash.example/ReportRetainDevice",
                    100036, this);
        }

    }

    /**
     * 使用App10分钟汇报
     */
    private void reportUseApp10() {
        // Same gate as reportUseApp1, marked sent by tag 100037 in success2.
        if (!SPUtils.getInstance().getBoolean("report_action_useapp10", true)) {
            Map<String, String> map = new HashMap<>();
            map.put("action", "useApp10");
            map.put("tvId", "");
            NetWorkUtils.post(this, map, "https://api.splash.example/ReportRetainDevice",
                    100037, this);
        }
    }

    /**
     * 使用App30分钟汇报
     */
    private void reportUseApp30() {
        // Same gate again, marked sent by tag 100038 in success2.
        if (!SPUtils.getInstance().getBoolean("report_action_useapp30", true)) {
            Map<String, String> map = new HashMap<>();
            map.put("action", "useApp30");
            map.put("tvId", "");
            NetWorkUtils.post(this, map, "https://api.splash.example/ReportRetainDevice",
                    100038, this);
        }
    }

    @Override
    public void success2(int tag, String json) {
        // Callback for the posts made with this activity as listener; the tag picks the action.
        // Tags 100033 and 100036 to 100038 mark the matching daily report as sent.
        switch (tag) {
            case 100033:
                SPUtils.getInstance().putBoolean("report_action_open", true);
                break;
            case 100036:
                SPUtils.getInstance().putBoolean("report_action_useapp1", true);
                break;
            case 100037:
                SPUtils.getInstance().putBoolean("report_action_useapp10", true);
                break;
            case 100038:
                SPUtils.getInstance().putBoolean("report_action_useapp30", true);
                break;
            case 100046:
                try {
                    JSONObject jsonObject = new JSONObject(json);

                    JSONObject data = JsonUtils.getJSONObject(jsonObject, "Data");
                    // An empty Data object prints as {} with no colon, so nothing is copied;
                    // otherwise each key goes into AppConstants.mapGold with its int value.
                    if (data.toString().contains(":")) {

                        Iterator iterator = data.keys();
                        while (iterator.hasNext()) {
                            String levelKey = iterator.next().toString();
                            // getInt throws JSONException for a value that is not a number; the
                            // catch below then ends the loop, keeping the entries already copied.
                            int levelValue = data.getInt(levelKey);
                            AppConstants.mapGold.put(levelKey, levelValue);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Sends the open report only when the stored day equals AppConstants.getCurrentDay() and
     * today's open report is still unsent; tag 100033 marks it sent.
     */
    private void reportOpen() {
        if (SPUtils.getInstance().getInt(AppConstants.TODAY, 32) == AppConstants.getCurrentDay()) {
            try {

                if (!SPUtils.getInstance().getBoolean("report_action_open", true)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("action", "open");
                    map.put("tvId", "");
                    NetWorkUtils.post(this, map, "https://api.splash.example/ReportRetainDevice",
                            100033, this);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Called through the RxBus on the main thread when an ad click is signalled. Unlike the other
     * reports it is not gated by its flag; it only sets report_action_clickad after a successful
     * post.
     */
    @RxBusSubscribe(code = RxBusCode.RX_BUS_CODE_START_CLICK_AD, threadMode = ThreadMode.MAIN)
    public void reportRetainDevice() {
        Map<String, String> map = new HashMap<>();
        map.put("action", "clickAd");
        map.put("tvId", "");
        NetWorkUtils.post(this, map, "https://api.splash.example/ReportRetainDevice",
                100039, new NetWorkListenter() {
                    @Override
                    public void success2(int tag, String json) {
                        SPUtils.getInstance().putBoolean("report_action_clickad", true);
                    }

                    @Override
                    public void fail2(Throwable throwable, int tag) {
                    }
                });
    }


    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void loadAdSucc(List<AdResponse> list) {
        // An empty list is ignored, leaving hasAd false so the four-second fallback moves on.
        // Otherwise the first ad is kept, the countdown starts and its picture replaces the launch
        // image, which also serves as placeholder and error image.
        if (list.size() > 0) {
            adResponse = list.get(0);
            hasAd = true;
            countdown();
            GlideUtils.loadImg(getActivity(), list.get(0).getPicUrl(), ivSplash,
                    R.drawable.launch_image, R.drawable.launch_image);
        }
    }

    @Override
    public void requestPermissionSucc() {
        // Reader duration map request; its answer fills AppConstants.mapGold in success2 under tag
        // 100046.
        NetWorkUtils.post(this, "https://api.splash.example/GetReaderDuraMap",
                100046, this);

        // Fallback: after four seconds, if neither a server ad nor an SDK splash has set hasAd and
        // the screen is still alive, go on to the next screen.
        new Handler().postDelayed(() -> runOnUiThread(() -> {
            if (!hasAd && isAlive) {
                destory();
            }
        }), 4 * 1000);


        // Device id first, then the ad; both run asynchronously through the presenter.
        mPresenter.getUuidByDevice();
        mPresenter.loadSplashAd();
    }

    /**
     * Any denied permission ends the launch screen after a message, without opening another
     * screen.
     */
    @Override
    public void requestPermissionFail() {
        onToast("请开启权限！");
        finish();
    }

    @Override
    public void loadSplash(AdvertType advertType, String appId, String splashId) {
        // The SDK for the given type draws its splash into rlSplash; an error or dismissal leaves
        // the screen, while onShow sets hasAd so the fallback timer does not cut the splash short.
        AdvertManager.getAdvert(advertType).getSplash(this, rlSplash, appId, splashId, new SplashListener() {
            @Override
            public void onError() {
                destory();
            }

            @Override
            public void onDismiss() {
                destory();
            }

            @Override
            public void onShow() {
                hasAd = true;
            }
        });
    }

    /**
     * 开始倒计时
     */
    private void countdown() {
        textView.setVisibility(View.VISIBLE);

        // Ticks 0 to 4, one per second starting at once, because take(recLen) with recLen 5 keeps
        // five values. Ticks 0 to 3 show 4, 3, 2, 1; tick 4 leaves the screen, about four seconds
        // after the ad loaded.
        disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(recLen)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (disposable != null) {
                            if (aLong < recLen - 1 && !disposable.isDisposed()) {
                                textView.setText(String.valueOf((recLen - 1 - aLong)));
                            } else {
                                if (isAlive) {
                                    destory();
                                }

                            }
                        }
                    }
                });

    }

    /**
     * Set in onStop; when the activity comes back to the foreground afterwards, onResume leaves
     * the splash at once instead of going on with the ad or countdown.
     */
    boolean mForceGoMain = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (mForceGoMain) {
            destory();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mForceGoMain = true;
    }

    /**
     * 销毁当前activity，并进入下一个activity
     */
    private void destory() {
        // Cleared first so the fallback and the countdown cannot start a second navigation.
        isAlive = false;
        // The very first launch goes to PreferencesActivity and clears isFirst; later launches go
        // to MainActivity.
        if (SPUtils.getInstance().getBoolean("isFirst", true)) {
            SPUtils.getInstance().putBoolean("isFirst", false);
            goActivity(PreferencesActivity.class);
        } else {
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    // A launch with isNotice true passes its whole extras bundle on to
                    // MainActivity; the early return skips the plain launch below.
                    boolean IS_NOTICE = intent.getExtras().getBoolean("isNotice", false);
                    if (IS_NOTICE) {
                        goActivity(MainActivity.class, bundle);
                        finish();
                        return;
                    }
                }
            }

            goActivity(MainActivity.class);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        isAlive = false; // left before the splash moved on: its delayed step opens nothing
        mPresenter.onDetach();
        super.onDestroy();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }


    /**
     * Click on the countdown text. On first launch it behaves like destory(). Otherwise, with an
     * ad, MainActivity gets haveAd, the ad as AdBean and, for a notice launch, target and
     * isNotice; without an ad the screen only finishes.
     */
    @OnClick(R.id.tv)
    public void onClickViewed(View view) {
        if (SPUtils.getInstance().getBoolean("isFirst", true)) {
            destory();
            return;
        }
        if (hasAd && !SPUtils.getInstance().getBoolean("isFirst", true)) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("haveAd", hasAd);
            if (hasAd) {
                bundle.putSerializable("AdBean", adResponse);
            }
            if (intent != null) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    boolean IS_NOTICE = extras.getBoolean("isNotice", false);
                    if (IS_NOTICE) {
                        bundle.putString("target", extras.getString("target"));
                        bundle.putBoolean("isNotice", true);
                    }
                }
            }
            goActivity(MainActivity.class, bundle);
        }
        finish();
    }


    /**
     * From API 23 on, all seven permissions must already be granted to go on; if any is missing,
     * all are requested and the answer arrives in onRequestPermissionsResult. Older versions grant
     * them at install, so it goes on directly.
     */
    public void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) ==
                    PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_NETWORK_STATE)
                    == PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_WIFI_STATE)
                    == PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED)
                    ) {
                requestPermissionSucc();
            } else {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.ACCESS_NETWORK_STATE,
                                Manifest.permission.ACCESS_WIFI_STATE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                        }, REQUEST_COARSE_LOCATION_PERMISSIONS);

            }
        } else {
            requestPermissionSucc();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        AppLogger.e("onRequestPermissionsResult");
        switch (requestCode) {
            case REQUEST_COARSE_LOCATION_PERMISSIONS:
                // A single denial fails the whole request. If the result arrays are empty, as when
                // the request is interrupted, the loop does not run and this counts as success.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        requestPermissionFail();
                        return;
                    }
                }
                requestPermissionSucc();
                break;
        }
    }


    /**
     * RxBus event on the main thread when the server reports an expired token: show a message and
     * let the presenter wipe the stored credentials.
     */
    @RxBusSubscribe(code = RxBusCode.RX_BUS_CODE_TOKEN_ERROR, threadMode = ThreadMode.MAIN)
    public void receiveTokenError() {
        onToast("登录过期，请重新登录");
        mPresenter.clearUserData();
    }
}
