/*
 * Checks that init reports success to Unity, and that an unreachable API address makes init report
 * error -103 as a network error.
 */
package com.valrovan.game;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class InitTest extends GameTestBase {

    @Test
    public void initReportsSuccessToUnity() throws Exception {
        play("init");
        assertUnity("OnInit success");
    }

    @Test
    public void unreachableServerReportsTheError() throws Exception {
        // Nothing listens on port 1 of the loopback address, so the connection fails and init
        // reports -103.
        System.setProperty("valrovan.api", "http://127.0.0.1:1");
        play("init");
        assertTrue(unity(), unity().startsWith("OnInit error code = -103, error msg = network error"));
    }
}
