/*
 * Bottom dialog that shows itself from its constructor and offers WeChat, Moments, QQ, copy link
 * and cancel. The first share click asks the server for a link, sending the book id and type, and
 * stores it in shareUrl before sharing. Later clicks on the same dialog reuse that link without a
 * request. share either puts the title and link on the clipboard or hands a UMWeb to Umeng
 * ShareAction, and every outcome is reported by toast. Requests are held in compositeDisposable,
 * which is cleared when the dialog stops.
 */
package com.ixnevik.aidou.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.ixnevik.aidou.MyApp;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.data.network.model.BookResponse;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享书籍的底部对话框，创建即显示。分享链接向服务端 GetShareBookCode 取得，再经友盟分享或复制。
 * type：0 书籍详情，1 分享书籍页
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    private final Activity activity;
    private final BookResponse book;
    private final int type;
    /**
     * Null until the first successful fetch; after that it is kept for the life of this dialog
     * instance.
     */
    private String shareUrl;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public ShareDialog(Activity activity, BookResponse book, int type) {
        super(activity);
        this.activity = activity;
        this.book = book;
        this.type = type;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share);
        // Every id here must exist in dialog_share; all five buttons share this one onClick.
        int[] ids = {R.id.tv_share_wechat, R.id.tv_share_circle, R.id.tv_share_qq, R.id.tv_share_copy, R.id.tv_cancel};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Constructing the dialog displays it, so callers do not call show themselves.
        show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
            return;
        }
        // Any other id, which here means tv_share_copy, maps to null, and share treats null as
        // "copy the link".
        SHARE_MEDIA media = id == R.id.tv_share_wechat ? SHARE_MEDIA.WEIXIN
                : id == R.id.tv_share_circle ? SHARE_MEDIA.WEIXIN_CIRCLE
                : id == R.id.tv_share_qq ? SHARE_MEDIA.QQ : null;
        if (shareUrl != null) {
            share(media);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("bookId", String.valueOf(book.getBookId()));
        map.put("type", String.valueOf(type));
        // The request runs on an io thread and its result is handled on the main thread, where
        // share and Toast may touch views.
        compositeDisposable.add(MyApp.getApplication().mDataManager.doGetShareBookCodeApiCall(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Success needs both code 0 and non-empty data; otherwise the server message,
                    // or a generic text when that is empty, is toasted and the dialog stays open
                    // so the user can click again.
                    if (response.getCode() == 0 && !TextUtils.isEmpty(response.getData())) {
                        shareUrl = response.getData();
                        share(media);
                    } else {
                        toast(TextUtils.isEmpty(response.getErrMsg()) ? "获取分享链接失败" : response.getErrMsg());
                    }
                }, throwable -> toast("获取分享链接失败，请检查网络")));
    }

    /**
     * media 为空时复制链接
     */
    private void share(SHARE_MEDIA media) {
        // Dismissing also triggers onStop, which clears compositeDisposable; the fetch that led
        // here has already delivered its result.
        dismiss();
        String title = "《" + book.getBookName() + "》";
        if (media == null) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clipboard text is the bracketed title immediately followed by the link, with no
            // separator between them.
            clipboard.setPrimaryClip(ClipData.newPlainText("share", title + shareUrl));
            toast("链接已复制");
            return;
        }
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(title);
        web.setDescription(book.getBookDesc());
        // ShareAction is built on the activity because the dialog has just been dismissed; the
        // callbacks only toast the outcome.
        new ShareAction(activity).setPlatform(media).withMedia(web).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                toast("分享成功");
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                toast("分享失败" + (t == null || TextUtils.isEmpty(t.getMessage()) ? "" : "：" + t.getMessage()));
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                toast("分享已取消");
            }
        }).share();
    }

    /**
     * Uses the activity rather than the dialog, so toasts still show after dismiss.
     */
    private void toast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // clear disposes a pending link request so its callback cannot share or toast after the
        // dialog is closed, and it leaves the container usable if the dialog is shown again.
        compositeDisposable.clear();
    }
}
