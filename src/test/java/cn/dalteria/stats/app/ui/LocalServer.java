package cn.dalteria.stats.app.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import stubserver.StubServer;

/**
 * The server stand-in on a free loopback port that the app is pointed at, up for each test that
 * holds this rule, and waits on the main looper.
 */
final class LocalServer extends ExternalResource {

    private static StubServer server;
    /**
     * Zero at first, so the system picks a free port; after that it is kept, so every later start
     * binds that same port.
     */
    private static int port;

    /** Starts the server with the given data file, on the port it had before. */
    static void up(String dataFile) throws Exception {
        down();
        server = new StubServer(port, dataFile);
        port = server.port();
        System.setProperty("stats.host", "http://127.0.0.1:" + port + "/");
    }

    static void up() throws Exception {
        up(StubServer.DATA);
    }

    @Override
    protected void before() throws Exception {
        up();
    }

    @Override
    protected void after() {
        down();
    }

    static void down() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Fails with "timed out" after ten seconds of real time; each round runs 50 ms of looper
        // time, then sleeps 10 ms.
        for (long deadline = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Gives requests whose answers change nothing on screen time to come back. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++, Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
