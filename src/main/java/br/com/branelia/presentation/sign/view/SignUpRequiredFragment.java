/*
 * Shows and validates the required sign-up fields: name, email, phone, birthday and gender.
 * onActivityCreated builds the gender picker, reads the user that newInstance stored in the
 * arguments, and fills the fields. A tap on the gender field opens the picker; a tap on the phone
 * field hands the text to SignUpRequiredPresenter, which answers through the two
 * SignUpRequiredView methods. onFragmentData checks name, birthday and phone in that order,
 * returns null at the first empty one, and otherwise writes all five values into the given user.
 */
package br.com.branelia.presentation.sign.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import br.com.branelia.R;
import br.com.branelia.mechanism.ui.edittext.NumberEditTextMask;
import br.com.branelia.presentation.base.view.BaseFragment;
import br.com.branelia.presentation.medical.view.OnFragmentDataListener;
import br.com.branelia.presentation.sign.presenter.SignUpRequiredPresenter;
import br.com.branelia.sdk.data.model.SmartUser;
import br.com.branelia.sdk.data.type.GenderType;

import butterknife.BindView;
import butterknife.OnClick;

public class SignUpRequiredFragment
    extends BaseFragment<SignUpRequiredPresenter>
    implements OnFragmentDataListener<SmartUser>, SignUpRequiredView {

  @BindView(R.id.name_edit_text)
  protected EditText nameEditText;
  @BindView(R.id.email_edit_text)
  protected EditText emailEditText;
  @BindView(R.id.phone_edit_text)
  protected EditText phoneEditText;
  @BindView(R.id.birthday_edit_text)
  protected EditText birthdayEditText;
  @BindView(R.id.gender_edit_text)
  protected EditText genderEditText;

  private ArrayAdapter<String> adapter;
  /**
   * Built once in setupGenderDialog and shown again on each gender tap.
   */
  private AlertDialog.Builder genderAlertDialog;

  /**
   * Comes from the arguments or from setData and is used only to fill the fields.
   */
  private SmartUser user;

  /**
   * Static constructor.
   */
  public static SignUpRequiredFragment newInstance(
      @Nullable final SmartUser user
  ) {
    final SignUpRequiredFragment signUpRequiredFragment = new SignUpRequiredFragment();

    final Bundle args = new Bundle();
    args.putSerializable(SmartUser.class.getSimpleName(), user);

    signUpRequiredFragment.setArguments(args);

    return signUpRequiredFragment;
  }

  // ---------------------------------------------------------------------------------------------
  // #region : Start Methods

  @NonNull
  @Override
  protected SignUpRequiredPresenter createPresenter(@NonNull Context context) {
    return new SignUpRequiredPresenter(this, this);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    setupGenderDialog();

    // Like the optional fragment, this needs an arguments bundle from newInstance, or getArguments
    // returns null here.
    user = (SmartUser) getArguments().getSerializable(SmartUser.class.getSimpleName());

    setupData();
  }

  // #endregion
  // ---------------------------------------------------------------------------------------------
  // #region : Private Methods

  private void setupData() {
    // Attached with or without a user, and before setText so the stored value also passes
    // through it.
    birthdayEditText.addTextChangedListener(new NumberEditTextMask(birthdayEditText, "##/##/####"));
    // With no user, the fields keep their layout defaults and only the mask is attached.
    if (user != null) {
      nameEditText.setText(user.getName());
      emailEditText.setText(user.getEmail());
      phoneEditText.setText(user.getPhone());
      birthdayEditText.setText(user.getBirthday());

      final GenderType type = user.getGender();

      // An INVALID gender is shown as NOT_INFORM, so the field never displays the invalid entry.
      genderEditText.setText((type == GenderType.INVALID ? GenderType.NOT_INFORM : type).getName());
    }
  }

  private void setupGenderDialog() {
    // The list comes from GenderType.getStringList, and the click handler maps the chosen text
    // back with fromName, so each listed name must resolve through fromName.
    adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, GenderType.getStringList());
    genderAlertDialog = new AlertDialog.Builder(getContext());
    genderAlertDialog.setTitle(R.string.sign_up_required_gender_dialog_title);
    // -1 means no item is preselected when the dialog opens.
    genderAlertDialog.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed right away, so one tap both closes it and updates the field.
        dialog.dismiss();
        GenderType type = GenderType.fromName(adapter.getItem(which));
        genderEditText.setText(type.getName());
      }
    });
  }

  // #endregion
  // ---------------------------------------------------------------------------------------------
  // #region : SignUpRequiredView Methods

  @Override
  public void showPhoneNumberAuthWithSuccess(@NonNull final String phone) {
    // The field is overwritten with the verified number only in the success case.
    Toast.makeText(getContext(), "Número: " + phone + " verificado com sucesso", Toast.LENGTH_SHORT).show();

    phoneEditText.setText(phone);
  }

  @Override
  public void showPhoneNumberAuthFailed(@NonNull final String errorMessage) {
    Toast.makeText(getContext(), "Erro ao verificar número", Toast.LENGTH_SHORT).show();
  }

  // #endregion
  // ---------------------------------------------------------------------------------------------
  // #region : Event Methods

  @Override
  @Nullable
  public SmartUser onFragmentData(@NonNull SmartUser referenceUser) {
    // Only the first empty field in the order name, birthday, phone gets a toast; name and
    // birthday also take focus, while phone gets no focus request.
    if (nameEditText.getText().toString().isEmpty()) {
      Toast.makeText(getContext(), R.string.sign_up_required_name_error_message, Toast.LENGTH_SHORT).show();

      nameEditText.requestFocus();

      return null;
    }

    if (birthdayEditText.getText().toString().isEmpty()) {
      Toast.makeText(getContext(), R.string.sign_up_required_birthday_error_message, Toast.LENGTH_SHORT).show();

      birthdayEditText.requestFocus();

      return null;
    }

    if (phoneEditText.getText().toString().isEmpty()) {
      Toast.makeText(getContext(), R.string.sign_up_required_phone_error_message, Toast.LENGTH_SHORT).show();

      return null;
    }

    referenceUser.setName(nameEditText.getText().toString());
    referenceUser.setEmail(emailEditText.getText().toString());
    referenceUser.setBirthday(birthdayEditText.getText().toString());
    referenceUser.setPhone(phoneEditText.getText().toString());
    // Gender is stored as the text of its numeric value, obtained by mapping the shown name
    // through fromName and then getValue.
    referenceUser.setGender(String.valueOf(GenderType.fromName(genderEditText.getText().toString()).getValue()));

    return referenceUser;
  }

  /**
   * This only replaces the stored user; the fields are not refilled because setupData runs only
   * from onActivityCreated.
   */
  public void setData(@Nullable SmartUser data) {
    user = data;
  }

  @OnClick({ R.id.gender_edit_text, R.id.phone_edit_text })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.gender_edit_text:
        genderAlertDialog.show();
        break;
      case R.id.phone_edit_text:
        // The current text, which may be empty, goes to the presenter, and the result comes back
        // through the view callbacks.
        presenter.onPhoneClick(phoneEditText.getText().toString());
        break;
    }
  }

  // #endregion
  // ---------------------------------------------------------------------------------------------
  // #region : Overridden Methods

  @Override
  protected void tagScreenForAnalytics() {
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_sign_up_required;
  }

  // #endregion
}
