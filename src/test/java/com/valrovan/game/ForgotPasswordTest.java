/*
 * Tests password reset by phone. The phone first logs in by SMS code, then logs out and asks for a
 * reset code, which starts the same 60-second countdown. A code that is not six digits is refused
 * before any request is sent. After a valid reset the new password logs in through the account
 * tab, and an unregistered phone is refused.
 */
package com.valrovan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valrovan.official.activity.LoginMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ForgotPasswordTest extends GameTestBase {

    @Test
    public void resetPasswordThenLogsInWithIt() throws Exception {
        // This first SMS login creates the phone's account, so the reset that follows has an
        // account to work on.
        play("init", "login", "click login_mobile_btn", "type login_phone_edit 13912345678", "click login_code_btn");
        play("type login_code_edit " + server.smsCode("13912345678"), "click login_btn", "logout", "login",
                "click login_forgot_txt", "type forgot_phone_edit 13912345678", "click forgot_code_btn");
        // The second SMS send is the reset code and goes out with type 3; index 0 was the login
        // code.
        assertEquals("3", server.requests("/V3/sms/send").get(1).get("type"));
        // The button shows 59s once the countdown has started.
        assertEquals("59s", text("forgot_code_btn"));
        play("type forgot_code_edit 12345", "click forgot_reset_btn");
        // A five-digit code fails the client's six-digit check.
        assertEquals("请正确输入六位验证码", ShadowToast.getTextOfLatestToast());
        play("type forgot_code_edit " + server.smsCode("13912345678"), "type forgot_password_edit newpass99",
                "click forgot_reset_btn");
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof LoginMainActivity);
        play("type login_account_edit 13912345678", "type login_password_edit newpass99", "click login_btn");
        assertTrue(unity(), unity().startsWith("OnLogin {\"uid\":\"U"));
    }

    @Test
    public void unknownPhoneIsRefused() throws Exception {
        // The phone was never registered, so the server refuses it and the button keeps its
        // original text because no countdown starts.
        play("init", "login", "click login_forgot_txt", "type forgot_phone_edit 13512345678", "click forgot_code_btn");
        assertEquals("手机号未注册", ShadowToast.getTextOfLatestToast());
        assertEquals("获取验证码", text("forgot_code_btn"));
    }
}
