/*
 * View callbacks for the record wizard: one delivers the items the pager is built from, the other
 * reports a saved update.
 */
package br.com.branelia.presentation.medical.view;

import androidx.annotation.NonNull;

import br.com.branelia.presentation.base.view.BaseView;
import br.com.branelia.sdk.data.model.SmartMedicalRecordItem;

import java.util.List;

public interface MedicalRecordView extends BaseView {

  void showMedicalRecordItemsSuccess(@NonNull List<SmartMedicalRecordItem> medicalRecordItems);

  void showUpdateMedicalRecordSuccess();
}
