/*
 * Checks two calls the game makes: setting role info, which is reported back to Unity and sent to
 * /V3/role/collect, and the back key, which asks for confirmation before the game closes.
 */
package com.valrovan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GameCallsTest extends GameTestBase {

    @Test
    public void roleInfoIsCollected() throws Exception {
        // The role line's fields are sent as the request's parameters; here r1001 goes as roleid
        // and the last field, 3, as vip.
        play("init", "role 100 1 17 horse guild r1001 Hero s1 1 sword 2 3");
        assertUnity("OnSetRoleInfo setRoleInfo");
        assertEquals("r1001", server.requests("/V3/role/collect").get(0).get("roleid"));
        assertEquals("3", server.requests("/V3/role/collect").get(0).get("vip"));
    }

    @Test
    public void backKeyAsksBeforeLeavingTheGame() throws Exception {
        // button2 is the dialog's negative button and keeps the game; button1, the positive one,
        // ends it.
        play("back", "click button2");
        assertFalse(host.main.isFinishing());
        play("back", "click button1");
        assertTrue(host.main.isDestroyed());
    }
}
