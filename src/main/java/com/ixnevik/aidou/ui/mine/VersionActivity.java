/*
 * About screen that binds its views, sets the page title and shows the app version name after a
 * "V", for example V1.2.0; PhoneUtils gives 1.0.0 when the name can't be read.
 */
package com.ixnevik.aidou.ui.mine;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnevik.aidou.R;
import com.ixnevik.aidou.ui.base.BaseActivity;
import com.ixnevik.aidou.utils.PhoneUtils;

public class VersionActivity extends BaseActivity {

    @BindView(R.id.tv_version)
    TextView tvVersion;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_version;
    }

    @Override
    protected void initWidget() {
        // Binding must come before tvVersion is used below; the returned unbinder is kept through
        // setUnBinder.
        setUnBinder(ButterKnife.bind(this));
        setNavTitle("关于我们");
        tvVersion.setText("V" + PhoneUtils.getAppVersion(this));
    }
}
