/*
 * Hosts the app's main screen: a bottom radio bar that switches four lazily created fragments,
 * plus start-up work. That work includes presenter calls, ad and update requests, and pop-up
 * dialogs. Requests go through NetWorkUtils with this activity as callback, and each reply returns
 * to success2 under the integer tag it was sent with. A one-second timer started in onResume and
 * stopped in onStop counts seconds into readTime, which is persisted and drives retention reports.
 * Events from other screens arrive through RxBus-subscribed methods and are forwarded to the
 * presenter or to the tab switcher.
 */
package com.ixnevik.aidou.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.advert.AdvertManager;
import com.ixnevik.aidou.advert.AdvertType;
import com.ixnevik.aidou.data.network.model.AdResponse;
import com.ixnevik.aidou.data.network.model.CheVersionBean;
import com.ixnevik.aidou.data.network.model.SplashAdResponse;
import com.ixnevik.aidou.data.network.network2.NetWorkUtils;
import com.ixnevik.aidou.rxbus.ReportReadTimeData;
import com.ixnevik.aidou.rxbus.RxBus;
import com.ixnevik.aidou.rxbus.RxBusCode;
import com.ixnevik.aidou.rxbus.RxBusSubscribe;
import com.ixnevik.aidou.rxbus.ThreadMode;
import com.ixnevik.aidou.ui.base.BaseActivity;
import com.ixnevik.aidou.ui.bookself.BookSelfFragment;
import com.ixnevik.aidou.ui.bookshop.BookShopFragment;
import com.ixnevik.aidou.ui.login.LoginActivity;
import com.ixnevik.aidou.ui.mine.MineFragment;
import com.ixnevik.aidou.ui.mine.WithdrawActivity;
import com.ixnevik.aidou.ui.welfare_center.WelfareCenterFragment;
import com.ixnevik.aidou.utils.AppConstants;
import com.ixnevik.aidou.utils.AppLogger;
import com.ixnevik.aidou.utils.AppUtils;
import com.ixnevik.aidou.utils.GlideUtils;
import com.ixnevik.aidou.utils.JsonUtils;
import com.ixnevik.aidou.utils.PhoneUtils;
import com.ixnevik.aidou.utils.SPUtils;
import com.ixnevik.aidou.utils.UiUtil;
import com.ixnevik.aidou.utils.UpdateManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements MainMvpView, RadioGroup.OnCheckedChangeListener {

  @Inject
  MainMvpPresenter<MainMvpView> mPresenter;

  @BindView(R.id.bbl) RadioGroup bottomBarLayout;
  @BindView(R.id.iv_ad_cover)
  ImageView ivAdCover;

  /**
   * Each tab fragment is created on first selection and then only hidden or shown. After a
   * recreation, onAttachFragment fills these references again.
   */
  private BookSelfFragment  bookSelfFragment;
  private WelfareCenterFragment welfareCenterFragment;
  private BookShopFragment bookShopFragment;
  private MineFragment mineFragment;

  /**
   * Seconds counted by the timer, starting from the persisted "totalTime" value loaded in
   * initWidget, so the count continues across launches.
   */
  private long readTime = 0;
  /**
   * Subscription of the running one-second timer; null or disposed means no timer is running,
   * which onResume checks before starting one.
   */
  private Disposable mDisposable;
  /**
   * Static handle to the live instance; onDestroy clears it only if it still points to that
   * instance, so a newer instance's value survives.
   */
  public static Context context;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_main;
  }

  @Override
  protected void initWidget() {
    // Injection must precede onAttach and every later mPresenter call in this method, since the
    // field is null until then.
    getActivityComponent().inject(this);
    mPresenter.onAttach(this);
    // Views are bound here, before bottomBarLayout and ivAdCover are touched below.
    setUnBinder(ButterKnife.bind(this));
    // mapGold is static, so the table is fetched only while it is still empty; the reply with tag
    // 100046 fills it in success2.
    if (AppConstants.mapGold.size() == 0) {
      NetWorkUtils.post(this, "https://api.novel-reader.example/GetReaderDuraMap", 100046, this);
    } else {
      AppLogger.e("tester：" + AppConstants.mapGold.size());
    }
    context=this;
    mPresenter.reportOpenApp(1);
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      AdResponse adResponse = (AdResponse) bundle.getSerializable("AdBean");
      bundle.getString("target", "");
      // An ad passed in under "AdBean" is opened through linkActive right away, before the rest of
      // start-up runs.
      if (adResponse != null) {
        AppUtils.linkActive(this, adResponse.getTargetType(), adResponse.getTarget(), "开屏");
      }
      if (bundle.getBoolean("isNotice", false)) {
        notice(bundle);
      }
    }
    // Restores the counter before onResume starts the timer; onResume runs after this creation
    // step, so the timer begins from the stored value.
    readTime = SPUtils.getInstance().getLong("totalTime", 0);
    mPresenter.getUserInfo();
    loadAd();
    loadAdWindow();
    mPresenter.getAdSource();
    checkVersion();
    // The listener must be set before the first child is checked, so that checking it goes through
    // onCheckedChanged and shows the shelf fragment.
    bottomBarLayout.setOnCheckedChangeListener(this);
    ((RadioButton) bottomBarLayout.getChildAt(0)).setChecked(true);
  }

  /**
   * Emits on the main thread every second until mDisposable is disposed in onStop or onDestroy.
   * Each tick adds one to readTime and hands it to reportRetain, which persists it and may post a
   * report.
   */
  private void interval() {
    Observable.interval(1, TimeUnit.SECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<Long>() {
          @Override
          public void onSubscribe(Disposable d) {
            mDisposable = d;
          }

          @Override
          public void onNext(Long aLong) {
            readTime = readTime + 1L;
            if (readTime != 0) {
              reportRetain(readTime);
            }
          }

          @Override
          public void onError(Throwable e) {

          }

          @Override
          public void onComplete() {

          }
        });
  }


  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    // An id not listed below keeps position 0, so the first tab is shown.
    int position = 0;
    switch (checkedId) {
      case R.id.main_rb_0:
        position = 0;
        MobclickAgent.onEvent(this, "1030");//自定义事件调用代码统计按钮点击
        break;
      case R.id.main_rb_1:
        position = 1;
        MobclickAgent.onEvent(this, "1031");
        break;
      case R.id.main_rb_2:
        position = 2;
        MobclickAgent.onEvent(this, "1032");
        break;
      case R.id.main_rb_3:
        position = 3;
        MobclickAgent.onEvent(this, "1033");
        break;
    }

    showFragment(R.id.framelayout, position);
  }

  @Override
  protected void onDestroy() {
    if (context == this) context = null;
    mPresenter.onDetach();
    super.onDestroy();
    if (mDisposable != null && !mDisposable.isDisposed()) {
      mDisposable.dispose();
    }
  }

  public void showFragment(int resId, int index) {
    // All existing fragments are hidden first, so after the commit only the selected one is
    // visible.
    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    if (bookSelfFragment != null) {
      fragmentTransaction.hide(bookSelfFragment);
    }
    if (bookShopFragment != null) {
      fragmentTransaction.hide(bookShopFragment);
    }
    if (welfareCenterFragment != null) {
      fragmentTransaction.hide(welfareCenterFragment);
    }
    if (mineFragment != null) {
      fragmentTransaction.hide(mineFragment);
    }
    switch (index) {
      case 0:
        //书架
        if (bookSelfFragment == null) {
          bookSelfFragment = new BookSelfFragment();
          fragmentTransaction.add(resId, bookSelfFragment);
        } else {
          fragmentTransaction.show(bookSelfFragment);
        }
        break;
      case 1:
        //书城
        if (bookShopFragment == null) {
          bookShopFragment = new BookShopFragment();
          fragmentTransaction.add(resId, bookShopFragment);
        } else {
          fragmentTransaction.show(bookShopFragment);
        }

        break;
      case 2:
        //福利中心
        if (welfareCenterFragment == null) {
          welfareCenterFragment = new WelfareCenterFragment();
          fragmentTransaction.add(resId, welfareCenterFragment);
        } else {
          fragmentTransaction.show(welfareCenterFragment);
        }
        break;
      case 3:
        //我的
        if (mineFragment == null) {
          mineFragment = new MineFragment();
          fragmentTransaction.add(resId, mineFragment);
        } else {
          fragmentTransaction.show(mineFragment);
        }
        break;

    }

    // Allows the commit even after the instance state is saved, for example when an RxBus event
    // switches tabs while the screen is in the background; such a tab change can be lost on
    // restore.
    fragmentTransaction.commitAllowingStateLoss();
  }

  /**
   * When the fragment manager re-attaches fragments after a recreation, this restores the field
   * references, so showFragment shows the existing instances instead of adding duplicates.
   */
  @Override public void onAttachFragment(Fragment fragment) {
    super.onAttachFragment(fragment);
    if (fragment != null) {
      try {
        if (bookSelfFragment == null && fragment instanceof BookSelfFragment) {
          bookSelfFragment = (BookSelfFragment) fragment;
        }
        if (bookShopFragment == null && fragment instanceof BookShopFragment) {
          bookShopFragment = (BookShopFragment) fragment;
        }
        if (welfareCenterFragment == null && fragment instanceof WelfareCenterFragment) {
          welfareCenterFragment = (WelfareCenterFragment) fragment;
        }

        if (mineFragment == null && fragment instanceof MineFragment) {
          mineFragment = (MineFragment) fragment;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @RxBusSubscribe(
      code = RxBusCode.RX_BUS_CODE_JOIN_SELF,
      threadMode = ThreadMode.MAIN)
  public void receiveJoinSelfNotice(Long bookId) {
    mPresenter.joinSelf(String.valueOf(bookId));
  }

  @RxBusSubscribe(
      code = RxBusCode.RX_BUS_CODE_LEFT_SELF,
      threadMode = ThreadMode.MAIN)
  public void receiveRemoveSelfNotice(long bookId) {
    mPresenter.removeSelf(String.valueOf(bookId));
  }

  @RxBusSubscribe(
      code = RxBusCode.RX_BUS_CODE_GO_WELFARE_CENTER,
      threadMode = ThreadMode.MAIN)
  public void receiveGoWelfareCenter() {
    // Switches the content directly without checking the radio button, so the bar's selection and
    // analytics events are not updated, unlike receiveGoBookShop.
    showFragment(R.id.framelayout, 2);
  }

  @Override
  public void showAdDialog(List<AdResponse> adResponses) {
    // Only the first ad is shown, and an empty list shows nothing.
    if (adResponses.size() > 0) {
      showAdDialog(adResponses.get(0));
    }
  }

  @Override
  public void loadVideo(AdvertType advertType, String appId, String videoId) {
    // The advertType argument is not used; the CSJ advert source is always requested.
    AdvertManager.getAdvert(AdvertType.CSJ).getVideo(this, appId, videoId);
  }

  @Override
  public Activity getActivity() {
    return this;
  }

  @Override
  public void loadSucc() {
    // The reply comes back with tag 100047, and success2 shows showReceviceRedDialog when its Data
    // value is above zero.
    NetWorkUtils.post(this, "https://api.novel-reader.example/ReceiveNewRedEnvelope", 100047, this);
  }

  /**
   * Builds a full-width, non-cancelable dialog that can close only through its image or close
   * button, and shows it only when the ad has a picture URL.
   */
  private void showAdDialog(final AdResponse adResponse) {
    final Dialog dialog = new Dialog(this, R.style.Custom_Progress);
    dialog.setContentView(R.layout.dialog_home_ad);
    WindowManager windowManager = getWindowManager();
    Display display = windowManager.getDefaultDisplay();
    Window dlgwin = dialog.getWindow();
    WindowManager.LayoutParams lp = dlgwin.getAttributes();
    dlgwin.setGravity(Gravity.CENTER);
    lp.width = display.getWidth(); //设置宽度
    dlgwin.setAttributes(lp);
    dialog.setCanceledOnTouchOutside(false);
    dialog.setCancelable(false);

    int ivWidth = UiUtil.dip2px(280);
    // Keeps a 304:368 aspect ratio with integer division. For example, with 280 dp at density 2.0
    // the width is 560 px, and 560 * 368 / 304 = 677 px.
    int ivHeight = ivWidth * 368 / 304;
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ivWidth, ivHeight);
    ImageView ivAd = dialog.findViewById(R.id.iv_ad);
    ivAd.setLayoutParams(layoutParams);
    ImageView ivClose = dialog.findViewById(R.id.iv_close);
    if (!TextUtils.isEmpty(adResponse.getPicUrl())) {
      GlideUtils.loadImg(this, adResponse.getPicUrl(), ivAd, R.drawable.img_profile_logo,
          R.drawable.img_profile_logo);
      // Guests and registered users log different analytics events and link labels; both paths
      // dismiss the dialog.
      ivAd.setOnClickListener(v -> {
        if (mPresenter.isGuestUser()) {
          MobclickAgent.onEvent(this, "1005");
          AppUtils.linkActive(this, adResponse.getTargetType(), adResponse.getTarget(), "新人专享弹窗-广告");
        } else {
          MobclickAgent.onEvent(this, "1007");
          AppUtils.linkActive(this, adResponse.getTargetType(), adResponse.getTarget(), "注册用户弹窗-广告");
        }
        dialog.dismiss();
      });

      ivClose.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (mPresenter.isGuestUser()) {
            MobclickAgent.onEvent(MainActivity.this, "1004");
          } else {
            MobclickAgent.onEvent(MainActivity.this, "1008");
          }
          if (dialog != null) {
            dialog.dismiss();
          }
        }
      });
      dialog.show();
    }
  }

  private void showNewUserDialog() {
    final Dialog dialog = new Dialog(this, R.style.Custom_Progress);
    dialog.setContentView(R.layout.dialog_new_user_ad);
    WindowManager windowManager = getWindowManager();
    Display display = windowManager.getDefaultDisplay();
    Window dlgwin = dialog.getWindow();
    WindowManager.LayoutParams lp = dlgwin.getAttributes();
    dlgwin.setGravity(Gravity.CENTER);
    lp.width = display.getWidth(); //设置宽度
    dlgwin.setAttributes(lp);
    dialog.setCanceledOnTouchOutside(false);
    dialog.setCancelable(false);
    ImageView ivAd = dialog.findViewById(R.id.iv_ad);
    ImageView ivClose = dialog.findViewById(R.id.iv_close);
    // Login tries WeChat first, then QQ, depending on which app is installed, and otherwise opens
    // LoginActivity.
    ivAd.setOnClickListener(v -> {
      if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
        mPresenter.loginThirdPlat(SHARE_MEDIA.WEIXIN);
      } else if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QQ)) {
        mPresenter.loginThirdPlat(SHARE_MEDIA.QQ);
      } else {
        goActivity(LoginActivity.class);
      }
      dialog.dismiss();
    });
    ivClose.setOnClickListener(v -> dialog.dismiss());
    dialog.show();
  }

  private void showReceviceRedDialog(int gold) {
    final Dialog dialog = new Dialog(this, R.style.Custom_Progress);
    dialog.setContentView(R.layout.dialog_new_user_ad);
    WindowManager windowManager = getWindowManager();
    Display display = windowManager.getDefaultDisplay();
    Window dlgwin = dialog.getWindow();
    WindowManager.LayoutParams lp = dlgwin.getAttributes();
    dlgwin.setGravity(Gravity.CENTER);
    lp.width = display.getWidth(); //设置宽度
    dlgwin.setAttributes(lp);
    dialog.setCanceledOnTouchOutside(false);
    dialog.setCancelable(false);
    ImageView ivAd = dialog.findViewById(R.id.iv_ad);
    ImageView ivClose = dialog.findViewById(R.id.iv_close);
    // Only these four amounts swap the image; any other positive amount keeps the layout's default
    // image.
    if (gold == 11000) {
      ivAd.setImageResource(R.drawable.icon_red_11);
    } else if (gold == 12000) {
      ivAd.setImageResource(R.drawable.icon_red_12);
    } else if (gold == 13000) {
      ivAd.setImageResource(R.drawable.icon_red_13);
    } else if (gold == 14000) {
      ivAd.setImageResource(R.drawable.icon_red_14);
    }
    // Opens the withdraw screen with "isNew" set to true.
    ivAd.setOnClickListener(v -> {
      Bundle bundle = new Bundle();
      bundle.putBoolean("isNew", true);
      goActivity(WithdrawActivity.class, bundle);
      dialog.dismiss();
    });
    ivClose.setOnClickListener(v -> dialog.dismiss());
    dialog.show();
  }

  @Override
  public void onBackPressed() {
    // Replaces the default back behaviour: the activity finishes only when the positive button is
    // pressed.
    AlertDialog alertDialog = new AlertDialog.Builder(this)
        .setTitle("趣小说")
        .setMessage("确定退出趣小说？")
        .setPositiveButton("确定", (dialog, which) -> finish())
        .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
        .create();
    alertDialog.show();
  }

  @RxBusSubscribe(
      code = RxBusCode.RX_BUS_CODE_GO_BOOK_SHOP,
      threadMode = ThreadMode.MAIN)
  public void receiveGoBookShop() {
    ((RadioButton) bottomBarLayout.getChildAt(1)).setChecked(true);
  }

  @RxBusSubscribe(
      code = RxBusCode.RX_BUS_CODE_TOKEN_ERROR,
      threadMode = ThreadMode.MAIN)
  public void receiveTokenError() {
    // After the toast, a device uuid is requested again and the stored user data is cleared.
    onToast("登录过期，请重新登录");
    mPresenter.getUuidByDevice();
    mPresenter.clearUserData();
  }

  @RxBusSubscribe(
      code = RxBusCode.RX_BUS_CODE_SIGTIMEEXPIRED,
      threadMode = ThreadMode.MAIN)
  public void receiveSigTimeExpired() {
    mPresenter.getUuidByDevice();
  }

  @RxBusSubscribe(
      code = RxBusCode.RX_BUS_CODE_GETADSOURT,
      threadMode = ThreadMode.MAIN)
  public void receiveAdSource() {
    mPresenter.getAdSource();
  }

  @RxBusSubscribe(
      code = RxBusCode.RX_BUS_CODE_REPORT_READ_TIME,
      threadMode = ThreadMode.MAIN)
  public void receiveReportReadTime(ReportReadTimeData readTimeData) {
    mPresenter.reportReadTime(readTimeData.getBookId(), readTimeData.getReadTime(),
        readTimeData.getStartTime());
  }

  @RxBusSubscribe(
      code = RxBusCode.RX_BUS_CODE_UPDATE_APP,
      threadMode = ThreadMode.MAIN)
  public void receiveUpdateApp(ReportReadTimeData readTimeData) {
    // The event payload is ignored; the update check request is simply sent again.
    checkVersion();
  }

  @RxBusSubscribe(
      code = RxBusCode.RX_BUS_CODE_START_CLICK_AD,
      threadMode = ThreadMode.MAIN)
  public void reportRetainDevice() {
    // The request's success reply (tag 100039) sets "report_action_clickad" in success2.
    Map<String, String> map = new HashMap<>();
    map.put("action", "clickAd");
    map.put("tvId", "");
    NetWorkUtils.post(this, map, "https://api.novel-reader.example/ReportRetainDevice", 100039, this);
  }


  public void notice(Bundle bundle) {
    if (bundle != null) {
      String target = bundle.getString("target");
      // The notification's "target" extra is always opened with target type 2.
      AppUtils.linkActive(this, 2, target, "通知");
    }
  }

  private void checkVersion() {
    NetWorkUtils.post(this, "https://api.novel-reader.example/CheckUpdateInfo",
        100027, this);
  }

  @Override
  public void success2(int tag, String jsonBody) {
    // The superclass handler runs first; the tag then selects which reply this is.
    super.success2(tag, jsonBody);

    switch (tag) {
      case 100027:
        CheVersionBean cheVersionBean = new Gson().fromJson(jsonBody, CheVersionBean.class);
        // Versions like "1.2.3" encode as major*10000 + minor*100 + patch = 10203. With app 1.2.3,
        // server 1.3.0 (10300) and minimum 1.2.0 (10200), the flags passed are true and false. The
        // order holds only while minor and patch stay below 100. A string with fewer than three
        // numeric parts throws here, since this case has no catch.
        String[] minVersion = cheVersionBean.getData().getMinVersion().split("\\.");
        String[] version = cheVersionBean.getData().getVersion().split("\\.");
        String[] appVersion = PhoneUtils.getAppVersion(this).split("\\.");
        int nowCode = Integer.parseInt(appVersion[0]) * 10000 + Integer.parseInt(appVersion[1]) * 100
            + Integer.parseInt(appVersion[2]);
        int minCode = Integer.parseInt(minVersion[0]) * 10000 + Integer.parseInt(minVersion[1]) * 100
            + Integer.parseInt(minVersion[2]);
        int code = Integer.parseInt(version[0]) * 10000 + Integer.parseInt(version[1]) * 100
            + Integer.parseInt(version[2]);
        UpdateManager manager = new UpdateManager(this);
        manager.checkUpdate(this, cheVersionBean, code > nowCode, nowCode < minCode, false);
        break;
      case 100047:
        try {
          JSONObject jsonObject = new JSONObject(jsonBody);
          int gold = JsonUtils.getInt(jsonObject, "Data");
          if (gold > 0) {
            showReceviceRedDialog(gold);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      case 100046:
        try {
          JSONObject jsonObject = new JSONObject(jsonBody);
          JSONObject data = JsonUtils.getJSONObject(jsonObject, "Data");
          // An empty Data object ("{}") has no colon and is skipped. Values that are not ints
          // raise JSONException, which stops the loop but keeps the entries already stored.
          if (data.toString().contains(":")) {
            Iterator iterator = data.keys();
            while (iterator.hasNext()) {
              String key = iterator.next().toString();
              int value = data.getInt(key);
              AppConstants.mapGold.put(key, value);
            }
          }

        } catch (JSONException e) {
          e.printStackTrace();
        }
        break;
      case 100030:
        SplashAdResponse splashAdResponse = new Gson().fromJson(jsonBody, SplashAdResponse.class);
        // Only a zero response code opens the ad dialog.
        if (splashAdResponse.getCode() == 0) {
          showAdDialog(splashAdResponse.getData());
        }
        break;
      case 100031:
        SplashAdResponse splashAdResponse1 = new Gson().fromJson(jsonBody, SplashAdResponse.class);
        // The cover is shown only for a zero code with at least one ad, and only the first ad is
        // used.
        if (splashAdResponse1.getCode() == 0 && splashAdResponse1.getData().size() > 0) {
          ivAdCover.setVisibility(View.VISIBLE);
          GlideUtils.loadImg(this, splashAdResponse1.getData().get(0).getPicUrl(), ivAdCover);
          ivAdCover.setOnClickListener(v -> {
            // This event is handled by reportRetainDevice in this same activity, which posts the
            // click report.
            RxBus.get().send(RxBusCode.RX_BUS_CODE_START_CLICK_AD);
            // Guests get the new-user dialog and the cover stays visible; other users have the
            // cover hidden and the ad target opened.
            if (mPresenter.isGuestUser()) {
              showNewUserDialog();
            } else {
              ivAdCover.setVisibility(View.GONE);
              AppUtils.linkActive(this, splashAdResponse1.getData().get(0).getTargetType(),
                  splashAdResponse1.getData().get(0).getTarget(), "");
            }
          });
        }
        break;
      case 100036:
        // Marks the report as done so reportRetain stops posting it on later ticks.
        SPUtils.getInstance().putBoolean("report_action_useapp1", true);
        break;
      case 100037:
        SPUtils.getInstance().putBoolean("report_action_useapp10", true);
        break;
      case 100038:
        SPUtils.getInstance().putBoolean("report_action_useapp30", true);
        break;
      case 100039:
        SPUtils.getInstance().putBoolean("report_action_clickad", true);
        break;
    }
  }

  private void loadAd() {
    Map<String, String> map = new HashMap<>();
    // Guests skip the request and see the new-user dialog straight away. Other users request place
    // "3" ads, whose reply (tag 100030) feeds showAdDialog.
    if (mPresenter.isGuestUser()) {
      MobclickAgent.onEvent(this, "1006");
      showNewUserDialog();
    } else {
      MobclickAgent.onEvent(this, "1009");
      map.put("place", "3");
      // TId is taken from the stored "preference" int, which defaults to 1.
      map.put("TId", SPUtils.getInstance().getInt("preference", 1) + "");
      NetWorkUtils.post(this, map, "https://api.novel-reader.example/GetAdListByPlace",
          100030, this);
    }
  }

  private void loadAdWindow() {
    Map<String, String> map = new HashMap<>();
    // Requests place "11" ads for the cover image; the reply is handled under tag 100031.
    map.put("place", "11");
    map.put("TId", SPUtils.getInstance().getInt("preference", 1) + "");
    NetWorkUtils.post(this, map, "https://api.novel-reader.example/GetAdListByPlace",
        100031, this);
  }

  @Override protected void onStop() {
    super.onStop();
    // Stopping the timer here means seconds are counted only between onResume and onStop.
    if (mDisposable != null && !mDisposable.isDisposed()) {
      mDisposable.dispose();
    }
  }

  /**
   * Nothing is stored or reported unless the day stored under AppConstants.TODAY equals
   * getCurrentDay(); when nothing is stored, 32 is compared.
   */
  private void reportRetain(long readTime) {
    // only report for the current day
    if (SPUtils.getInstance().getInt(AppConstants.TODAY, 32) == AppConstants.getCurrentDay()) {

    }else {
      return;
    }
    // The counter is saved on every tick, so a relaunch resumes from the last second counted.
    SPUtils.getInstance().putLong("totalTime", readTime);
    // A report is sent only while its flag is stored as false; a missing flag reads true, so no
    // report is sent. The four thresholds, one minute apart, give the request three more chances
    // after a failure, because the flag becomes true only in success2. For example, a stored 55
    // reaches 60 after five ticks.
    if (!SPUtils.getInstance().getBoolean("report_action_useapp1", true)) {
      if (readTime == 60 || readTime == 120 || readTime == 180 || readTime == 240) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "useApp1");
        map.put("tvId", "");
        NetWorkUtils.post(this, map, "https://api.novel-reader.example/ReportRetainDevice",
            100036, this);
      }
    }

    if (!SPUtils.getInstance().getBoolean("report_action_useapp10", true)) {
      // Same pattern for ten minutes: 600 seconds, then retries at 660, 720 and 780.
      if (readTime == 600 || readTime == 660 || readTime == 720 || readTime == 780) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "useApp10");
        map.put("tvId", "");
        NetWorkUtils.post(this, map, "https://api.novel-reader.example/ReportRetainDevice",
            100037, this);
      }
    }

    if (!SPUtils.getInstance().getBoolean("report_action_useapp30", true)) {
      // Same pattern for thirty minutes: 1800 seconds, then retries at 1860, 1920 and 1980.
      if (readTime == 1800 || readTime == 1860 || readTime == 1920 || readTime == 1980) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "useApp30");
        map.put("tvId", "");
        NetWorkUtils.post(this, map, "https://api.novel-reader.example/ReportRetainDevice",
            100038, this);
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (mDisposable == null || mDisposable.isDisposed()) interval(); // resumed without a stop: the timer still runs
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results are forwarded to UMShareAPI so its third-party login and share callbacks receive
    // them.
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
  }
}
