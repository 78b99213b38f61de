/*
 * Tests the login screen. The init answer controls whether login is open and what notice is shown.
 * The account, email and SMS tabs each check their input on the client before sending and show the
 * server's errors as toasts. The SMS code button counts down, saved users are offered per tab, and
 * closing the screen cancels the login. Each successful login sends OnLogin to Unity with a uid
 * starting with U and a token.
 */
package com.valrovan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valrovan.official.activity.LoginMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends GameTestBase {

    @Test
    public void closedLoginShowsTheNoticeAndFailsWhenDismissed() throws Exception {
        // With is_login at 0 the notice is shown on its own; dismissing it fails the login with
        // -102.
        server.set("is_login", "0");
        server.set("login_notice", "维护中");
        play("init", "login");
        assertEquals("维护中", shadowOf().getMessage());
        assertFalse(host.top() instanceof LoginMainActivity);
        play("back");
        assertUnity("OnLogin error code = -102, error msg = 登录已关闭");
    }

    @Test
    public void loginNoticeIsShownAboveTheLoginScreen() throws Exception {
        // The notice also appears when login is open, but then the login screen opens underneath
        // it.
        server.set("login_notice", "新服开启");
        play("init", "login");
        assertEquals("新服开启", shadowOf().getMessage());
        assertTrue(host.top() instanceof LoginMainActivity);
    }

    /**
     * Reads the most recent alert dialog, which holds either the notice or the list of saved
     * users.
     */
    private static ShadowAlertDialog shadowOf() {
        return org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void accountLoginSendsTheUnionUidAndToken() throws Exception {
        play("init");
        registerAccount("player01", "secret123");
        play("logout", "login", "type login_account_edit player01", "type login_password_edit secret123",
                "click login_btn");
        // Index 1, because an earlier login_account request was sent in this test before this one.
        assertEquals("player01", server.requests("/V3/user/login_account").get(1).get("uname"));
        // The uid must be U followed by digits, and the token must be word characters only.
        assertTrue(unity(), unity().matches("OnLogin \\{\"uid\":\"U\\d+\",\"token\":\"\\w+\"}"));
    }

    @Test
    public void accountLoginShowsCheckAndServerErrors() throws Exception {
        play("init");
        registerAccount("player02", "secret123");
        // ab_12 fails the client check (6 to 20 letters or digits), so no request is sent; the
        // wrong password that follows is refused by the server, and the screen stays open.
        play("logout", "login", "type login_account_edit ab_12", "type login_password_edit secret123", "click login_btn");
        assertEquals("请输入账号6-20字母或数字", ShadowToast.getTextOfLatestToast());
        play("type login_account_edit player02", "type login_password_edit wrong123", "click login_btn");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof LoginMainActivity);
    }

    @Test
    public void emailLoginUsesTheEmailTab() throws Exception {
        // reg_type 2 switches registration to the email form.
        server.set("reg_type", "2");
        play("init", "login", "click login_regist_txt", "type regist_email_edit ann@mail.example",
                "type regist_email_psw_edit secret123", "click email_regist_agreement_cb", "click regist_btn");
        assertTrue(unity().startsWith("OnLogin {\"uid\""));
        // An address without a full domain is refused by the client before any request.
        play("logout", "login", "click login_email_btn", "type login_email_edit ann@mail", "click login_btn");
        assertEquals("请输入正确的邮箱地址", ShadowToast.getTextOfLatestToast());
        play("type login_email_edit ann@mail.example", "type login_email_password_edit secret123", "click login_btn");
        // Two email logins: the one that followed registration and this one.
        assertEquals(2, server.requests("/V3/user/login_email").size());
        assertTrue(unity().startsWith("OnLogin {\"uid\""));
    }

    @Test
    public void smsLoginCountsDownAndLogsInWithTheCode() throws Exception {
        // A number beginning 12 fails the phone check, so no code is sent.
        play("init", "login", "click login_mobile_btn", "type login_phone_edit 12812345678", "click login_code_btn");
        assertEquals("请输入合法的手机号", ShadowToast.getTextOfLatestToast());
        play("type login_phone_edit 13812345678", "click login_code_btn");
        assertEquals("59s", text("login_code_btn"));
        assertFalse(host.view("login_code_btn").isEnabled());
        // Waiting 60 seconds lets the countdown run out and brings back the button's original
        // text.
        play("wait 60");
        assertEquals("获取验证码", text("login_code_btn"));
        // A wrong code is refused by the server and the login screen stays open.
        play("type login_code_edit 000000", "click login_btn");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        play("type login_code_edit " + server.smsCode("13812345678"), "click login_btn");
        assertTrue(unity(), unity().startsWith("OnLogin {\"uid\":\"U"));
    }

    @Test
    public void savedUsersAreOfferedPerTab() throws Exception {
        play("init");
        registerAccount("player03", "secret123");
        play("logout", "login", "click login_email_btn", "click login_email_more");
        // The registered account is an account-tab user, so the email tab has no saved users to
        // offer.
        assertEquals("没有已保存的账号", ShadowToast.getTextOfLatestToast());
        play("click login_account_btn", "click login_account_more");
        // The account tab lists exactly the one registered account; clicking it fills in the
        // account field.
        assertEquals(1, shadowOf().getItems().length);
        play("click player03");
        assertEquals("player03", text("login_account_edit"));
    }

    @Test
    public void closingTheLoginScreenCancels() throws Exception {
        play("init", "login", "click login_close");
        // Closing the screen reports -102 as a cancelled login and leaves the login screen.
        assertUnity("OnLogin error code = -102, error msg = 已取消登录");
        assertFalse(host.top() instanceof LoginMainActivity);
    }
}
