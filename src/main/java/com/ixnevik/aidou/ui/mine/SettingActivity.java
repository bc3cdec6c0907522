/*
 * Settings screen that shows the app version and cache size, clears the cache, checks for updates
 * and logs the user out. Clicks are routed by view id in onClickViewed. The update check posts a
 * request tagged 100027 whose answer arrives in success2, where version strings are compared as
 * numbers and passed to UpdateManager. Logout runs from a confirmation dialog that wipes the
 * stored user data, key and id before closing the screen, and analytics events go through
 * MobclickAgent for these actions.
 */
package com.ixnevik.aidou.ui.mine;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ixnevik.aidou.MyApp;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.data.network.model.CheVersionBean;
import com.ixnevik.aidou.data.network.network2.NetWorkUtils;
import com.ixnevik.aidou.ui.DataCleanManager;
import com.ixnevik.aidou.ui.base.BaseActivity;
import com.ixnevik.aidou.utils.PhoneUtils;
import com.ixnevik.aidou.utils.QuUtils;
import com.ixnevik.aidou.utils.UpdateManager;
import com.umeng.analytics.MobclickAgent;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.tv_checkup)
    TextView tvCheckup;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.tv_cache)
    TextView tvCache;
    @BindView(R.id.line1)
    LinearLayout line1;
    @BindView(R.id.line2)
    LinearLayout line2;
    @BindView(R.id.tv_quit)
    TextView tvQuit;
    private String totalCacheSize;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initWidget() {
        setUnBinder(ButterKnife.bind(this));
        // The logout button is shown only while an API key is stored; an empty key hides it.
        if (TextUtils.isEmpty(MyApp.getApplication().mDataManager.getApiKey())) {
            tvQuit.setVisibility(View.GONE);
        } else {
            tvQuit.setVisibility(View.VISIBLE);
        }
        tvMore.setText("V" + getVersionName());
        // A failure reading the cache size is logged and leaves the label as the layout set it.
        try {
            totalCacheSize = DataCleanManager.getTotalCacheSize(this);
            tvCache.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private String getVersionName() {
        // Starts empty so a failed lookup returns "" and the label reads just "V".
        String localVersion = "";
        try {
            PackageInfo packageInfo = this.getApplicationContext().getPackageManager().getPackageInfo(this.getPackageName(), 0);
            localVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    @OnClick({R.id.line1, R.id.line2, R.id.tv_checkup, R.id.tv_quit})
    public void onClickViewed(View view) {
        switch (view.getId()) {
            case R.id.line1:
                goActivity(VersionActivity.class);
                break;
            case R.id.line2:
                //清除缓存
                try {
                    DataCleanManager.clearAllCache(this);
                    // The size is read again after clearing so the label shows what remains.
                    totalCacheSize = DataCleanManager.getTotalCacheSize(this);
                    tvCache.setText(totalCacheSize);
                    onToast("清除缓存成功");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_checkup:
                MobclickAgent.onEvent(this, "1072");
                checkVersion();
                break;
            case R.id.tv_quit:
                MobclickAgent.onEvent(this, "1073");
                quit();
                break;
        }
    }

    private void quit() {
        Dialog dialog = new Dialog(this, R.style.Custom_Progress);
        dialog.setContentView(R.layout.dialog_quit);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        android.view.Window dlgwin = dialog.getWindow();
        WindowManager.LayoutParams p = dlgwin.getAttributes();  //获取对话框当前的参数值
        dlgwin.setGravity(Gravity.BOTTOM);
        p.width = d.getWidth(); //宽度设置为屏幕
        dlgwin.setAttributes(p);

        TextView tvSure = dialog.findViewById(R.id.tv_sure);
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(v -> {
            MobclickAgent.onEvent(this, "1075");
            dialog.dismiss();
        });
        tvSure.setOnClickListener(v -> {
            MobclickAgent.onEvent(this, "1074");
            tvQuit.setVisibility(View.GONE);
            MyApp.getApplication().mDataManager.clearUserData();
            MyApp.getApplication().mDataManager.setApiKey("");
            MyApp.getApplication().mDataManager.setCurrentUserId("");
            // The header is rebuilt with empty key fields and a timestamp of local time plus the
            // getTimeChaZhi value, so later requests no longer carry the old key.
            long t = QuUtils.getLongTime() + MyApp.getApplication().mDataManager.getTimeChaZhi();
            MyApp.getApplication().mDataManager.updateApiHeader("", String.valueOf(t), "");
            finish();
            dialog.dismiss();
        });
        dialog.show();
    }

    private void checkVersion() {
        // The reply is delivered to success2 under the same tag 100027.
        NetWorkUtils.post(this, "https://api.bookapp.example/CheckUpdateInfo", 100027, this);
        showLoading();
    }

    @Override
    public void success2(int tag, String json) {
        super.success2(tag, json);
        switch (tag) {
            case 100027:
                CheVersionBean cheVersionBean = new Gson().fromJson(json, CheVersionBean.class);
                // Each version string must split on dots into at least three numeric parts; fewer
                // parts or non-digits make parsing throw.
                String[] minVersion = cheVersionBean.getData().getMinVersion().split("\\.");
                String[] version = cheVersionBean.getData().getVersion().split("\\.");
                String[] appVersion = PhoneUtils.getAppVersion(this).split("\\.");
                // Encodes major.minor.patch as major*10000 + minor*100 + patch, so 2.3.14 becomes
                // 20314; the order stays correct only while minor and patch stay below 100.
                int nowCode = Integer.parseInt(appVersion[0]) * 10000 + Integer.parseInt(appVersion[1]) * 100 + Integer.parseInt(appVersion[2]);
                int minCode = Integer.parseInt(minVersion[0]) * 10000 + Integer.parseInt(minVersion[1]) * 100 + Integer.parseInt(minVersion[2]);
                int code = Integer.parseInt(version[0]) * 10000 + Integer.parseInt(version[1]) * 100 + Integer.parseInt(version[2]);
                // An update counts as new when the server version is higher than the installed
                // one; the next argument is true when the installed code is below the minimum, for
                // example 20314 against 20400.
                boolean isNewVersion = code > nowCode;
                new UpdateManager(this).checkUpdate(this, cheVersionBean, isNewVersion, nowCode < minCode, true);
                break;
        }
    }
}
