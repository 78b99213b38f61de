/*
 * Tests crash reporting. A crash passed to the default uncaught-exception handler is saved in the
 * error_log preferences. On the next init it is sent to /V3/report/bug and the saved text is
 * cleared. If the server's is_log is 0, it stays saved and nothing is sent.
 */
package com.valrovan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CrashLogTest extends GameTestBase {

    private SharedPreferences crashAndInitAgain() throws Exception {
        play("init");
        // The handler is called directly instead of throwing, so the test thread keeps running;
        // the SDK's handler is expected to be installed by the first init.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        SharedPreferences log = RuntimeEnvironment.getApplication().getSharedPreferences("error_log", 0);
        assertTrue(log.getString("error_msg", "").contains("IllegalStateException: boom"));
        // This second init is the point where the saved crash is either reported or kept.
        play("init");
        return log;
    }

    @Test
    public void savedCrashIsSentAfterTheNextInitAndCleared() throws Exception {
        SharedPreferences log = crashAndInitAgain();
        assertTrue(server.requests("/V3/report/bug").get(0).get("content").contains("boom"));
        assertEquals("", log.getString("error_msg", ""));
    }

    @Test
    public void crashIsKeptWhileLogsAreOff() throws Exception {
        server.set("is_log", "0");
        SharedPreferences log = crashAndInitAgain();
        assertEquals(0, server.requests("/V3/report/bug").size());
        assertTrue(log.getString("error_msg", "").contains("boom"));
    }
}
