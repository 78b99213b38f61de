/*
 * Tests automatic login. After an account is registered and the game has logged in with it, a
 * second login should go to /V3/user/login_auto with the saved token. This holds whether the token
 * was kept in the database (external storage mounted) or in shared preferences (storage removed).
 * Other cases check that logout stops auto login and removes the float button, that the server's
 * is_autologin of 0 keeps the login screen, and that is_autoreg of 1 logs a guest in
 * automatically.
 */
package com.valrovan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.valrovan.official.activity.LoginMainActivity;
import com.valrovan.official.logic.UserManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

public class AutoLoginTest extends GameTestBase {

    /** Registers (the game logs in with the new account), then logs in again; gives the first OnLogin. */
    private String loginTwice() throws Exception {
        // Registering ends with a login, so unity() right after it holds that first OnLogin; the
        // later play("login") is the one expected to log in automatically.
        play("init");
        registerAccount("player11", "secret123");
        String first = unity();
        play("login");
        return first;
    }

    /** The second login went out with the first one's saved token and told the game its own new one. */
    private void assertAutoLoggedInAfter(String first) {
        // There must be exactly one auto-login request, and its login_token must be the token from
        // the first OnLogin: if first ends in "token":"abc"}, the request has to carry abc.
        assertEquals(1, server.requests("/V3/user/login_auto").size());
        String saved = server.requests("/V3/user/login_auto").get(0).get("login_token");
        assertTrue(first, first.endsWith("\"token\":\"" + saved + "\"}"));
        // The second OnLogin must carry a fresh token, never the saved one.
        assertTrue(unity(), unity().startsWith("OnLogin {\"uid\":\"U") && !unity().contains(saved));
    }

    @Test
    public void savedTokenLogsInFromTheDatabaseWithoutTyping() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertAutoLoggedInAfter(loginTwice());
        // Auto login shows no login screen, so the main activity stays on top.
        assertTrue(host.top() == host.main);
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("valrovan.db").exists());
    }

    @Test
    public void savedTokenLogsInFromPreferencesWithoutSdCard() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertAutoLoggedInAfter(loginTwice());
        // Without external storage, the account record is stored in the valrovan preferences under
        // the account name.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("valrovan", Context.MODE_PRIVATE)
                .getString("player11", "").contains("login_token"));
        // a deleted account is no longer the one to log in with, and no login goes out
        UserManager users = UserManager.getInstance(host.main);
        users.delUser("player11");
        assertFalse(users.isAutoLogin(host.main));
        assertNull(users.doAutoLogin(host.main, null));
    }

    @Test
    public void logoutBlanksTheTokenAndRemovesTheFloat() throws Exception {
        play("init");
        registerAccount("player12", "secret123");
        assertEquals(1, host.floats().size());
        play("logout");
        assertUnity("OnLogout onLogout");
        assertEquals(0, host.floats().size());
        // After logout, login shows the login screen and sends no auto-login request.
        play("login");
        assertTrue(host.top() instanceof LoginMainActivity);
        assertEquals(0, server.requests("/V3/user/login_auto").size());
    }

    @Test
    public void autoLoginSwitchedOffKeepsTheLoginScreen() throws Exception {
        // With is_autologin at 0 the saved token is ignored and the login screen is shown again.
        server.set("is_autologin", "0");
        loginTwice();
        assertTrue(host.top() instanceof LoginMainActivity);
        assertEquals(0, server.requests("/V3/user/login_auto").size());
    }

    @Test
    public void autoRegisteredGuestLogsInWithTheServersToken() throws Exception {
        // With is_autoreg at 1 the first login needs no typing and goes straight to login_auto.
        server.set("is_autoreg", "1");
        play("init", "login");
        assertEquals(1, server.requests("/V3/user/login_auto").size());
        assertTrue(unity(), unity().startsWith("OnLogin {\"uid\":\"U"));
    }
}
