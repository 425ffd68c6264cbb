/*
 * Asks which medical record sections apply before the wizard runs. The presenter delivers the
 * stored record, and each checkbox is ticked when the record says that section does not apply. The
 * next button turns the boxes into section flags and starts MedicalRecordActivity for a result,
 * passing the record along. A successful result closes this screen, first opening home when the
 * screen was reached during sign up.
 */
package br.com.branelia.presentation.medical.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;

import br.com.branelia.R;
import br.com.branelia.presentation.base.view.BaseActivity;
import br.com.branelia.presentation.home.view.HomeActivity;
import br.com.branelia.presentation.medical.presenter.MedicalRecordPriorPresenter;
import br.com.branelia.sdk.data.model.SmartMedicalRecord;

import butterknife.BindView;
import butterknife.OnClick;

public class MedicalRecordPriorActivity extends BaseActivity<MedicalRecordPriorPresenter>
    implements MedicalRecordPriorView {

  /**
   * Boolean extra read in onActivityResult; when true, a finished update leads on to HomeActivity.
   */
  public static final String EXTRA_KEY_SIGN_UP_FLOW = "EXTRA_KEY_SIGN_UP_FLOW";
  /**
   * Request code that ties the wizard's result back to onActivityResult; results with other codes
   * are ignored.
   */
  private static final int REQUEST_CODE_UPDATE = 9008;
  @BindView(R.id.toolbar) protected Toolbar toolbar;
  @BindView(R.id.disease_check_box) protected AppCompatCheckBox diseaseCheckBox;
  @BindView(R.id.allergy_check_box) protected AppCompatCheckBox allergyCheckBox;
  @BindView(R.id.medicines_check_box) protected AppCompatCheckBox medicinesCheckBox;
  @BindView(R.id.special_condition_check_box) protected AppCompatCheckBox specialConditionCheckBox;
  @BindView(R.id.medical_agreement_check_box) protected AppCompatCheckBox medicalAgreementCheckBox;
  /**
   * Record from the presenter, set in showMedicalRecordSuccess and handed on to the wizard.
   */
  private SmartMedicalRecord medicalRecord;

  @NonNull @Override protected MedicalRecordPriorPresenter createPresenter(@NonNull Context context) {
    return new MedicalRecordPriorPresenter(this);
  }

  @Override protected void tagScreenForAnalytics() {}

  @Override public int getLayoutId() {
    return R.layout.activity_medical_record_prior;
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupToolbar();
  }

  @Override public void showGenericError() {
    super.showGenericError();
    finish();
  }

  private void setupToolbar() {
    toolbar.setTitle(getString(R.string.medical_record_title));
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        return true;
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * A checked box means the section is absent, so each box is the inverse of its record flag: a
   * record with diseases true leaves the disease box unchecked.
   */
  private void setupCheckBox() {
    diseaseCheckBox.setChecked(!medicalRecord.hasDiseases());
    allergyCheckBox.setChecked(!medicalRecord.hasAllergy());
    medicinesCheckBox.setChecked(!medicalRecord.useMedicines());
    specialConditionCheckBox.setChecked(!medicalRecord.hasSpecialConditions());
    medicalAgreementCheckBox.setChecked(!medicalRecord.hasHealthPlan());
  }

  @Override public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // If this activity was started in sign up flow, and the medical record update succeeded, then go to Home.
    if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_UPDATE) {
      if (getIntent().getBooleanExtra(EXTRA_KEY_SIGN_UP_FLOW, false)) {
        startActivity(new Intent(this, HomeActivity.class));
      }
      // A cancelled or failed wizard leaves this screen open for another try.
      finish();
    }
  }

  /**
   * Example: with only the allergy box unchecked, ALLERGY is sent true and the other four flags
   * false, so the wizard shows allergy and blood type pages.
   */
  @OnClick(R.id.next_button) public void onViewClicked() {
    Intent intent = new Intent(this, MedicalRecordActivity.class);
    // Negated back, so an unchecked box enables that section's page.
    intent.putExtra(MedicalRecordActivity.DISEASE, !diseaseCheckBox.isChecked());
    intent.putExtra(MedicalRecordActivity.ALLERGY, !allergyCheckBox.isChecked());
    intent.putExtra(MedicalRecordActivity.MEDICINES, !medicinesCheckBox.isChecked());
    intent.putExtra(MedicalRecordActivity.SPECIAL_CONDITION, !specialConditionCheckBox.isChecked());
    intent.putExtra(MedicalRecordActivity.MEDICAL_AGREEMENT, !medicalAgreementCheckBox.isChecked());
    intent.putExtra(MedicalRecordActivity.EXTRA_KEY_MEDICAL_RECORD, medicalRecord);
    startActivityForResult(intent, REQUEST_CODE_UPDATE);
  }

  /**
   * Boxes are set only once the record arrives, so they show stored answers rather than layout
   * defaults.
   */
  @Override public void showMedicalRecordSuccess(@NonNull SmartMedicalRecord medicalRecord) {
    this.medicalRecord = medicalRecord;
    setupCheckBox();
  }
}
