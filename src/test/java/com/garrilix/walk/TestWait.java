/*
 * Test helpers that start the server and wait on conditions.
 */
package com.garrilix.walk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the main looper while the stand-in server answers on its own threads; fails after 15 s. */
public final class TestWait {
    /** Starts the server stand-in on a free port of 127.0.0.1 and points the app at it. */
    public static com.garrilix.server.StandInServer startServer() throws java.io.IOException {
        com.garrilix.server.StandInServer server = com.garrilix.server.StandInServer.start(0);
        // The base URL ends in a slash, and the request paths in this code have no leading slash.
        System.setProperty("walk.baseUrl", "http://127.0.0.1:" + server.port() + "/");
        return server;
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        // The condition is checked first, so a condition that is already true returns at once.
        // Each round sleeps 30 ms of real time and advances the looper by 50 ms.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Evaluated once more after the deadline; if it is still false, the test fails here.
        assertTrue(done.getAsBoolean());
    }
}
