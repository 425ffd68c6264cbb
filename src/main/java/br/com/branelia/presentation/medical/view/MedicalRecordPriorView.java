/*
 * View callback for the section chooser; it receives the stored medical record that sets its
 * checkboxes.
 */
package br.com.branelia.presentation.medical.view;

import androidx.annotation.NonNull;

import br.com.branelia.presentation.base.view.BaseView;
import br.com.branelia.sdk.data.model.SmartMedicalRecord;

public interface MedicalRecordPriorView extends BaseView {
  void showMedicalRecordSuccess(@NonNull SmartMedicalRecord medicalRecord);
}
