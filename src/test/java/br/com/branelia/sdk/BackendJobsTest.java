/*
 * Each test signs a distinct address in through TestSupport.signIn and then drives one area of the
 * SDK with await, which turns a callback-taking call into a returned value. The areas are user
 * creation and re-login, the one-owner-per-device rule, token renewal after revoked tokens,
 * contacts, the medical record, trip upload and occurrences. Expected failures go through
 * failure(), which pulls the SmartException out of the AssertionError that await throws so its
 * code can be asserted.
 */
package br.com.branelia.sdk;

import br.com.branelia.TestSupport;
import br.com.branelia.sdk.business.PlayerBusiness;
import br.com.branelia.sdk.business.TripBusiness;
import br.com.branelia.sdk.common.SmartCode;
import br.com.branelia.sdk.common.SmartException;
import br.com.branelia.sdk.controller.TripController;
import br.com.branelia.sdk.data.model.SmartCancel;
import br.com.branelia.sdk.data.model.SmartContact;
import br.com.branelia.sdk.data.model.SmartEvent;
import br.com.branelia.sdk.data.model.SmartId;
import br.com.branelia.sdk.data.model.SmartImage;
import br.com.branelia.sdk.data.model.SmartMedicalRecord;
import br.com.branelia.sdk.data.model.SmartMedicalRecordItem;
import br.com.branelia.sdk.data.model.SmartMessage;
import br.com.branelia.sdk.data.model.SmartOccurrence;
import br.com.branelia.sdk.data.model.SmartServiceNumber;
import br.com.branelia.sdk.data.model.SmartTripList;
import br.com.branelia.sdk.data.model.SmartUser;
import br.com.branelia.sdk.smart.Smart;
import br.com.branelia.sdk.smash.Smash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static br.com.branelia.TestSupport.await;
import static br.com.branelia.TestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The SDK's calls (Smart, Smash, the controllers) against the running backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class BackendJobsTest {

    @Test
    public void aNewUserIsCreatedUpdatedGetsAPushTokenLogsOutAndSignsInAgain() {
        // A first sign-in creates the user, so the code is CREATED; later the same address signs
        // in with SUCCESS and the same id.
        SmartUser created = signIn("sdk-user@example.com");
        assertEquals(SmartCode.Code.CREATED, created.code());
        created.setCity("Recife");
        SmartUser updated = await(callback -> Smart.updateUser(created, callback));
        assertEquals(created.getId(), updated.getId());
        assertEquals("Recife", Smart.getUser().getCity());
        SmartUser push = new SmartUser();
        push.setPushToken("push-token-1");
        // The push token is sent on an otherwise empty SmartUser, and only the call's true result
        // is checked.
        assertTrue(await(callback -> Smart.updatePushToken(push, callback)));

        assertTrue(await(Smart::logout));
        assertFalse(Smart.userHasSession());
        // After logout no user session remains, so this call authenticates the existing user by
        // email alone, and the city saved earlier comes back from the server.
        SmartUser again = await(callback -> Smart.createOrAuthUser(new SmartUser("sdk-user@example.com"), callback));
        assertEquals(SmartCode.Code.SUCCESS, again.code());
        assertEquals(created.getId(), again.getId());
        assertEquals("Recife", again.getCity());
    }

    @Test
    public void anotherUserOnAnOwnedDeviceIsRefusedUntilTheOwnerLogsOut() {
        signIn("owner@example.com");
        SmartUser other = new SmartUser("other@example.com");
        // The refusal leaves the owner as Smart's current user; only after the owner logs out does
        // the same SmartUser object get through.
        assertEquals(SmartException.Code.DEVICE_WRONG_OWNER, BackendJobsTest.<SmartUser>failure(callback -> Smart.createOrAuthUser(other, callback)).code());
        assertEquals("owner@example.com", Smart.getUser().getEmail());

        await(Smart::logout);
        assertEquals("other@example.com", TestSupport.<SmartUser>await(callback -> Smart.createOrAuthUser(other, callback)).getEmail());
    }

    @Test
    public void aForgottenTokenIsRenewedOnEach401AndTheSignInGoesThrough() {
        signIn("renewal@example.com");
        // The backend replacement reads the retried request's one token, as a server does.
        for (int expiry = 1; expiry <= 3; expiry++) {
            // Each of the three rounds revokes the backend's tokens, signs in again and expects a
            // new access token, so renewal must work repeatedly, not only on the first 401.
            String old = PlayerBusiness.getInstance().accessToken();
            TestSupport.backend().revokeTokens();

            assertEquals("renewal@example.com", signIn("renewal@example.com").getEmail());
            assertNotEquals(old, PlayerBusiness.getInstance().accessToken());
        }
    }

    @Test
    public void contactsAreCreatedUpdatedListedAndDeleted() {
        signIn("sdk-contacts@example.com");
        SmartContact contact = new SmartContact();
        contact.setName("Bia Souza");
        contact.setPhone("(11) 91234-5678");
        contact.setRelationshipType("2");
        // The returned contact carries the id, so the update and the delete use created's id
        // rather than the unsaved contact object.
        SmartContact created = TestSupport.<SmartContact>await(callback -> Smart.createContact(contact, callback));
        created.setPhone("(21) 99876-5432");
        TestSupport.<SmartContact>await(callback -> Smart.updateContact(created.getId(), created, callback));

        List<SmartContact> contacts = await(Smart::getAllContacts);
        // A single entry after the update shows the update changed the existing contact instead of
        // adding one.
        assertEquals(1, contacts.size());
        assertEquals("Bia Souza", contacts.get(0).getName());
        assertEquals("(21) 99876-5432", contacts.get(0).getPhone());
        assertTrue(await(callback -> Smart.deleteContact(created.getId(), callback)));
        assertTrue(await(Smart::getAllContacts).isEmpty());
    }

    @Test
    public void theMedicalRecordIsReadUpdatedAndItsItemsListed() {
        signIn("sdk-medical@example.com");
        SmartMedicalRecord record = await(Smart::getMedicalRecord);
        // The diseases go in as one comma-separated string and are read back as a list whose
        // second entry is Diabetes, while the item list is expected to name Asma.
        record.hasDiseases(true);
        record.setDiseases("Asma,Diabetes");
        record.setBloodType(3);
        record.hasHealthPlan(true);
        record.setHealthPlanName("Plano Vida");
        TestSupport.<SmartMedicalRecord>await(callback -> Smart.updateMedicalRecord(record, callback));

        SmartMedicalRecord read = await(Smart::getMedicalRecord);
        // The same UUID on read shows the update changed the existing record.
        assertEquals(record.getMedicalRecordUUID(), read.getMedicalRecordUUID());
        assertTrue(read.hasDiseases());
        assertEquals("Diabetes", read.getDiseaseList().get(1));
        assertEquals(3, read.getBloodType());
        assertEquals("Plano Vida", read.getHealthPlanName());
        List<String> items = new ArrayList<>();
        for (SmartMedicalRecordItem item : TestSupport.<List<SmartMedicalRecordItem>>await(Smart::getMedicalRecordItems)) {
            items.add(item.getName());
        }
        assertTrue(items.contains("Asma"));
    }

    @Test
    public void aTripsCrashEventAndItsStoredEventsReachTheBackendAndReadBack() {
        signIn("sdk-trips@example.com");
        assertTrue(await(TripController::createTrip));
        // Two events are stored in order and the trip is stopped locally, then sending its local
        // id uploads them. With that trip sent, nextTripId has no stopped trip left and fails with
        // EMPTY_TRIP_ERROR.
        SmartEvent crash = new SmartEvent(-23.5, -46.6, 55.0, 70, "CRASH", "01-02-2024 10:00:00", "1000", new ArrayList<>());
        SmartEvent point = new SmartEvent(-23.6, -46.7, 12.0, 69, "DEFAULT", "01-02-2024 10:00:09", "1009", new ArrayList<>());
        TestSupport.<SmartServiceNumber>await(callback -> TripController.sendEvent(crash, callback));
        TestSupport.<SmartServiceNumber>await(callback -> TripController.sendEvent(point, callback));
        new TripBusiness().stopTripLocal();
        String localId = await(TripController::nextTripId);
        assertTrue(await(callback -> TripController.sendEvent(localId, callback)));

        List<SmartTripList> trips = await(Smart::getAllTrips);
        assertEquals(1, trips.size());
        List<SmartEvent> events = TestSupport.<SmartTripList>await(callback -> Smart.getTrip(trips.get(0).getTripId(), callback)).getEvents();
        // Events read back in the order they were sent: index 0 is the crash, index 1 the point
        // with velocity 12.0.
        assertEquals("CRASH", events.get(0).getType());
        assertEquals(Double.valueOf(12.0), events.get(1).getVelocity());
        assertEquals(SmartException.Code.EMPTY_TRIP_ERROR, BackendJobsTest.<String>failure(TripController::nextTripId).code());
    }

    @Test
    public void anOccurrenceIsCreatedOnceFollowedUpAndCancelled() {
        signIn("sdk-occurrence@example.com");
        SmartOccurrence help = new SmartOccurrence(-23.5, -46.6, "2", true, "80", "01-02-2024 10:00:00");
        // While one occurrence is active, a second create with the same data is refused with
        // OCCURRENCE_ALREADY_ACTIVE, and the active check returns the first id.
        String id = TestSupport.<SmartId>await(callback -> Smash.createOccurrence(help, callback)).getId();
        assertEquals(SmartException.Code.OCCURRENCE_ALREADY_ACTIVE, BackendJobsTest.<SmartId>failure(callback -> Smash.createOccurrence(help, callback)).code());
        assertEquals(id, TestSupport.<SmartId>await(Smash::checkActiveOccurrence).getId());

        TestSupport.<SmartOccurrence>await(callback -> Smash.updateOccurrence(id, new SmartOccurrence(true, false, "Carro capotado"), callback));
        TestSupport.<SmartMessage>await(callback -> Smash.sendOccurrenceMessage(id, new SmartMessage("Estou presa no carro"), callback));
        TestSupport.<SmartImage>await(callback -> Smash.sendOccurrenceImage(id, new SmartImage("data:image/jpeg;base64,AAAA", "Foto"), callback));
        // The follow-up text, the message and the image are all read back from one getOccurrence,
        // while the latitude still comes from the create.
        SmartOccurrence read = TestSupport.<SmartOccurrence>await(callback -> Smash.getOccurrence(id, callback));
        assertEquals("Carro capotado", read.getExtras());
        assertEquals(Double.valueOf(-23.5), read.getLat());
        assertEquals("Estou presa no carro", read.getMessages().get(0).getMessage());
        assertEquals("data:image/jpeg;base64,AAAA", read.getImages().get(0).getImage());

        assertTrue(await(callback -> Smash.cancelOccurrence(id, new SmartCancel("1", "Engano"), callback)));
        // After cancelling, the active check must fail; failure() throws when the call succeeds,
        // so no assertion on the code is needed here.
        BackendJobsTest.<SmartId>failure(Smash::checkActiveOccurrence);
    }

    /**
     * Runs the call through await and expects it to fail, returning the AssertionError's cause
     * cast to SmartException. A call that succeeds instead ends in this method's own
     * AssertionError, and a cause of any other type raises ClassCastException.
     */
    private static <T> SmartException failure(TestSupport.Call<T> call) {
        try {
            TestSupport.await(call);
        } catch (AssertionError error) {
            return (SmartException) error.getCause();
        }
        throw new AssertionError("the call did not fail");
    }
}
