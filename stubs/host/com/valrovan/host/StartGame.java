package com.valrovan.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: runs the game under Robolectric (the Android host) with the server stand-in up, and
 * plays the script file named by -Dscript, one command a line (# starts a comment).
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void play() throws Exception {
        GameHost host = new GameHost();
        System.out.println("Server " + host.server.url());
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.trim().startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            host.play(line);
            if (host.main.isDestroyed()) {
                break;
            }
        }
        host.server.stop();
    }
}
