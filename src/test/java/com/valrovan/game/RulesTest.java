package com.valrovan.game;

import static org.junit.Assert.assertEquals;

import android.util.Pair;

import com.valrovan.official.logic.PayManager;
import com.valrovan.official.logic.UserManager;

import org.junit.Test;

/** The input checks the login, registration, forgotten-password and pay screens rest on. */
public class RulesTest extends GameTestBase {

    private static String result(Pair<Boolean, String> check) {
        return check.first + " " + check.second;
    }

    @Test
    public void accountAndPasswordChecks() {
        UserManager users = UserManager.getInstance(host.main);
        assertEquals("true null", result(users.checkAccountAndPwd("AbC123", "x").get(0)));
        assertEquals("false 请输入账号6-20字母或数字", result(users.checkAccountAndPwd("abc12", "x").get(0)));
        assertEquals("false 请输入账号6-20字母或数字", result(users.checkAccountAndPwd("a1234567890123456789z", "x").get(0)));
        assertEquals("true null", result(users.checkPassword("pass word")));
        assertEquals("false 密码不能少于6位且不能大于32位", result(users.checkPassword(null)));
        assertEquals("false 密码不能少于6位且不能大于32位", result(users.checkPassword("123456789012345678901234567890123")));
        assertEquals("false 密码不能包含中文", result(users.checkPassword("密码123456")));
    }

    @Test
    public void phoneCodeAndEmailChecks() {
        UserManager users = UserManager.getInstance(host.main);
        assertEquals("false 手机号不能为空", result(users.checkPhoneNo("")));
        assertEquals("true 校验成功", result(users.checkPhoneNo("15812345678")));
        assertEquals("true 校验成功", result(users.checkPhoneAuthCode("abc123")));
        assertEquals("false 请正确输入六位验证码", result(users.checkPhoneAuthCode(null)));
        assertEquals("false 请输入邮箱地址", result(users.checkEmailValid("")));
        assertEquals("true 校验成功", result(users.checkEmailValid("a.b-c@mail.example")));
    }

    @Test
    public void moneyMustBeANumber() {
        assertEquals("false 请输入有效的价格", result(PayManager.getInstance().checkMoneyValid("1元")));
    }
}
