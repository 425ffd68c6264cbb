/*
 * Drives the sign-in screen under Robolectric through its email, Google and Facebook paths. Each
 * test checks three things: which screen the path opens, which user the Smart SDK holds
 * afterwards, and which toast an error shows. Every test starts with Firebase and Facebook signed
 * out, a player session in place and a freshly set-up SignInActivity. External sign-ins are
 * completed by handing the started-for-result intent straight back to the activity. The stubbed
 * provider's account comes from two system properties that tearDown clears.
 */
package br.com.branelia.presentation.sign.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import br.com.branelia.R;
import br.com.branelia.TestSupport;
import br.com.branelia.presentation.home.view.HomeActivity;
import br.com.branelia.sdk.data.model.SmartUser;
import br.com.branelia.sdk.smart.Smart;

import com.facebook.login.LoginManager;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

    /**
     * The activity under test, rebuilt before each test so no test reads another test's started
     * intents or toasts.
     */
    private SignInActivity signIn;

    @Before
    public void setUp() {
        // Both provider sessions are cleared first so a sign-in from an earlier test cannot carry
        // into this one, and the screen is only built once Smart reports a player session.
        FirebaseAuth.getInstance().signOut();
        LoginManager.getInstance().logOut();
        TestSupport.waitFor("player session", Smart::playerHasSession);
        signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Clears the account set by account(), so a test that never calls it does not inherit an
        // earlier test's name and email.
        System.clearProperty("stub.account.name");
        System.clearProperty("stub.account.email");
    }

    @Test
    public void emailSignInSavesTheNewUserAndOpensTheProfileWizard() {
        // A fresh address: the SDK creates and saves the user, and the wizard receives that same
        // user as its EXTRA_KEY_USER extra.
        sendEmail("new.by.email@example.com");

        Intent next = nextScreen();
        assertEquals(SignUpActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("new.by.email@example.com", ((SmartUser) next.getSerializableExtra(SignUpActivity.EXTRA_KEY_USER)).getEmail());
        assertNotNull(Smart.getUser().getId());
        assertEquals("new.by.email@example.com", Smart.getUser().getEmail());
    }

    @Test
    public void emailSignInOfAKnownUserWithoutAPhoneOpensTheWizardWithTheServersProfile() {
        // The user exists on the server with a name and birthday but a null phone, and the logout
        // leaves only the server's copy, so the wizard's fields can only come from the server's
        // profile.
        TestSupport.<SmartUser>await(callback -> Smart.createOrAuthUser(
                new SmartUser("Dora Reis", "no.phone@example.com", null, "21/07/1988", null), callback));
        TestSupport.<Boolean>await(Smart::logout);

        sendEmail("no.phone@example.com");

        Intent next = nextScreen();
        assertEquals(SignUpActivity.class.getName(), next.getComponent().getClassName());
        SignUpRequiredFragment required = ProfileJobsTest.page(
                Robolectric.buildActivity(SignUpActivity.class, next).setup().get(), SignUpRequiredFragment.class);
        assertEquals("Dora Reis", required.nameEditText.getText().toString());
        assertEquals("21/07/1988", required.birthdayEditText.getText().toString());
        // The null phone shows as an empty field.
        assertEquals("", required.phoneEditText.getText().toString());
    }

    @Test
    public void emailSignInErrors() {
        // An empty address is checked at once, with no wait, since its error toast is expected
        // right after sending.
        sendEmail("");
        assertEquals(signIn.getString(R.string.sign_in_email_error_message), ShadowToast.getTextOfLatestToast());

        TestSupport.signIn("owner@example.com");
        sendEmail("not.the.owner@example.com");
        TestSupport.waitFor("the device owner message", () ->
                signIn.getString(R.string.sign_in_wrong_device_owner_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(signIn.isFinishing());
    }

    @Test
    public void googleSignInOfAKnownCompleteUserSavesTheBackendsUserAndOpensHome() {
        // The name and phone asserted below differ from the stubbed account's name, so they show
        // that the backend's saved user replaced the provider's profile.
        TestSupport.signIn("known.google@example.com");
        account("Bia Google", "known.google@example.com");

        completeExternalSignIn(R.id.google_button);

        assertEquals(HomeActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals("Ana Lima", Smart.getUser().getName());
        assertEquals("(11) 98765-4321", Smart.getUser().getPhone());
    }

    @Test
    public void facebookSignInSavesTheNewUserAndOpensTheProfileWizard() {
        account("Caio Facebook", "new.facebook@example.com");

        completeExternalSignIn(R.id.facebook_button);

        assertEquals(SignUpActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertEquals("Caio Facebook", Smart.getUser().getName());
        assertEquals("new.facebook@example.com", Smart.getUser().getEmail());
    }

    @Test
    public void cancelledGoogleAndFacebookSignInsShowTheirMessages() {
        // No stub account is set in this test, and each provider's cancel message is read right
        // after its own flow, before the next one can replace the latest toast.
        completeExternalSignIn(R.id.google_button);
        assertEquals("GENERIC", ShadowToast.getTextOfLatestToast());

        completeExternalSignIn(R.id.facebook_button);
        assertEquals("Sign in with Facebook: canceled", ShadowToast.getTextOfLatestToast());
        assertFalse(signIn.isFinishing());
    }

    /**
     * Sets the name and email the stubbed Google or Facebook account reports, through system
     * properties that tearDown clears.
     */
    private static void account(String name, String email) {
        System.setProperty("stub.account.name", name);
        System.setProperty("stub.account.email", email);
    }

    private void click(int id) {
        TestSupport.click(signIn.findViewById(id));
    }

    private void sendEmail(String email) {
        TestSupport.signInByEmail(signIn, email);
    }

    /** Clicks the button and hands the screen it started for a result back to the sign-in screen. */
    private void completeExternalSignIn(int button) {
        click(button);
        // The started intent is passed back as both the request and the RESULT_OK data. The main
        // looper is then idled so the activity's result handling runs before the caller asserts.
        ShadowActivity.IntentForResult started = shadowOf(signIn).getNextStartedActivityForResult();
        shadowOf(signIn).receiveResult(started.intent, Activity.RESULT_OK, started.intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextScreen() {
        // The activity finishes once it has started the next screen, so waiting for that ensures
        // the started intent is there to read.
        TestSupport.waitFor("the next screen", signIn::isFinishing);
        return shadowOf(signIn).getNextStartedActivity();
    }
}
