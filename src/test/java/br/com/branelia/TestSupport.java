package br.com.branelia;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import br.com.branelia.backend.BackendServer;
import br.com.branelia.sdk.common.SmartException;
import br.com.branelia.sdk.controller.SmartControllerCallback;
import br.com.branelia.sdk.data.model.SmartUser;
import br.com.branelia.sdk.smart.Smart;

import org.robolectric.shadows.ShadowDialog;

import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.URI;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the backend replacement on the port that smart.api.endpoint names, and waiting
 * for the app's background work while the main looper runs.
 */
public final class TestSupport {

    private static BackendServer server;

    private TestSupport() { }

    /**
     * Null when another Robolectric sandbox of this JVM (a test class with other settings) already serves
     * the port: the app then talks to that one.
     */
    public static synchronized BackendServer backend() {
        if (server == null) {
            try {
                server = BackendServer.start(URI.create(System.getProperty("smart.api.endpoint")).getPort());
            } catch (UncheckedIOException e) {
                if (!(e.getCause() instanceof BindException)) throw e;
            }
        }
        return server;
    }

    /** Signs a user with a complete profile in through the SDK, as the sign-in screen does. */
    public static SmartUser signIn(String email) {
        waitFor("player session", Smart::playerHasSession);
        SmartUser user = new SmartUser("Ana Lima", email, null, "10/02/1990", null);
        user.setPhone("(11) 98765-4321");
        return await(callback -> Smart.createOrAuthUser(user, callback));
    }

    public interface Call<T> {
        void start(SmartControllerCallback<T> callback);
    }

    /** Runs one of the SDK's calls and waits for its answer; a failure fails the test. */
    public static <T> T await(Call<T> call) {
        AtomicReference<Object[]> answer = new AtomicReference<>();
        call.start(new SmartControllerCallback<T>() {
            @Override
            public void success(T result) {
                answer.set(new Object[] {result});
            }

            @Override
            public void failure(SmartException error) {
                answer.set(new Object[] {error});
            }
        });
        waitFor("the SDK's answer", () -> answer.get() != null);
        if (answer.get()[0] instanceof SmartException) throw new AssertionError((SmartException) answer.get()[0]);
        @SuppressWarnings("unchecked") T result = (T) answer.get()[0];
        return result;
    }

    /** A user's tap: the click, then what the main looper was handed (dialogs post their clicks). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The sign-in screen's e-mail button, the address typed into its dialog, and send. */
    public static void signInByEmail(Activity signIn, String email) {
        click(signIn.findViewById(R.id.email_button));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.email)).setText(email);
        click(dialog.findViewById(R.id.send_button));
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
