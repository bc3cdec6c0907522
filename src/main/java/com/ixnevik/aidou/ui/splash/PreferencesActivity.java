/*
 * First-run screen where a tap on the male or female option stores the reading preference and
 * moves on to the main screen.
 */
package com.ixnevik.aidou.ui.splash;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixnevik.aidou.R;
import com.ixnevik.aidou.ui.MainActivity;
import com.ixnevik.aidou.ui.base.BaseActivity;
import com.ixnevik.aidou.utils.AppConstants;
import com.ixnevik.aidou.utils.SPUtils;

/**
 * 首次启动选择阅读偏好：男生 1 / 女生 2，存 SP "preference"，再进主页（带上启动时的 extras）。
 */
public class PreferencesActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preferences;
    }

    @Override
    protected void initWidget() {
        setUnBinder(ButterKnife.bind(this));
    }

    @OnClick({R.id.tv_male, R.id.tv_female})
    public void onClickViewed(View view) {
        // Only tv_male and tv_female are bound, and anything other than tv_female stores 1, so
        // male is 1 and female is 2.
        SPUtils.getInstance().putInt(AppConstants.PREFERENCE, view.getId() == R.id.tv_female ? 2 : 1);
        // Passes on the extras this activity was started with, so MainActivity receives them
        // unchanged.
        goActivity(MainActivity.class, getIntent().getExtras());
        // Finishing here keeps Back from returning to this choice.
        finish();
    }
}
