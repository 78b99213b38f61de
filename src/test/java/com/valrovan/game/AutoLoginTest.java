package com.valrovan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.valrovan.official.activity.LoginMainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

public class AutoLoginTest extends GameTestBase {

    private void loginTwice() throws Exception {
        play("init");
        registerAccount("player11", "secret123");
        play("login");
    }

    @Test
    public void savedTokenLogsInFromTheDatabaseWithoutTyping() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        loginTwice();
        assertEquals(1, server.requests("/V3/user/login_auto").size());
        assertTrue(unity().startsWith("OnLogin {\"uid\":\"U"));
        assertTrue(host.top() == host.main);
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("valrovan.db").exists());
    }

    @Test
    public void savedTokenLogsInFromPreferencesWithoutSdCard() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        loginTwice();
        assertEquals(1, server.requests("/V3/user/login_auto").size());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("valrovan", Context.MODE_PRIVATE)
                .getString("player11", "").contains("login_token"));
    }

    @Test
    public void logoutBlanksTheTokenAndRemovesTheFloat() throws Exception {
        play("init");
        registerAccount("player12", "secret123");
        assertEquals(1, host.floats().size());
        play("logout");
        assertUnity("OnLogout onLogout");
        assertEquals(0, host.floats().size());
        play("login");
        assertTrue(host.top() instanceof LoginMainActivity);
        assertEquals(0, server.requests("/V3/user/login_auto").size());
    }

    @Test
    public void autoLoginSwitchedOffKeepsTheLoginScreen() throws Exception {
        server.set("is_autologin", "0");
        loginTwice();
        assertTrue(host.top() instanceof LoginMainActivity);
        assertEquals(0, server.requests("/V3/user/login_auto").size());
    }

    @Test
    public void autoRegisteredGuestLogsInWithTheServersToken() throws Exception {
        server.set("is_autoreg", "1");
        play("init", "login");
        assertEquals(1, server.requests("/V3/user/login_auto").size());
        assertTrue(unity(), unity().startsWith("OnLogin {\"uid\":\"U"));
    }
}
