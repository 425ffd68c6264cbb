/*
 * Sign-in screen offering Google, Facebook and email buttons, each routed to the presenter. The
 * email button opens a small custom dialog that collects the address. As the SignInView, the
 * activity receives the presenter's results: failures become short toasts. Both navigation
 * callbacks close the email dialog and finish this activity, so Back cannot return to sign-in.
 */
package br.com.branelia.presentation.sign.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;

import br.com.branelia.R;
import br.com.branelia.presentation.base.view.BaseActivity;
import br.com.branelia.presentation.home.view.HomeActivity;
import br.com.branelia.presentation.sign.presenter.SignInPresenter;
import br.com.branelia.sdk.data.model.SmartUser;

import butterknife.OnClick;

public class SignInActivity extends BaseActivity<SignInPresenter> implements SignInView {

    /**
     * The most recently built email dialog: null until the email button is first pressed, then
     * replaced on every later press.
     */
    private Dialog emailAlertDialog;

    @NonNull
    @Override
    protected SignInPresenter createPresenter(@NonNull Context context) {
        // The activity is passed twice, once as the host the auth helpers launch from and once as
        // the view receiving results.
        return new SignInPresenter(this, this);
    }

    @Override
    protected void tagScreenForAnalytics() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_in;
    }

    /**
     * Any id other than these three is silently ignored by the switch.
     */
    @OnClick({R.id.google_button, R.id.email_button, R.id.facebook_button})
    public void onViewClicked(@NonNull View view) {
        switch (view.getId()) {
            case R.id.google_button:
                presenter.onSignInWithGoogle();
                break;
            case R.id.email_button:
                showEmailDialog();
                break;
            case R.id.facebook_button:
                presenter.onSignInWithFacebook();
                break;
        }
    }

    @Override
    public void startSignUpActivity(@NonNull SmartUser smartUser) {
        // Closes the dialog if it is still up, so its window is not left attached to an activity
        // that is about to finish.
        dismissEmailDialog();
        Intent intent = new Intent(this, SignUpActivity.class);
        // False marks a first-time sign-up, so SignUpActivity answers Back with a logout prompt
        // and, after saving, opens the medical record screen.
        intent.putExtra(SignUpActivity.EXTRA_KEY_EDIT_FLOW, false);
        intent.putExtra(SignUpActivity.EXTRA_KEY_USER, smartUser);
        startActivity(intent);
        // Finishing removes sign-in from the back stack, so the next screen's Back cannot land
        // here.
        finish();
    }

    private void dismissEmailDialog() {
        if (emailAlertDialog != null && emailAlertDialog.isShowing()) {
            emailAlertDialog.dismiss();
        }
    }

    @Override
    public void startHomeActivity() {
        dismissEmailDialog();
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public void showSignInFailedWithSmartUser(@NonNull String errorMessage) {
        Toast.makeText(context(), errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showSignInFailedWithGoogle(@NonNull String errorMessage) {
        Toast.makeText(context(), errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showSignInFailedWithFacebook(@NonNull String errorMessage) {
        Toast.makeText(context(), errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showSignInFailedDeviceWrongUser() {
        Toast.makeText(context(), R.string.sign_in_wrong_device_owner_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a fresh, cancelable, titleless dialog on each call; the transparent window background
     * lets the layout's own shape show.
     */
    private void showEmailDialog() {
        emailAlertDialog = new Dialog(this);
        emailAlertDialog.setCancelable(true);
        emailAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        emailAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        emailAlertDialog.setContentView(R.layout.dialog_email);
        EditText emailEditText = emailAlertDialog.findViewById(R.id.email);
        Button sendButton = emailAlertDialog.findViewById(R.id.send_button);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View view) {
                String email = emailEditText.getText().toString();
                // Only the empty string is rejected, so whitespace reaches the presenter. The
                // dialog stays open during sign-in and after a failure, and only navigation closes
                // it.
                if (!email.isEmpty()) {
                    presenter.onSignInWithEmail(email);
                } else {
                    Toast.makeText(SignInActivity.this, R.string.sign_in_email_error_message, Toast.LENGTH_SHORT).show();
                }
            }
        });
        emailAlertDialog.show();
    }
}
