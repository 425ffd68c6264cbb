/*
 * Loads the list of medical-record items when the presenter is created and sends edited records
 * back through the Smart SDK, driving a MedicalRecordView. Each operation shows a progress dialog
 * and then starts an asynchronous call. Both the success and failure callbacks dismiss that dialog
 * before reporting the outcome, so it closes whichever callback fires.
 */
package br.com.branelia.presentation.medical.presenter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.branelia.R;
import br.com.branelia.presentation.base.presenter.BasePresenter;
import br.com.branelia.presentation.medical.view.MedicalRecordView;
import br.com.branelia.sdk.common.SmartException;
import br.com.branelia.sdk.controller.SmartControllerCallback;
import br.com.branelia.sdk.data.model.SmartMedicalRecord;
import br.com.branelia.sdk.data.model.SmartMedicalRecordItem;
import br.com.branelia.sdk.smart.Smart;

import java.util.List;

public class MedicalRecordPresenter extends BasePresenter {
  private final MedicalRecordView view;

  public MedicalRecordPresenter(@NonNull MedicalRecordView view) {
    this.view = view;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The saved state is never read, so the items are fetched again on every onCreate, including
    // when the screen is recreated.
    onMedicalRecordItems();
  }

  public void onMedicalRecordItems() {
    view.showProgressDialog(view.context().getString(R.string.medical_record_items_progress_dialog));

    Smart.getMedicalRecordItems(new SmartControllerCallback<List<SmartMedicalRecordItem>>() {
      @Override
      public void success(@NonNull List<SmartMedicalRecordItem> items) {
        view.dismissProgressDialog();
        // The list from the SDK goes to the view unchanged.
        view.showMedicalRecordItemsSuccess(items);
      }

      @Override
      public void failure(@NonNull SmartException exception) {
        view.dismissProgressDialog();
        // The exception is discarded, so every failure shows the same generic error.
        view.showGenericError();
      }
    });
  }

  public void onUpdateMedicalRecord(@NonNull final SmartMedicalRecord medicalRecord) {
    view.showProgressDialog(view.context().getString(R.string.medical_record_update_progress_dialog));

    // The record returned in success shares the parameter's name but is not used; the view is only
    // told that the update succeeded.
    Smart.updateMedicalRecord(medicalRecord, new SmartControllerCallback<SmartMedicalRecord>() {
      @Override
      public void success(@NonNull SmartMedicalRecord medicalRecord) {
        view.dismissProgressDialog();
        view.showUpdateMedicalRecordSuccess();
      }

      @Override
      public void failure(@NonNull SmartException exception) {
        view.dismissProgressDialog();
        view.showGenericError();
      }
    });
  }
}
