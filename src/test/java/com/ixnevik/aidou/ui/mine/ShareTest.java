/*
 * Robolectric tests of the share screens (share rewards, book sharing, the invite QR page) and of
 * a link opening the lottery web page, run against the stub server from AppTestBase. open records
 * the controller it builds in page, and tearDown destroys it and clears the share test identity,
 * so a test opens one page this way. clip reads back copied links, and pick taps an entry of the
 * latest list dialog. click runs the looper before each tap so the click is not dropped.
 */
package com.ixnevik.aidou.ui.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnevik.aidou.AppTestBase;
import com.ixnevik.aidou.MyApp;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.ui.web.LotteryActivity;
import com.ixnevik.aidou.utils.AppUtils;
import com.ixnevik.aidou.widget.ShareDialog;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareTest extends AppTestBase {
    /**
     * The controller that tearDown destroys; only the latest one set here is covered, so a test
     * that sets it by hand must also destroy any earlier controller itself.
     */
    private ActivityController<? extends Activity> page;


    @After
    public void tearDown() {
        // Null when a test opened nothing, as when it only started an intent.
        if (page != null) page.pause().stop().destroy();
        UMShareAPI.setTestIdentity(SHARE_MEDIA.WEIXIN, null);
    }

    private State.User logIn() {
        return signIn(server.login("13800000019"));
    }

    private <T extends Activity> T open(Class<T> cls) {
        ActivityController<T> c = Robolectric.buildActivity(cls).setup();
        page = c;
        return c.get();
    }

    /**
     * Text of the first item of the primary clip; it expects something to have been copied
     * already.
     */
    static String clip() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static void click(View v) {
        waitFor("idle", () -> true); // ButterKnife lets the next click through once the looper has run
        v.performClick();
    }

    /** Taps item i of the latest list dialog. */
    static void pick(int i) {
        // The latest dialog must be a support AlertDialog with a list; the item is clicked with a
        // view freshly built by the adapter, with i as both position and id.
        android.widget.ListView lv = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
    }

    /**
     * 150 share-gold cents show as "1.5". Receiving zeroes them and adds 15000 score (1.5 元 ×
     * 10000) on the server, then disables the button. The three buttons start the QR page, the
     * book page and the records list with type 6.
     */
    @Test
    public void shareGoldIsReceivedAndZeroedAndTheButtonsOpenTheirPages() {
        State.User u = logIn();
        u.shareGoldCents = 150;
        ShareRewardActivity a = open(ShareRewardActivity.class);
        TextView reward = (TextView) a.findViewById(R.id.tv_reward), receive = (TextView) a.findViewById(R.id.tv_receive);
        waitFor("the share gold", () -> "1.5".equals(reward.getText().toString()));
        assertTrue(receive.isEnabled());

        click(receive);
        waitFor("the receipt", () -> "领取成功".equals(lastToast()));
        assertEquals("0", reward.getText().toString());
        assertFalse(receive.isEnabled());
        // u is the server's user object, so the server's own state is checked directly.
        assertEquals(0, u.shareGoldCents);
        assertEquals(15000, u.score);

        click(a.findViewById(R.id.tv_share_friend));
        assertEquals(ShareQRCodeActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(a.findViewById(R.id.tv_share_book));
        assertEquals(ShareBookActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(a.findViewById(R.id.line1));
        Intent records = nextStarted();
        assertEquals(MyAccountListActivity.class.getName(), records.getComponent().getClassName());
        assertEquals(6, records.getIntExtra("type", 0));
    }

    /**
     * Sharing without a pick opens no ShareDialog. Picking book 1 checks only that book, and
     * copying shares it on the server, with a link starting 《name》http. changeBook then fetches a
     * new batch.
     */
    @Test
    public void aPickedBookIsSharedThroughItsLinkAndTheBatchChanges() {
        State.User u = logIn();
        ShareBookActivity a = open(ShareBookActivity.class);
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);
        waitFor("the books", () -> list.getChildCount() == 4);
        // The first title is kept so the batch change can be detected later.
        String first = ((TextView) list.getChildAt(0).findViewById(R.id.tv_book_name)).getText().toString();

        a.btnShare(null); // nothing picked yet
        assertFalse(ShadowDialog.getLatestDialog() instanceof ShareDialog);

        list.getChildAt(1).performClick();
        waitFor("the check", () -> list.getChildAt(1).findViewById(R.id.iv_check).getVisibility() == View.VISIBLE);
        // Selection is single: picking book 1 leaves book 0 unchecked.
        assertNotEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_check).getVisibility());
        String picked = ((TextView) list.getChildAt(1).findViewById(R.id.tv_book_name)).getText().toString();
        a.btnShare(null);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog);
        share.findViewById(R.id.tv_share_copy).performClick();
        waitFor("the link", () -> "链接已复制".equals(lastToast()));
        assertEquals(1, u.shares);
        assertEquals(picked, server.shares.get(0).get("BookName"));
        assertTrue(clip(), clip().startsWith("《" + picked + "》http"));

        a.changeBook(null);
        // A second GetShareBookRecommendList call alone is not enough; the first title must also
        // differ.
        waitFor("the next batch", () -> server.calls("GetShareBookRecommendList") == 2
                && !first.equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_book_name)).getText().toString()));
    }

    /**
     * The code text is "我的邀请码：" plus the user's uid. Entry 3 of the share dialog copies an invite
     * link carrying the uid, and entry 0 shares with the test identity set for WEIXIN, which the
     * server then counts.
     */
    @Test
    public void theQrPageShowsTheInviteCodeAndSharesItsText() {
        State.User u = logIn();
        UMShareAPI.setTestIdentity(SHARE_MEDIA.WEIXIN, Collections.singletonMap("openid", "o1"));
        ShareQRCodeActivity a = open(ShareQRCodeActivity.class);
        TextView code = (TextView) a.findViewById(R.id.tv_qrcode);
        waitFor("the code", () -> ("我的邀请码：" + u.uid).equals(code.getText().toString()));
        assertTrue(a.findViewById(R.id.tv_share).isEnabled());

        click(a.findViewById(R.id.tv_share));
        pick(3);
        assertTrue(clip().contains("invite.html?uid=" + u.uid));
        click(a.findViewById(R.id.tv_share));
        pick(0);
        waitFor("the share", () -> "分享成功".equals(lastToast()));
        waitFor("the report", () -> server.calls("ShareQRCode") == 1); // the daily task 分享二维码 counts it
    }

    /**
     * The first load fails, so the error view shows and the books stay hidden. changeBook then
     * loads, and a later failed change only toasts, keeping the books visible.
     */
    @Test
    public void aFailedLoadShowsTheErrorOnlyWhenNoBooksAreShown() {
        logIn();
        server.httpErrorNext("GetShareBookRecommendList", 500);
        ShareBookActivity a = open(ShareBookActivity.class);
        View status = a.findViewById(R.id.statusView), books = a.findViewById(R.id.ll_view);
        waitFor("the error view", () -> status.getVisibility() == View.VISIBLE && text(status).contains("加载失败"));
        assertEquals(View.GONE, books.getVisibility());

        a.changeBook(null);
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);
        waitFor("the books", () -> list.getChildCount() == 4 && books.getVisibility() == View.VISIBLE);
        int toasts = ShadowToast.shownToastCount();
        server.httpErrorNext("GetShareBookRecommendList", 500);
        a.changeBook(null); // a failed change keeps the books shown
        // Only the toast count shows that the second failure was handled.
        waitFor("the failure", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals(View.VISIBLE, books.getVisibility());
        assertEquals(View.GONE, status.getVisibility());
    }

    /**
     * Open type 1 starts LotteryActivity with the URL. Its WebView is the first child of the
     * webView FrameLayout and loads that URL, and a "close" call from the page finishes the
     * activity.
     */
    @Test
    public void aLinkOfOpenTypeOneOpensTheLotteryPageOnItsUrl() {
        String url = "https://img.bookapp.example/html/lottery.html";
        AppUtils.linkActive(RuntimeEnvironment.getApplication(), 1, url, "网页");
        Intent next = nextStarted();
        assertEquals(LotteryActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<LotteryActivity> c = Robolectric.buildActivity(LotteryActivity.class, next).setup();
        // Set so tearDown destroys this controller.
        page = c;
        WebView web = (WebView) ((FrameLayout) c.get().findViewById(R.id.webView)).getChildAt(0);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        c.get().onJsCall("close");
        assertTrue(c.get().isFinishing());
    }
}
