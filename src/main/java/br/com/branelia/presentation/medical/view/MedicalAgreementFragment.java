/*
 * Lets the user enter a medical record's health plan name, and hands back no record while that
 * field is empty. setData keeps the record, onActivityCreated copies its plan name into the edit
 * text, and onFragmentData writes the text back or returns null.
 */
package br.com.branelia.presentation.medical.view;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.branelia.R;
import br.com.branelia.presentation.base.presenter.BasePresenter;
import br.com.branelia.presentation.base.view.BaseFragment;
import br.com.branelia.sdk.data.model.SmartMedicalRecord;

import butterknife.BindView;

public class MedicalAgreementFragment extends BaseFragment<BasePresenter>
    implements OnFragmentDataListener<SmartMedicalRecord> {

  public static MedicalAgreementFragment newInstance(@Nullable SmartMedicalRecord medicalRecord) {
    MedicalAgreementFragment fragment = new MedicalAgreementFragment();
    fragment.setData(medicalRecord);
    return fragment;
  }

  @NonNull @Override protected BasePresenter createPresenter(@NonNull Context context) {
    return BasePresenter.nullPresenter(context);
  }

  @BindView(R.id.medical_agreement_edit_text) protected EditText medicalAgreementEditText;
  @BindView(R.id.edit_text_container) protected LinearLayout editTextContainer;

  /**
   * Set only through setData and read once, in setupData; when it is null the field starts empty.
   */
  private SmartMedicalRecord medicalRecord;

  @Override
  public int getLayoutId() {
    return R.layout.fragment_medical_agreement;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setupData();
  }

  private void setupData() {
    if (medicalRecord != null) {
      medicalAgreementEditText.setText(medicalRecord.getHealthPlanName());
    }
  }

  @Override protected void tagScreenForAnalytics() {

  }

  /**
   * Returning null means the data is not ready: a toast asks for the plan, focus moves to the
   * field, and the record passed in is left unchanged. The check uses the raw text, so spaces
   * alone count as an entry.
   */
  @Nullable @Override public SmartMedicalRecord onFragmentData(@NonNull SmartMedicalRecord medicalRecord) {
    if (medicalAgreementEditText.getText().toString().isEmpty()) {
      Toast.makeText(getContext(), "Por favor, digite seu convênio médico?", Toast.LENGTH_SHORT).show();
      medicalAgreementEditText.requestFocus();
      return null;
    }
    else {
      medicalRecord.setHealthPlanName(medicalAgreementEditText.getText().toString());
      return medicalRecord;
    }
  }

  public void setData(@Nullable SmartMedicalRecord medicalRecord) {
    this.medicalRecord = medicalRecord;
  }
}
