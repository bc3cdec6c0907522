/*
 * Shows a one-button notice page whose wording comes from the "hint" intent extra; the button only
 * closes the page.
 */
package com.ixnevik.aidou.ui.mine;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnevik.aidou.R;
import com.ixnevik.aidou.ui.base.BaseActivity;
import com.ixnevik.aidou.widget.ActivityTitle;

/**
 * @Description:避免广告点击
 */

public class AvoidAdvertActivity extends BaseActivity {

    @BindView(R.id.tv_advert)
    TextView tvAdvert;
    @BindView(R.id.btn_avoid)
    Button btnAvoid;
    @BindView(R.id.tv)
    TextView textView;
    @BindView(R.id.welfare_title)
    ActivityTitle title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_avoid_advert;
    }

    @Override
    protected void initWidget() {
        // Binding must run first because the listener and text calls below use the bound views;
        // the returned binder is handed to the base class.
        setUnBinder(ButterKnife.bind(this));
        btnAvoid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        String hint=getIntent().getStringExtra("hint");
        // An exact match on this hint switches the button, message, detail line and title to the
        // withdrawal-success wording; any other non-empty hint replaces only the detail line, and
        // an empty one keeps the layout's text.
        if(hint.equals("提现成功")){
            btnAvoid.setText("确定");
            textView.setText("恭喜您已提现成功");
            tvAdvert.setText("到账时间可能会存在延迟，请耐心等待");
            title.setTitle("提现成功");
        }else {
            if (!hint.isEmpty()) {
                tvAdvert.setText(hint);
            }
        }
    }

}
