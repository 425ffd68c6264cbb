/*
 * Fetches the user's stored medical record through the Smart SDK and hands it to a
 * MedicalRecordPriorView. The request is wrapped in a progress dialog that is dismissed on either
 * outcome.
 */
package br.com.branelia.presentation.medical.presenter;

import androidx.annotation.NonNull;

import br.com.branelia.R;
import br.com.branelia.presentation.base.presenter.BasePresenter;
import br.com.branelia.presentation.medical.view.MedicalRecordPriorView;
import br.com.branelia.sdk.common.SmartException;
import br.com.branelia.sdk.controller.SmartControllerCallback;
import br.com.branelia.sdk.data.model.SmartMedicalRecord;
import br.com.branelia.sdk.smart.Smart;

public class MedicalRecordPriorPresenter extends BasePresenter {
  private final MedicalRecordPriorView view;

  public MedicalRecordPriorPresenter(@NonNull MedicalRecordPriorView view) {
    this.view = view;
  }

  @Override
  public void onResume() {
    super.onResume();
    // The fetch runs every time the screen resumes, not only once, so each return to this screen
    // shows a freshly loaded record.
    onMedicalRecord();
  }

  private void onMedicalRecord() {
    view.showProgressDialog(view.context().getString(R.string.medical_record_fetch_progress_dialog));

    Smart.getMedicalRecord(new SmartControllerCallback<SmartMedicalRecord>() {
      @Override
      public void success(@NonNull SmartMedicalRecord medicalRecord) {
        view.dismissProgressDialog();
        view.showMedicalRecordSuccess(medicalRecord);
      }

      @Override
      public void failure(@NonNull SmartException exception) {
        view.dismissProgressDialog();
        // The exception details are dropped, and the view shows only a generic error.
        view.showGenericError();
      }
    });
  }
}
