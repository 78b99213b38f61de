/*
 * Base class for the game tests. Before each test it resets the static fields of the listed SDK
 * classes by reflection, sets the context back to needing init, clears the messages sent to Unity
 * and starts a GameHost. The host's StubServer is stopped after the test. Tests drive the game
 * through play, which hands each script line to GameHost.play, and check results with unity(),
 * text() and the requests the server recorded.
 */
package com.valrovan.game;

import static org.junit.Assert.assertEquals;

import com.unity3d.player.UnityPlayer;
import com.valrovan.host.GameHost;
import com.valrovan.host.StubServer;
import com.valrovan.official.common.ValroVanContext;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;

/**
 * Each test plays the game from a fresh MainActivity against a fresh server stand-in. The SDK's
 * singletons and static state outlive a Robolectric test, so they are cleared first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

    /**
     * Only these classes are reset, so static state in a class left off this list survives from
     * one test to the next; a nested class is named with $, as OnlineTimeManager$Timer is.
     */
    private static final String[] STATE = {
            "com.valrovan.official.open.Api", "com.valrovan.official.open.CallbackHelper",
            "com.valrovan.official.logic.InitialManager", "com.valrovan.official.logic.UserManager",
            "com.valrovan.official.logic.CollectInfoManager", "com.valrovan.official.logic.PayManager",
            "com.valrovan.official.logic.FloatManager", "com.valrovan.official.common.ValroVanContext",
            "com.valrovan.official.dao.UserDaoDbImpl", "com.valrovan.official.dao.UserDaoPrefImpl",
            "com.valrovan.official.util.ResourcesUtil", "com.valrovan.official.util.CrashHandler",
            "com.valrovan.official.net.HttpAsyncTask", "com.valrovan.sdk.open.ValroVanSdk",
            "com.valrovan.sdk.open.CallbackHandler", "com.valrovan.sdk.logic.InitialManager",
            "com.valrovan.sdk.logic.CollectInfoManager", "com.valrovan.sdk.logic.OnlineTimeManager",
            "com.valrovan.sdk.logic.OnlineTimeManager$Timer", "com.valrovan.sdk.common.FusionSdkContext",
            "com.valrovan.sdk.net.HttpAsyncTask", "com.valrovan.sdk.platform.ChannelPlatform"};

    protected GameHost host;
    protected StubServer server;

    @Before
    public void startGame() throws Exception {
        for (String name : STATE) {
            for (Field field : Class.forName(name).getDeclaredFields()) {
                int mod = field.getModifiers();
                // Instance fields have no value to reset here, and final fields cannot be
                // assigned, so both are skipped.
                if (!Modifier.isStatic(mod) || Modifier.isFinal(mod)) {
                    continue;
                }
                field.setAccessible(true);
                // Collections are emptied in place, booleans become false, object fields become
                // null, and other primitives such as ints and longs are left as they are.
                if (field.get(null) instanceof Collection) {
                    ((Collection<?>) field.get(null)).clear();
                } else if (field.getType() == boolean.class) {
                    field.setBoolean(null, false);
                } else if (!field.getType().isPrimitive()) {
                    field.set(null, null);
                }
            }
        }
        // Set explicitly because the loop leaves a non-boolean primitive unchanged and would null
        // an object field, so in neither case would it end at NEED_INIT.
        ValroVanContext.initStatus = ValroVanContext.NEED_INIT;
        // UnityPlayer is not in STATE, so its list of sent messages is cleared here.
        UnityPlayer.sent.clear();
        host = new GameHost();
        server = host.server;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected void play(String... lines) throws Exception {
        for (String line : lines) {
            host.play(line);
        }
    }

    /** The last message sent to Unity, as "method message". */
    protected String unity() {
        // Fails when nothing has been sent yet; the part up to and including the first space is
        // dropped, and an entry with no space is returned whole because indexOf gives -1.
        String last = UnityPlayer.sent.get(UnityPlayer.sent.size() - 1);
        return last.substring(last.indexOf(' ') + 1);
    }

    protected void assertUnity(String expected) {
        assertEquals(expected, unity());
    }

    protected String text(String idName) {
        return ((android.widget.TextView) host.view(idName)).getText().toString();
    }

    /** Registers a new account through the login screen; the game then logs in with it. */
    protected void registerAccount(String name, String password) throws Exception {
        // Checking the agreement box is part of the registration form; a successful registration
        // ends with an OnLogin message to Unity.
        play("login", "click login_regist_txt", "type regist_account_edit " + name,
                "type regist_password_edit " + password, "click regist_agreement_cb", "click regist_btn");
    }
}
