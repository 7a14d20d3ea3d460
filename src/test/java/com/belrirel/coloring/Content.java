/*
 * Shares one local content server across all tests in the JVM and lets tests run the main looper
 * until background work is done. server() starts the server on first use and, on every call, sets
 * the system property that gives the app its content address.
 */
package com.belrirel.coloring;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;

/**
 * The content stand-in for tests: one server on a free loopback port, which the app's setting
 * points at.
 */
public final class Content {

    /**
     * Static, so every test class in the same JVM talks to the same server.
     */
    private static ContentServer server;

    public static synchronized ContentServer server() throws Exception {
        if (server == null) {
            server = new ContentServer().start();
        }
        // Set on every call, not only at start, so each caller finds the property pointing at this
        // server.
        System.setProperty("coloring.content.url", server.url());
        return server;
    }

    /** Runs the main looper until the condition holds, as the app's background work finishes. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds, each advancing the looper clock by 50 ms and sleeping 20 ms: about
        // 15 s of looper time and 6 s of real time. A condition that is still false at the end
        // does not fail here; the caller's assertions do.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // A last idle runs whatever is already due, whether or not the condition held.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
