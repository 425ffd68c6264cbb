/*
 * Robolectric tests for OccurrenceActivity against the backend reached through Smash. create signs
 * in, creates an occurrence and keeps its id in occurrenceId. show opens the activity with no
 * extras, and it loads the user's active occurrence itself. onBackend rereads that occurrence by
 * the stored id, so create must run before show or onBackend. The action and pickImage helpers
 * drive the "actions" list dialog that sends messages and images.
 */
package br.com.branelia.presentation.occurrence.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import br.com.branelia.R;
import br.com.branelia.TestSupport;
import br.com.branelia.sdk.data.model.SmartId;
import br.com.branelia.sdk.data.model.SmartMessage;
import br.com.branelia.sdk.data.model.SmartOccurrence;
import br.com.branelia.sdk.smash.Smash;
import br.com.branelia.sdk.util.Date;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OccurrenceJobsTest {

    /**
     * Id of the occurrence that create made; onBackend reads it, so it is null until create has
     * run.
     */
    private String occurrenceId;

    /** Signs in, creates an ambulance occurrence through the SDK as Home does, and opens the screen. */
    private OccurrenceActivity open(String email) {
        create(email);
        return show();
    }

    private void create(String email) {
        TestSupport.signIn(email);
        // The coordinates -23.5 and -46.6 are the ones the map camera is later checked against.
        SmartId id = TestSupport.await(callback -> Smash.createOccurrence(
                new SmartOccurrence(-23.5, -46.6, "1", true, "80", Date.now()), callback));
        occurrenceId = id.getId();
    }

    private OccurrenceActivity show() {
        OccurrenceActivity activity = Robolectric.buildActivity(OccurrenceActivity.class).setup().get();
        // The occurrence loads asynchronously, and a non-empty service number is taken as the sign
        // that it is shown.
        TestSupport.waitFor("the occurrence", () -> activity.serviceNumberTextView.getText().length() > 0);
        return activity;
    }

    private SmartOccurrence onBackend() {
        return TestSupport.await(callback -> Smash.getOccurrence(occurrenceId, callback));
    }

    /** Picks the image entry of the "actions" list, then Gallery or Camera; the dialog posts the click. */
    private static Intent pickImage(OccurrenceActivity activity, int button) {
        // Entry 0 of the actions list is the image entry, and entry 1 is the message entry.
        action(activity, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns and consumes the next started intent, or null if the button started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Picks an entry of the "actions" list. */
    private static void action(OccurrenceActivity activity, int index) {
        activity.findViewById(R.id.actions_button).performClick();
        AlertDialog actions = (AlertDialog) ShadowDialog.getLatestDialog();
        actions.getListView().performItemClick(null, index, index);
    }

    @Test
    public void showsTheActiveOccurrenceOnItsMapAndCallsItsService() {
        create("occurrence-view@example.com");
        // The message is sent before the screen opens, so the first load already lists it, and the
        // image title stays hidden because there are no images.
        TestSupport.<SmartMessage>await(callback -> Smash.sendOccurrenceMessage(occurrenceId, new SmartMessage("Bati o carro"), callback));
        OccurrenceActivity activity = show();

        assertEquals(1, activity.messageOccurrenceRecyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.messageTitle.getVisibility());
        assertEquals(View.GONE, activity.imageTitle.getVisibility());
        assertEquals("Ambulância foi notificado", activity.toolbar.getTitle().toString());
        assertEquals("192", activity.serviceNumberTextView.getText().toString());
        LatLng target = activity.googleMap.getCameraPosition().target;
        assertEquals(-23.5, target.latitude, 0);
        assertEquals(-46.6, target.longitude, 0);

        // With CALL_PHONE granted, the call button starts an ACTION_CALL intent to the shown
        // service number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.findViewById(R.id.call_to_service_button).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:192", call.getDataString());
    }

    @Test
    public void sendsAMessageAndRefusesAnEmptyOne() {
        OccurrenceActivity activity = open("occurrence-message@example.com");

        action(activity, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty message only raises a toast, and the dialog stays open for another try.
        dialog.findViewById(R.id.occurrence_message_button).performClick();
        assertEquals("O campo mensagen está vazio.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.occurrence_message_edit_text)).setText("Estamos na pista da direita");
        dialog.findViewById(R.id.occurrence_message_button).performClick();
        TestSupport.waitFor("the message", () -> activity.messageOccurrenceRecyclerView.getAdapter().getItemCount() == 1);
        assertEquals("Estamos na pista da direita", onBackend().getMessages().get(0).getMessage());
    }

    @Test
    public void cancelNeedsAReasonAndEndsTheOccurrence() {
        OccurrenceActivity activity = open("occurrence-cancel@example.com");

        activity.findViewById(R.id.cancel_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Validation runs in two steps: first a reason must be chosen, then choosing "other" also
        // needs typed text; the screen stays open through both refusals.
        dialog.findViewById(R.id.occurrence_cancel_button).performClick();
        assertEquals("Por favor, escolha um motivo.", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.other_radio_button).performClick();
        dialog.findViewById(R.id.occurrence_cancel_button).performClick();
        assertEquals("Por favor, escreva o motivo.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((EditText) dialog.findViewById(R.id.occurrence_cancel_edit_text)).setText("Já cheguei ao hospital");
        dialog.findViewById(R.id.occurrence_cancel_button).performClick();
        // A valid reason cancels the occurrence and closes the screen, and the backend state
        // becomes "cancelled".
        TestSupport.waitFor("the screen to close", activity::isFinishing);
        assertEquals("cancelled", onBackend().getStateType());
    }

    @Test
    public void sendsAnImageFromTheGalleryAndOneFromTheCamera() throws Exception {
        OccurrenceActivity activity = open("occurrence-image@example.com");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A 4 by 4 bitmap serves as the gallery file, written as PNG to the cache dir, and as the
        // camera thumbnail.
        Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        File png = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The dialog's positive button picks the gallery; the result comes back with the file's
        // Uri as its data.
        Intent gallery = pickImage(activity, DialogInterface.BUTTON_POSITIVE);
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        TestSupport.waitFor("the gallery image", () -> activity.imageOccurrenceRecyclerView.getAdapter().getItemCount() == 1);

        Intent camera = pickImage(activity, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries its bitmap in the "data" extra.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        TestSupport.waitFor("the camera image", () -> activity.imageOccurrenceRecyclerView.getAdapter().getItemCount() == 2);

        assertEquals(2, onBackend().getImages().size());
        // The second image, from the camera, is stored on the backend as a JPEG data URL.
        assertTrue(onBackend().getImages().get(1).getImage().startsWith("data:image/jpeg;base64,"));
    }
}
