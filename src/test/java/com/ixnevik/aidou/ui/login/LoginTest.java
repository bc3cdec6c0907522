/*
 * Drives the login and phone-binding screens under Robolectric against the base class's stub
 * server, then checks what the app's DataManager and the server hold afterwards. The type and
 * click helpers fill fields and press views; each click idles the main looper so work posted by
 * the click runs before the next assertion. askCode requests a code the way a user does and reads
 * back the code the server recorded for the phone. WeChat and QQ sign-in are faked by setting a
 * test identity on UMShareAPI, and the @After method clears both identities.
 */
package com.ixnevik.aidou.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.ixnevik.aidou.AppTestBase;
import com.ixnevik.aidou.MyApp;
import com.ixnevik.aidou.R;
import com.ixnevik.aidou.data.DataManager;
import com.ixnevik.aidou.ui.activity.WebActivity2;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {
    /**
     * Eleven digits; the wrong-input test types a seven-digit prefix of it to fail the local
     * format check.
     */
    private static final String PHONE = "13800001111";

    /**
     * Without this, an identity set in one test would make the next test's WeChat or QQ click sign
     * in instead of showing the install prompt.
     */
    @After
    public void noIdentities() {
        UMShareAPI.setTestIdentity(SHARE_MEDIA.WEIXIN, null);
        UMShareAPI.setTestIdentity(SHARE_MEDIA.QQ, null);
    }

    /**
     * Read on each call, so every assertion sees whatever the screens stored last.
     */
    private static DataManager dm() {
        return MyApp.getApplication().mDataManager;
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling runs what the click posted, such as toasts and enabled-state changes, before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asks a code for the phone as the user does and returns the one the server texted. */
    private String askCode(Activity a) {
        type(a, R.id.et_phone, PHONE);
        click(a, R.id.tv_getCode);
        // The code reaches the server asynchronously, so this polls until one is recorded for the
        // phone.
        waitFor("the code", () -> server.lastCode(PHONE) != null);
        // A disabled button means the countdown started, so the activity has handled the answer
        // before the caller types the code.
        waitFor("the countdown", () -> !a.findViewById(R.id.tv_getCode).isEnabled());
        return server.lastCode(PHONE);
    }

    @Test
    public void rightCodeLogsInAndStoresTheServersUser() {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity a = c.get();
        // The login button stays disabled until a code is typed.
        assertFalse(a.findViewById(R.id.tv_login).isEnabled());
        type(a, R.id.et_code, askCode(a));
        assertTrue(a.findViewById(R.id.tv_login).isEnabled());
        click(a, R.id.tv_login);
        // Finishing is the only sign the test uses that login succeeded.
        waitFor("login to finish", a::isFinishing);

        // The server's user record is the reference; the token must also reach the protected API
        // header so later calls carry it.
        State.User u = server.userByPhone(PHONE);
        assertEquals(u.uid, dm().getCurrentUserId());
        assertEquals(u.token, dm().getApiKey());
        assertEquals(u.token, dm().getApiHeader().getProtectedApiHeader().getApiKey());
        assertEquals(u.name, dm().getUserData().getName());
        assertEquals(PHONE, dm().getUserData().getBindPhone());
        // A user who logs in with a phone gets no follow-up screen, unlike the new WeChat user
        // below.
        assertNull(nextStarted());
        c.destroy();
    }

    @Test
    public void wrongCodeBadNumberOrUntickedAgreementStoreNothing() {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity a = c.get();
        type(a, R.id.et_phone, "1380000");
        click(a, R.id.tv_getCode);
        assertEquals("请输入正确的手机号码", lastToast());
        // No request was made, so the phone check happens before the network.
        assertEquals(0, server.calls("registerVerifyCode"));

        String code = askCode(a);
        // This always differs from the real code: if the server sent 000000, 111111 is typed
        // instead.
        type(a, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        // The agreement starts ticked, so this click unticks it and the next login click shows the
        // agreement toast.
        click(a, R.id.iv_agree);
        click(a, R.id.tv_login);
        assertEquals("请同意用户协议", lastToast());
        // Ticked again, so the wrong code reaches the server and is refused there.
        click(a, R.id.iv_agree);
        click(a, R.id.tv_login);
        waitFor("the server's message", () -> "验证码错误".equals(lastToast()));
        // Empty strings, not null, mark the absence of a user.
        assertEquals("", dm().getCurrentUserId());
        assertEquals("", dm().getApiKey());
        assertNull(dm().getUserData());
        assertNull(server.userByPhone(PHONE));
        assertFalse(a.isFinishing());
        c.destroy();
    }

    @Test
    public void weChatAndQqLoginNeedTheAppAndSendItsIdentity() {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity a = c.get();
        click(a, R.id.tv_wechat_login);
        // The condition is already true; this only lets the base class's wait step run once before
        // the toast is read.
        waitFor("the sign-in to end", () -> true);
        assertEquals("请先安装微信", lastToast());
        click(a, R.id.tv_qq_login);
        waitFor("the sign-in to end", () -> true);
        assertEquals("请先安装QQ客户端", lastToast());
        // With no identity, neither button sends a login request.
        assertEquals(0, server.calls("loginReader"));
        assertFalse(a.isFinishing());

        Map<String, String> id = new HashMap<>();
        id.put("accessToken", "at1");
        id.put("openid", "wx-open-1");
        UMShareAPI.setTestIdentity(SHARE_MEDIA.WEIXIN, id);
        click(a, R.id.tv_wechat_login);
        waitFor("login to finish", a::isFinishing);
        // WeChat is sent as pf 2 and QQ as pf 3; the server stores the openId as "pf:openid", for
        // example "2:wx-open-1".
        assertEquals("2", server.lastParams("loginReader").get("pf"));
        assertEquals("wx-open-1", server.lastParams("loginReader").get("openId"));
        // a new WeChat user has no phone: the bind page follows
        assertEquals(BindPhoneActivity.class.getName(), nextStarted().getComponent().getClassName());
        State.User wx = server.user(dm().getCurrentUserId());
        assertEquals("2:wx-open-1", wx.openId);
        c.destroy();

        // The same map is reused with only the openid changed, so the QQ user is a different
        // server user.
        id.put("openid", "qq-open-1");
        UMShareAPI.setTestIdentity(SHARE_MEDIA.QQ, id);
        // A fresh activity, because the first one finished.
        c = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity q = c.get();
        click(q, R.id.tv_qq_login);
        waitFor("login to finish", q::isFinishing);
        assertEquals("3", server.lastParams("loginReader").get("pf"));
        assertEquals("3:qq-open-1", server.user(dm().getCurrentUserId()).openId);
        c.destroy();
    }

    @Test
    public void bindPhoneBindsTheNumberAndStoresTheBoundState() {
        State.User u;
        // Holding the server's monitor keeps code that also locks on it from seeing the user
        // between its creation and the blanking of both phone fields.
        synchronized (server) {
            u = server.login("13800002222");
            u.phone = u.bindPhone = "";
        }
        signIn(u);
        // The user data is fetched as the app does, so before binding the local data shows no
        // bound phone.
        dm().saveUserData(dm().doGetUserDataApiCall(new HashMap<>()).blockingFirst().getData());
        assertEquals("", dm().getUserData().getBindPhone());

        ActivityController<BindPhoneActivity> c = Robolectric.buildActivity(BindPhoneActivity.class).setup();
        BindPhoneActivity a = c.get();
        type(a, R.id.et_code, askCode(a));
        click(a, R.id.tv_login);
        waitFor("the bind", a::isFinishing);
        assertEquals("绑定手机成功!", lastToast());
        // The test holds the server's own user object, so the bind shows up directly in it.
        assertEquals(PHONE, u.bindPhone);
        assertFalse(dm().getUserData().getBindPhone().isEmpty());
        c.destroy();

        c = Robolectric.buildActivity(BindPhoneActivity.class).setup();
        click(c.get(), R.id.tv_skip);
        // Skip finishes the screen within the click, with no wait.
        assertTrue(c.get().isFinishing());
        c.destroy();
    }

    @Test
    public void agreementsOpenTheirPageInWebActivity2() {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        click(c.get(), R.id.tv_user_protocol);
        // Each agreement link starts WebActivity2 with the page address in the "webUrl" extra.
        Intent user = nextStarted();
        assertEquals(WebActivity2.class.getName(), user.getComponent().getClassName());
        assertEquals("https://img.bookapp.example/html/user.html", user.getStringExtra("webUrl"));
        click(c.get(), R.id.tv_privacy_agreement);
        assertEquals("https://img.bookapp.example/html/privacy.html", nextStarted().getStringExtra("webUrl"));
        c.destroy();

        // The captured intent is reused to check that the receiving screen loads that same address
        // into its WebView.
        ActivityController<WebActivity2> w = Robolectric.buildActivity(WebActivity2.class, user).setup();
        WebView web = (WebView) w.get().findViewById(R.id.web_view2);
        assertEquals("https://img.bookapp.example/html/user.html", shadowOf(web).getLastLoadedUrl());
        w.destroy();
    }
}
