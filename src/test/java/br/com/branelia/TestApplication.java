package br.com.branelia;

import br.com.branelia.sdk.business.PlayerBusiness;
import br.com.branelia.sdk.business.UserBusiness;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;

/**
 * The app's application for the tests (robolectric.properties names it). The backend replacement runs
 * before the app starts. Robolectric starts the application anew for each test in one JVM, so the SDK's
 * singletons, which keep the first context, are cleared first, as a new process would have them; so is
 * ButterKnife's click gate, whose re-opening was posted to the previous test's looper.
 */
public class TestApplication extends AppApplication {

    @Override
    public void onCreate() {
        TestSupport.backend();
        try {
            for (Class<?> type : new Class<?>[] {PlayerBusiness.class, UserBusiness.class}) {
                Field instance = type.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
            Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
