package testutil;

import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Starts the server stand-in for each test and points the code at it through ly.server. */
public class ServerRule extends ExternalResource {
    public StubServer server;

    @Override
    protected void before() throws Throwable {
        // A fresh server per test from the same seed, so one test's changes never reach the next.
        server = new StubServer("stubs/stubserver/seed.json");
        System.setProperty("ly.server", server.url());
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("ly.server");
    }

    /** Runs the main looper until the condition holds (work from other threads lands there). */
    public static void waitFor(BooleanSupplier condition) {
        // Checks every 20 ms. A condition still false after 10 s fails the test.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
