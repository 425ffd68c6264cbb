/*
 * Lets the user pick a blood type from a single-choice dialog and stores the pick in a medical
 * record. The record passed to setData only seeds the edit text in onActivityCreated. After that,
 * the edit text's content is the state: the dialog sets it, and onFragmentData maps the shown name
 * back to its BloodType value.
 */
package br.com.branelia.presentation.medical.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import br.com.branelia.R;
import br.com.branelia.presentation.base.presenter.BasePresenter;
import br.com.branelia.presentation.base.view.BaseFragment;
import br.com.branelia.sdk.data.model.SmartMedicalRecord;
import br.com.branelia.sdk.data.type.BloodType;

import butterknife.BindView;
import butterknife.OnClick;

public class BloodTypeFragment extends BaseFragment<BasePresenter> implements OnFragmentDataListener<SmartMedicalRecord> {

  public static BloodTypeFragment newInstance(@Nullable SmartMedicalRecord medicalRecord) {
    BloodTypeFragment fragment = new BloodTypeFragment();
    fragment.setData(medicalRecord);
    return fragment;
  }

  @NonNull @Override protected BasePresenter createPresenter(@NonNull Context context) {
    return BasePresenter.nullPresenter(context);
  }

  @BindView(R.id.blood_type_edit_text) protected EditText bloodTypeEditText;

  /**
   * Built once in setupBloodDialog; each click on the edit text calls show on it, which creates
   * and shows a new dialog.
   */
  private AlertDialog.Builder bloodAlertDialog;
  private ArrayAdapter<String> adapter;
  private SmartMedicalRecord medicalRecord;

  @Override
  public int getLayoutId() {
    return R.layout.fragment_blood_type;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setupBloodDialog();
    setupData();
  }

  private void setupData() {
    if (medicalRecord != null) {
      BloodType bloodType = BloodType.fromInt(medicalRecord.getBloodType());
      // A stored value that fromInt does not recognise is shown as the don't-know option.
      if (bloodType == BloodType.INVALID) {
        bloodType = BloodType.DONT_KNOW;
      }
      bloodTypeEditText.setText(bloodType.getName());
    }
  }

  private void setupBloodDialog() {
    adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, BloodType.getStringList());

    bloodAlertDialog = new AlertDialog.Builder(getContext());
    bloodAlertDialog.setTitle(R.string.blood_type_title);
    // -1 means no item starts checked. Picking an item dismisses the dialog and puts that type's
    // name into the edit text.
    bloodAlertDialog.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int position) {
        dialog.dismiss();
        BloodType bloodType = BloodType.fromName(adapter.getItem(position));
        bloodTypeEditText.setText(bloodType.getName());
      }
    });
  }

  @OnClick(R.id.blood_type_edit_text)
  public void onViewClicked() {
    bloodAlertDialog.show();
  }

  @Nullable @Override public SmartMedicalRecord onFragmentData(@NonNull SmartMedicalRecord medicalRecord) {
    // The edit text holds a BloodType name, set by setupData or the dialog, and fromName turns it
    // back into the numeric value the record stores.
    medicalRecord.setBloodType(BloodType.fromName(bloodTypeEditText.getText().toString()).getValue());
    return medicalRecord;
  }

  @Override
  protected void tagScreenForAnalytics() {
  }

  /**
   * Only keeps the record; setupData applies it to the view later, so it has to be set before
   * onActivityCreated.
   */
  public void setData(@Nullable SmartMedicalRecord medicalRecord) {
    this.medicalRecord = medicalRecord;
  }
}
