/*
 * Robolectric tests that drive the medical record flow end to end against the backend reached
 * through Smart. MedicalRecordPriorActivity turns its section checkboxes into boolean extras, and
 * MedicalRecordActivity turns those extras into ViewPager pages. The tests fill the pages in
 * order, move on with the next button, and read the saved record back with Smart.getMedicalRecord.
 * Each test signs in before calling sections or open, because sections fetches the signed-in
 * user's record. The helpers share one pattern: drain the main looper, then measure and lay out
 * views by hand so that fragments and RecyclerView rows exist before they are touched.
 */
package br.com.branelia.presentation.medical;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import br.com.branelia.R;
import br.com.branelia.TestSupport;
import br.com.branelia.presentation.base.view.adapter.BasePagerAdapter;
import br.com.branelia.presentation.home.view.HomeActivity;
import br.com.branelia.presentation.medical.view.BloodTypeFragment;
import br.com.branelia.presentation.medical.view.DiseaseFragment;
import br.com.branelia.presentation.medical.view.MedicalAgreementFragment;
import br.com.branelia.presentation.medical.view.MedicalRecordActivity;
import br.com.branelia.presentation.medical.view.MedicalRecordPriorActivity;
import br.com.branelia.sdk.data.model.SmartMedicalRecord;
import br.com.branelia.sdk.smart.Smart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static br.com.branelia.TestSupport.signIn;
import static br.com.branelia.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MedicalRecordJobsTest {


    /**
     * Checkbox ids on the prior screen, in the same order as the extra keys that sections writes.
     */
    private static final int[] SECTIONS = {R.id.disease_check_box, R.id.allergy_check_box, R.id.medicines_check_box,
            R.id.special_condition_check_box, R.id.medical_agreement_check_box};

    @Test
    public void chosenSectionsOpenAsPagesAndASavedRecordTakesTheSignUpFlowHome() {
        signIn("medical-sections@example.com");
        Intent start = new Intent().putExtra(MedicalRecordPriorActivity.EXTRA_KEY_SIGN_UP_FLOW, true);
        MedicalRecordPriorActivity prior = Robolectric.buildActivity(MedicalRecordPriorActivity.class, start).setup().get();
        // The prior screen shows a dialog while it loads the record, so the checkbox states are
        // read only after that dialog is gone.
        TestSupport.waitFor("the record", () -> !ShadowDialog.getLatestDialog().isShowing());
        for (int box : SECTIONS) assertTrue(((CheckBox) prior.findViewById(box)).isChecked());

        ((CheckBox) prior.findViewById(R.id.disease_check_box)).setChecked(false);
        ((CheckBox) prior.findViewById(R.id.medical_agreement_check_box)).setChecked(false);
        // Unticking a box is what selects its section: with disease and health plan unticked, the
        // started intent carries DISEASE true and ALLERGY false, since allergy is still ticked.
        click(prior.findViewById(R.id.next_button));
        ShadowActivity.IntentForResult next = shadowOf(prior).getNextStartedActivityForResult();
        assertTrue(next.intent.getBooleanExtra(MedicalRecordActivity.DISEASE, false));
        assertFalse(next.intent.getBooleanExtra(MedicalRecordActivity.ALLERGY, true));

        // The form gets one page per chosen section, in section order, plus a final blood type
        // page: disease and health plan give three pages in all.
        MedicalRecordActivity form = open(next.intent);
        BasePagerAdapter pages = (BasePagerAdapter) pager(form).getAdapter();
        assertEquals(3, pages.getCount());
        assertTrue(pages.getItem(0) instanceof DiseaseFragment);
        assertTrue(pages.getItem(1) instanceof MedicalAgreementFragment);
        assertTrue(pages.getItem(2) instanceof BloodTypeFragment);
        assertEquals(View.VISIBLE, form.findViewById(R.id.step_indicator_view).getVisibility());

        // Handing RESULT_OK back to the prior screen, which was started with the sign-up flag,
        // makes it start HomeActivity and finish.
        shadowOf(prior).receiveResult(next.intent, Activity.RESULT_OK, null);
        assertEquals(HomeActivity.class.getName(), shadowOf(prior).getNextStartedActivity().getComponent().getClassName());
        assertTrue(prior.isFinishing());
    }

    @Test
    public void aFilledInRecordIsSavedAndComesBackFromTheBackend() {
        signIn("medical-save@example.com");
        // With all five sections chosen there are six pages, 0 to 5: disease, allergy, medicines,
        // special condition, health plan and blood type.
        MedicalRecordActivity form = open(sections(true, true, true, true, true));

        // Typing "ASM" filters the disease search, and tapping the first result adds a chip; the
        // backend later returns "Asma" for it.
        page(form, 0).<EditText>findViewById(R.id.search_edit_text).setText("ASM");
        row(page(form, 0).findViewById(R.id.search_recycler_view), 0).findViewById(R.id.item_medical_record_container).performClick();
        assertTagShowsWhole(page(form, 0));
        next(form, 1);

        RecyclerView allergies = page(form, 1).findViewById(R.id.allergy_recycler_view);
        // Allergy row 3 is expected to be the medicines allergy and row 2 the foods allergy, as
        // the saved hasMedicines and hasFoods flags confirm below.
        choose(allergies, 3, "Dipirona");
        choose(allergies, 2, "Camarão");
        next(form, 2);

        page(form, 2).<EditText>findViewById(R.id.search_edit_text).setText("Losartana");
        // Tapping the "not found" item adds the typed text itself as a chip, so the saved
        // medicines are exactly "Losartana".
        click(page(form, 2).findViewById(R.id.search_not_find_item));
        assertTagShowsWhole(page(form, 2));
        next(form, 3);

        // Special condition row 3 takes no text and is expected back as the visual condition.
        choose(page(form, 3).findViewById(R.id.special_conditions_recycler_view), 3, null);
        next(form, 4);

        page(form, 4).<EditText>findViewById(R.id.medical_agreement_edit_text).setText("Unimed");
        next(form, 5);

        click(page(form, 5).findViewById(R.id.blood_type_edit_text));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 6, 6);
        // On the last page the next button saves the record and finishes with RESULT_OK, so the
        // test waits for finishing before it reads the backend.
        click(form.findViewById(R.id.next_button));
        TestSupport.waitFor("the record to be saved", form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        SmartMedicalRecord saved = TestSupport.await(Smart::getMedicalRecord);
        assertEquals("Asma", saved.getDiseases());
        assertEquals("Losartana", saved.getMedicines());
        assertEquals("Unimed", saved.getHealthPlanName());
        assertEquals(7, saved.getBloodType());
        assertTrue(saved.getAllergy().hasMedicines());
        assertEquals("Dipirona", saved.getAllergy().getMedicinesText());
        assertTrue(saved.getAllergy().hasFoods());
        assertEquals("Camarão", saved.getAllergy().getFoodsText());
        assertFalse(saved.getAllergy().hasAnimals());
        assertTrue(saved.getSpecialConditions().hasVisual());
        assertFalse(saved.getSpecialConditions().hasHearing());
        assertTrue(saved.hasDiseases() && saved.useMedicines() && saved.hasAllergy() && saved.hasHealthPlan());
    }

    @Test
    public void aFormRecreatedByTheSystemStillSearchesAndSavesItsSections() {
        signIn("medical-recreate@example.com");
        ActivityController<MedicalRecordActivity> controller =
                Robolectric.buildActivity(MedicalRecordActivity.class, sections(true, true, true, true, false)).setup();
        // The pager gets its adapter only after the record loads, so the test waits before
        // recreating and waits again afterwards, because recreation builds a new activity
        // instance.
        TestSupport.waitFor("the pages", () -> pager(controller.get()).getAdapter() != null);
        controller.recreate();
        MedicalRecordActivity form = controller.get();
        TestSupport.waitFor("the pages again", () -> pager(form).getAdapter() != null);
        idle();

        // The sections chosen here are disease, allergy, medicines and special condition, plus
        // blood type: five pages, 0 to 4.
        page(form, 0).<EditText>findViewById(R.id.search_edit_text).setText("diabe");
        row(page(form, 0).findViewById(R.id.search_recycler_view), 0).findViewById(R.id.item_medical_record_container).performClick();
        next(form, 1);
        next(form, 2);
        next(form, 3);
        choose(page(form, 3).findViewById(R.id.special_conditions_recycler_view), 1, null);
        next(form, 4);
        // Pressing next on page 4, the blood type page, saves the record with no blood type
        // chosen.
        click(form.findViewById(R.id.next_button));
        TestSupport.waitFor("the record to be saved", form::isFinishing);

        SmartMedicalRecord saved = TestSupport.await(Smart::getMedicalRecord);
        assertEquals("Diabetes", saved.getDiseases());
        assertTrue(saved.getSpecialConditions().hasMotor());
    }

    @Test
    public void aChoiceRowReusedForAChoiceWithoutTextShowsNoTextField() {
        signIn("medical-rows@example.com");
        // Only the special condition section is chosen, so page 0 holds its row list.
        MedicalRecordActivity form = open(sections(false, false, false, true, false));
        RecyclerView rows = page(form, 0).findViewById(R.id.special_conditions_recycler_view);
        // A list one row high that keeps no row views aside: each scroll rebinds the views it drops.
        rows.setItemViewCacheSize(0);
        // Row 5 shows a text field once it is ticked.
        View others = scrollTo(rows, 5);
        ((CheckBox) others.findViewById(R.id.item_check_box)).setChecked(true);
        assertEquals(View.VISIBLE, others.findViewById(R.id.item_edit_text).getVisibility());

        // Scrolling to 0 and then to 1 in a list one row high recycles the row view that showed
        // position 5. The test checks that it is reused for row 1 and that binding hides the text
        // field again.
        scrollTo(rows, 0);
        View motor = scrollTo(rows, 1);
        assertEquals(others, motor);
        assertEquals(View.GONE, motor.findViewById(R.id.item_edit_text).getVisibility());
    }

    /**
     * Lays the list out 1000 by 50 pixels around the given position and returns that row's view.
     * It throws a NullPointerException if the position ends up off screen.
     */
    private static View scrollTo(RecyclerView rows, int position) {
        rows.scrollToPosition(position);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 50);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aMissingHealthPlanNameShowsItsMessageAndKeepsThePage() {
        signIn("medical-plan@example.com");
        // Only the health plan section is chosen, so the first press of next runs that page's
        // check with the name empty.
        MedicalRecordActivity form = open(sections(false, false, false, false, true));

        click(form.findViewById(R.id.next_button));
        assertEquals("Por favor, digite seu convênio médico?", ShadowToast.getTextOfLatestToast());
        assertEquals(0, pager(form).getCurrentItem());
        assertFalse(form.isFinishing());
        // The record on the backend still has an empty health plan name, which shows that nothing
        // was saved.
        assertEquals("", TestSupport.await(Smart::getMedicalRecord).getHealthPlanName());
    }

    // ---------- helpers ----------

    /** The intent MedicalRecordPriorActivity sends, with the record read from the backend. */
    private static Intent sections(boolean... chosen) {
        // Blocks until the backend returns the signed-in user's record, so a sign-in must come
        // first.
        SmartMedicalRecord record = TestSupport.await(Smart::getMedicalRecord);
        Intent intent = new Intent().putExtra(MedicalRecordActivity.EXTRA_KEY_MEDICAL_RECORD, record);
        String[] keys = {MedicalRecordActivity.DISEASE, MedicalRecordActivity.ALLERGY, MedicalRecordActivity.MEDICINES,
                MedicalRecordActivity.SPECIAL_CONDITION, MedicalRecordActivity.MEDICAL_AGREEMENT};
        // The chosen array must have at least five values, or this throws
        // ArrayIndexOutOfBoundsException; any extra values are ignored.
        for (int i = 0; i < keys.length; i++) intent.putExtra(keys[i], chosen[i]);
        return intent;
    }

    private static MedicalRecordActivity open(Intent intent) {
        // setup() runs create, start and resume. The pages appear only once the adapter is set,
        // and idle then runs the posted fragment work so that each page has a view.
        MedicalRecordActivity form = Robolectric.buildActivity(MedicalRecordActivity.class, intent).setup().get();
        TestSupport.waitFor("the pages", () -> pager(form).getAdapter() != null);
        idle();
        return form;
    }

    /**
     * Presses next and asserts the pager landed on the given page, so a validation message that
     * keeps the page fails the test here.
     */
    private static void next(MedicalRecordActivity form, int page) {
        click(form.findViewById(R.id.next_button));
        idle();
        assertEquals(page, pager(form).getCurrentItem());
    }

    private static ViewPager pager(Activity activity) {
        return activity.findViewById(R.id.view_pager);
    }

    private static View page(MedicalRecordActivity form, int position) {
        // Returns the view of the fragment at that position, which is null until the fragment has
        // been created; open's idle exists to prevent that.
        Fragment fragment = ((BasePagerAdapter) pager(form).getAdapter()).getItem(position);
        return fragment.getView();
    }

    /** Ticks a choice row and types its text, if any. */
    private static void choose(RecyclerView rows, int position, String text) {
        View row = row(rows, position);
        ((CheckBox) row.findViewById(R.id.item_check_box)).setChecked(true);
        if (text != null) ((EditText) row.findViewById(R.id.item_edit_text)).setText(text);
    }

    /** The page laid out on a 1080x1920 screen: its first chip gets the whole height it asks for. */
    private static void assertTagShowsWhole(View page) {
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 1920);
        // Compares the first chip's laid-out height with the height it measures to when
        // unconstrained; the two differ if the page clips the chip.
        View chip = ((ViewGroup) page.findViewById(R.id.tag_view_group)).getChildAt(0);
        int shown = chip.getHeight();
        chip.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals(chip.getMeasuredHeight(), shown);
    }

    private static View row(RecyclerView rows, int position) {
        idle();
        // A height spec of 0 is UNSPECIFIED, so the list measures its full content, and the
        // 3000-pixel layout binds every row that fits. Idling first applies any pending adapter
        // updates.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        rows.layout(0, 0, 1000, 3000);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void idle() {
        // Runs everything queued on the main looper, such as posted clicks, fragment transactions
        // and delivered callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
