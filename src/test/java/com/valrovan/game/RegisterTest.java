package com.valrovan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valrovan.official.activity.LoginMainActivity;
import com.valrovan.official.activity.RegistMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RegisterTest extends GameTestBase {

    @Test
    public void registeringLogsInWithTheNewAccount() throws Exception {
        play("init");
        registerAccount("player21", "secret123");
        assertEquals("player21", server.requests("/V3/user/register_account").get(0).get("uname"));
        assertEquals("secret123", server.requests("/V3/user/login_account").get(0).get("upass"));
        assertTrue(unity(), unity().startsWith("OnLogin {\"uid\":\"U"));
        assertTrue(host.top() == host.main);
    }

    @Test
    public void agreementMustBeTickedAndNamesAreUnique() throws Exception {
        play("init", "login", "click login_regist_txt", "type regist_account_edit player22",
                "type regist_password_edit secret123", "click regist_btn");
        assertEquals("请先同意用户协议", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requests("/V3/user/register_account").size());
        play("click regist_agreement_cb", "click regist_btn", "logout");
        registerAccount("player22", "other123");
        assertEquals("账号已存在", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof RegistMainActivity);
        play("click regist_close");
        assertTrue(host.top() instanceof LoginMainActivity);
    }
}
