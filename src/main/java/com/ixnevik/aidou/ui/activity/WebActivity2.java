/*
 * Shows a web page whose URL comes from the intent extra AppConstants.WEBURL, with a progress bar
 * and the page title copied into the nav bar. setUp configures the WebView, back first steps
 * through the page history, and the WebView is destroyed together with the activity.
 */
package com.ixnevik.aidou.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnevik.aidou.R;
import com.ixnevik.aidou.ui.base.BaseActivity;
import com.ixnevik.aidou.utils.AppConstants;

/**
 * 网页（用户协议、隐私政策）：extra webUrl，标题栏显示网页标题。
 */
public class WebActivity2 extends BaseActivity {

    @BindView(R.id.web_view2)
    WebView mWebView;
    @BindView(R.id.pb_web)
    ProgressBar mProgressBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web2;
    }

    @Override
    protected void initWidget() {
        // Binding must come first, because setUp and the clients below use the bound views.
        setUnBinder(ButterKnife.bind(this));
        setUp(mWebView);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // The bar hides once progress reaches 100 and shows again when the next page
                // starts loading.
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Empty titles and titles that begin with http, such as a bare URL, are ignored,
                // so the current nav title stays.
                if (!TextUtils.isEmpty(title) && !title.startsWith("http")) {
                    setNavTitle(title);
                }
            }
        });
        String url = getIntent().getStringExtra(AppConstants.WEBURL);
        // Without a URL nothing is loaded and the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    /** JS 与 DOM 存储打开，链接在本页内打开（LotteryActivity 同用） */
    public static void setUp(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading each clicked link in the same view and returning true keeps navigation
                // inside this WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Releases the WebView's resources; the view must not be used after this.
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
