package br.com.branelia.presentation;

import android.view.View;

import br.com.branelia.TestSupport;
import br.com.branelia.sdk.smart.Smart;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;

/** What the contact and medical-record tests share. */
public final class RecordsSupport {

    private RecordsSupport() { }

    /**
     * The SDK's user singleton outlives each test's application (one JVM), and its user owns the
     * "device" on the backend: log it out before signing in and after each test.
     */
    public static void signIn(String email) {
        signOut();
        TestSupport.signIn(email);
    }

    public static void signOut() {
        if (Smart.userHasSession()) TestSupport.<Boolean>await(Smart::logout);
    }

    /**
     * A user's tap some time after the last one: ButterKnife ignores clicks until its static flag is
     * set again from the main looper, which a test's end may have dropped.
     */
    public static void tap(View view) {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
    }
}
