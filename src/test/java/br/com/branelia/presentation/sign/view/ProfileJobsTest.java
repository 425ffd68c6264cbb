/*
 * Robolectric tests for the SignUpActivity wizard, with its required and optional pages, in two
 * modes. In the sign-up flow a new user signs in by e-mail on SignInActivity and the wizard opens
 * from the intent that screen starts. In the edit flow the wizard is opened directly with the
 * signed-in user. setUp signs out of FirebaseAuth so each test starts with no session, and
 * tearDown clears the system property that verifyPhone sets. onBackend reads the stored user back
 * by signing in again with the e-mail alone.
 */
package br.com.branelia.presentation.sign.view;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import br.com.branelia.R;
import br.com.branelia.TestSupport;
import br.com.branelia.presentation.medical.view.MedicalRecordPriorActivity;
import br.com.branelia.sdk.data.model.SmartUser;
import br.com.branelia.sdk.smart.Smart;

import com.google.firebase.auth.FirebaseAuth;
import com.makeramen.roundedimageview.RoundedDrawable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    @Before
    public void setUp() {
        FirebaseAuth.getInstance().signOut();
    }

    @After
    public void tearDown() {
        System.clearProperty("stub.phone.number");
    }

    /** A new user signs in by e-mail on the sign-in screen, which opens the wizard. */
    private static SignUpActivity newUserWizard(String email) {
        // Sign-in is only attempted once the player session is ready.
        TestSupport.waitFor("player session", Smart::playerHasSession);
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        TestSupport.signInByEmail(signIn, email);
        TestSupport.waitFor("the wizard", signIn::isFinishing);
        // The wizard is built from the intent that the finished sign-in screen started, so it gets
        // the same extras the app would pass.
        return Robolectric.buildActivity(SignUpActivity.class, shadowOf(signIn).getNextStartedActivity()).setup().get();
    }

    private static SignUpActivity wizard(SmartUser user, boolean editFlow) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignUpActivity.class)
                .putExtra(SignUpActivity.EXTRA_KEY_EDIT_FLOW, editFlow)
                .putExtra(SignUpActivity.EXTRA_KEY_USER, user);
        return Robolectric.buildActivity(SignUpActivity.class, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    static <F extends Fragment> F page(SignUpActivity activity, Class<F> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Returns the first fragment of the given type held by the activity's fragment
            // manager, or fails the test if there is none.
            if (type.isInstance(fragment)) return (F) fragment;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** What the backend holds for the e-mail (signing in again with the e-mail alone returns it). */
    private static SmartUser onBackend(String email) {
        return TestSupport.await(callback -> Smart.createOrAuthUser(new SmartUser(email), callback));
    }

    private static void fill(SignUpRequiredFragment page, String name, String birthday) {
        page.nameEditText.setText(name);
        page.birthdayEditText.setText(birthday);
    }

    /**
     * Taps the phone field, which cannot be typed into, and hands back what the verification screen
     * answers: the FirebaseUI stand-in verifies the number a person types there, stub.phone.number.
     */
    private static void verifyPhone(SignUpActivity activity, String number, int result) {
        System.setProperty("stub.phone.number", number);
        TestSupport.click(page(activity, SignUpRequiredFragment.class).phoneEditText);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Only the lower 16 bits of the request code are compared, because requests started from a
        // fragment carry extra bits above them.
        assertEquals(5000, request.requestCode & 0xffff);
        // On success the request intent is handed back as the result data; on cancel no data is
        // returned.
        shadowOf(activity).receiveResult(request.intent, result, result == Activity.RESULT_OK ? request.intent : null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newUserVerifiesThePhoneCompletesTheWizardAndGoesOnToTheMedicalSections() {
        SignUpActivity activity = newUserWizard("wizard@example.com");
        SignUpRequiredFragment required = page(activity, SignUpRequiredFragment.class);
        // The birthday is typed as bare digits, and "05031985" is saved as "05/03/1985".
        fill(required, "Bia Souza", "05031985");
        verifyPhone(activity, "+5521999990000", Activity.RESULT_OK);
        assertEquals("+5521999990000", required.phoneEditText.getText().toString());
        assertEquals("Número: +5521999990000 verificado com sucesso", ShadowToast.getTextOfLatestToast());

        // The first press of next moves to the optional page (item 1), and the second press saves.
        // The wizard then finishes and starts MedicalRecordPriorActivity in the sign-up flow.
        TestSupport.click(activity.nextButton);
        assertEquals(1, activity.viewPager.getCurrentItem());
        TestSupport.click(activity.nextButton);

        TestSupport.waitFor("the next screen", activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MedicalRecordPriorActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("EXTRA_KEY_SIGN_UP_FLOW", false));
        SmartUser saved = onBackend("wizard@example.com");
        assertEquals("Bia Souza", saved.getName());
        assertEquals("05/03/1985", saved.getBirthday());
        assertEquals("+5521999990000", saved.getPhone());
    }

    @Test
    public void aMissingRequiredFieldShowsItsMessageAndTheWizardStays() {
        SignUpActivity activity = newUserWizard("missing@example.com");
        SignUpRequiredFragment required = page(activity, SignUpRequiredFragment.class);

        // The required page checks the phone before the name and the name before the birthday, so
        // each step leaves exactly one field wrong to get its own message.
        fill(required, "Bia Souza", "05031985");
        TestSupport.click(activity.nextButton);
        assertEquals(activity.getString(R.string.sign_up_required_phone_error_message), ShadowToast.getTextOfLatestToast());

        verifyPhone(activity, "+5521999990000", Activity.RESULT_OK);
        fill(required, "", "05031985");
        TestSupport.click(activity.nextButton);
        assertEquals(activity.getString(R.string.sign_up_required_name_error_message), ShadowToast.getTextOfLatestToast());

        fill(required, "Bia Souza", "");
        TestSupport.click(activity.nextButton);
        assertEquals(activity.getString(R.string.sign_up_required_birthday_error_message), ShadowToast.getTextOfLatestToast());

        assertEquals(0, activity.viewPager.getCurrentItem());
        // No step saved anything, so the backend user still has no name.
        assertNull(onBackend("missing@example.com").getName());
    }

    @Test
    public void cancelledPhoneVerificationLeavesTheFieldAndSaysSo() {
        SignUpActivity activity = newUserWizard("phonecancel@example.com");

        verifyPhone(activity, "+5521999990000", Activity.RESULT_CANCELED);

        // A cancelled verification leaves the phone field empty and shows an error toast.
        assertEquals("", page(activity, SignUpRequiredFragment.class).phoneEditText.getText().toString());
        assertEquals("Erro ao verificar número", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anImageChosenFromTheGalleryShowsInTheOptionalPage() throws Exception {
        SignUpActivity activity = newUserWizard("gallery@example.com");
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SignUpOptionalFragment optional = page(activity, SignUpOptionalFragment.class);
        File png = new File(activity.getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(png);
        // The image is 8 by 6, so its size can be recognised once it is shown.
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        TestSupport.click(optional.image);
        // The positive button of the image dialog picks the gallery; with storage permission
        // granted it starts a request for a result.
        TestSupport.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(request);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        shadowOf(Looper.getMainLooper()).idle();

        // The image view holds a RoundedDrawable, and its source bitmap keeps the picked file's 8
        // by 6 size.
        Bitmap shown = ((RoundedDrawable) optional.image.getDrawable()).getSourceBitmap();
        assertEquals(8, shown.getWidth());
        assertEquals(6, shown.getHeight());
    }

    @Test
    public void aDeniedCameraPermissionOffersTheAppSettings() {
        SignUpActivity activity = newUserWizard("nocamera@example.com");
        TestSupport.click(page(activity, SignUpOptionalFragment.class).image);
        // The negative button picks the camera, which asks for permissions first.
        TestSupport.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));

        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Two denials are passed, one for each permission the camera request is expected to ask
        // for, and the resulting dialog must show the camera-denied message.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.camera_permission_denied),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void editingFromHomeSavesTheChangeAndReturns() {
        TestSupport.signIn("edit@example.com");
        SignUpActivity activity = wizard(Smart.getUser(), true);
        page(activity, SignUpRequiredFragment.class).nameEditText.setText("Ana Lima Costa");

        // In the edit flow the second press of next saves and the wizard finishes without starting
        // any other activity.
        TestSupport.click(activity.nextButton);
        TestSupport.click(activity.nextButton);

        TestSupport.waitFor("the wizard to close", activity::isFinishing);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Ana Lima Costa", onBackend("edit@example.com").getName());
    }

    @Test
    public void aRefusedSaveSaysSoAndTheWizardStays() {
        TestSupport.signIn("taken@example.com");
        // The first account exists only so that its e-mail is already taken; logging out and
        // signing in as a second user sets up the conflict.
        TestSupport.<Boolean>await(Smart::logout);
        TestSupport.signIn("other@example.com");
        SignUpActivity activity = wizard(Smart.getUser(), true);
        page(activity, SignUpRequiredFragment.class).emailEditText.setText("taken@example.com");

        TestSupport.click(activity.nextButton);
        TestSupport.click(activity.nextButton);

        String refused = activity.getString(R.string.sign_up_update_error_message);
        // Changing the e-mail to the taken one makes the save fail with a toast. The wizard stays
        // open, and the session keeps the second user's e-mail.
        TestSupport.waitFor("the refusal", () -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals("other@example.com", Smart.getUser().getEmail());
    }

    @Test
    public void backInTheSignUpFlowLogsOutAfterConfirmation() {
        SignUpActivity activity = newUserWizard("leave@example.com");

        // Back in the sign-up flow asks for confirmation first, and the positive button logs out
        // and starts SignInActivity.
        activity.onBackPressed();
        TestSupport.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));

        // peekNextStartedActivity waits without consuming the intent, so the next line can still
        // read it.
        TestSupport.waitFor("sign-in screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(SignInActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(Smart.userHasSession());
    }
}
