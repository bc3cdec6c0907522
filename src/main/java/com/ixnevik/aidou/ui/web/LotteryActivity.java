/*
 * Hosts an activity web page in a WebView built in code and lets the page drive the app through
 * one JavaScript bridge call. initWidget must run first: it creates the WebView, registers the
 * bridge under the name Android, then loads the webUrl extra. Bridge calls hop to the UI thread
 * and reach onJsCall, which shares, finishes or opens an in-app link. share is static and takes
 * its Activity as an argument, so it needs no state from this screen. mWebView is cleared in
 * onDestroy after the view is destroyed, and the other methods check it for null.
 */
package com.ixnevik.aidou.ui.web;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnevik.aidou.R;
import com.ixnevik.aidou.ui.activity.WebActivity2;
import com.ixnevik.aidou.ui.base.BaseActivity;
import com.ixnevik.aidou.utils.AppConstants;
import com.ixnevik.aidou.utils.AppUtils;
import com.ixnevik.aidou.widget.ActivityTitle;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * 活动/邀请网页：extra webUrl，可选 html（分享文案）。网页通过 window.Android.onJsFunctionCalled(data) 回调：
 * "share" 分享，"close" 关闭，其他值按站内链接（AppUtils.linkActive openType 2）打开。
 */
public class LotteryActivity extends BaseActivity {

    /**
     * The FrameLayout bound under id webView is only a container; the WebView itself is created
     * and added to it in initWidget.
     */
    @BindView(R.id.webView)
    FrameLayout mParent;
    @BindView(R.id.web_title)
    ActivityTitle mTitle;

    private WebView mWebView;
    /**
     * Comes from the html extra and may be null; when set, it is shared in place of mUrl.
     */
    private String mShareHtml;
    private String mUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lottery;
    }

    @Override
    protected void initWidget() {
        setUnBinder(ButterKnife.bind(this));
        mShareHtml = getIntent().getStringExtra("html");
        mWebView = new WebView(this);
        mParent.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        WebActivity2.setUp(mWebView);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Empty titles and titles that start with http are skipped, so a URL reported as
                // the title does not replace the header text.
                if (!TextUtils.isEmpty(title) && !title.startsWith("http")) {
                    mTitle.setTitle(title);
                }
            }
        });
        mWebView.addJavascriptInterface(new WebViewJavaScriptFunction() {
            @JavascriptInterface
            @Override
            public void onJsFunctionCalled(String data) {
                // Bridge methods are invoked on a WebView thread rather than the main one, so the
                // call is posted to the UI thread before it touches views or finishes the
                // activity.
                runOnUiThread(() -> onJsCall(data));
            }
        }, "Android");
        mUrl = getIntent().getStringExtra(AppConstants.WEBURL);
        // With no webUrl extra nothing is loaded and the page stays blank.
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        }
    }

    /** 网页的 JS 回调 */
    public void onJsCall(String data) {
        // Null or empty data counts as share. The shared text is the html extra when set, else the
        // page URL; if both are empty, share returns without a dialog. Any value other than share
        // or close, such as a link string, goes to AppUtils.linkActive with open type 2.
        if (TextUtils.isEmpty(data) || "share".equals(data)) {
            share(this, TextUtils.isEmpty(mShareHtml) ? mUrl : mShareHtml, "趣小说", null);
        } else if ("close".equals(data)) {
            finish();
        } else {
            AppUtils.linkActive(this, 2, data, "网页");
        }
    }

    /**
     * 分享链接：选平台后经友盟 ShareAction 分享，或复制链接。分享成功后执行 onShared（可为 null）。
     */
    public static void share(final Activity activity, final String url, final String title, final Runnable onShared) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Indexed by the tapped dialog row, so this array and the label array must keep the same
        // length and order; the null entry marks the copy-link row.
        final SHARE_MEDIA[] medias = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, null};
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(new String[]{"微信好友", "朋友圈", "QQ", "复制链接"}, (dialog, which) -> {
                    // Copying the link sends no share request, and onShared does not run.
                    if (medias[which] == null) {
                        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setPrimaryClip(ClipData.newPlainText("share", url));
                        Toast.makeText(activity, "链接已复制", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    UMWeb web = new UMWeb(url);
                    web.setTitle(title);
                    // The same title is used for both the title and the description.
                    web.setDescription(title);
                    new ShareAction(activity).setPlatform(medias[which]).withMedia(web).setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA platform) {
                        }

                        @Override
                        public void onResult(SHARE_MEDIA platform) {
                            // Only a successful result runs onShared; error and cancel only show a
                            // toast.
                            Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
                            if (onShared != null) {
                                onShared.run();
                            }
                        }

                        @Override
                        public void onError(SHARE_MEDIA platform, Throwable t) {
                            Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA platform) {
                            Toast.makeText(activity, "分享已取消", Toast.LENGTH_SHORT).show();
                        }
                    }).share();
                })
                .show();
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and leaves the screen only when there is no history
        // left.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The view is detached from its parent before destroy, and nulled so that a later
            // onBackPressed skips it.
            mParent.removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
