/*
 * Builds the launcher SplashActivity under three saved states of the SDK and checks which screen
 * it starts next: the tutorial when only the player session exists, home when a complete user is
 * signed in, and the profile wizard carrying the user when that user lacks profile data. Each test
 * sets up its state through the SDK against the backend replacement before the splash is built.
 */
package br.com.branelia;

import android.content.Intent;

import br.com.branelia.presentation.home.view.HomeActivity;
import br.com.branelia.presentation.sign.view.SignUpActivity;
import br.com.branelia.presentation.splash.view.SplashActivity;
import br.com.branelia.presentation.tutorial.view.TutorialActivity;
import br.com.branelia.sdk.data.model.SmartUser;
import br.com.branelia.sdk.smart.Smart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstStartAuthenticatesThePlayerAndTheLauncherOpensTheTutorial() {
        // Only the player session is awaited; no user is created, which is the state a first start
        // leaves.
        TestSupport.waitFor("player session", Smart::playerHasSession);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), next.getComponent().getClassName());
        // 0 is what getIntExtra returns when the flow extra is absent.
        assertEquals(TutorialActivity.FROM_SPLASH_ACTIVITY, next.getIntExtra(TutorialActivity.EXTRA_FLOW, 0));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withACompleteSavedUserTheLauncherOpensHome() {
        TestSupport.signIn("start@example.com");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withASavedUserMissingRequiredInformationTheLauncherOpensTheProfileWizardWithThatUser() {
        TestSupport.waitFor("player session", Smart::playerHasSession);
        // This user has only an e-mail, unlike the user signIn builds, which also has a name,
        // birth date and phone.
        TestSupport.<SmartUser>await(callback -> Smart.createOrAuthUser(new SmartUser("incomplete@example.com"), callback));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), next.getComponent().getClassName());
        // The wizard must be handed the user the SDK now holds; only the ids are compared, not the
        // objects.
        assertEquals(Smart.getUser().getId(), ((SmartUser) next.getSerializableExtra(SignUpActivity.EXTRA_KEY_USER)).getId());
    }
}
