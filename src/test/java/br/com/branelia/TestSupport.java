package br.com.branelia;

import android.os.Looper;

import br.com.branelia.backend.BackendServer;

import java.net.URI;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the backend replacement on the port that smart.api.endpoint names, and waiting
 * for the app's background work while the main looper runs.
 */
public final class TestSupport {

    private static BackendServer server;

    private TestSupport() { }

    public static synchronized BackendServer backend() {
        if (server == null) {
            server = BackendServer.start(URI.create(System.getProperty("smart.api.endpoint")).getPort());
        }
        return server;
    }

    public static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
