/*
 * The presenter, built by createPresenter around this activity, runs its session check once the
 * base activity is set up and answers through one of the three SplashView start methods. Each
 * start method builds its own intent, launches the screen and then finishes, so pressing back from
 * the next screen leaves the app instead of returning to the splash.
 */
package br.com.branelia.presentation.splash.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.branelia.R;
import br.com.branelia.presentation.base.view.BaseActivity;
import br.com.branelia.presentation.home.view.HomeActivity;
import br.com.branelia.presentation.sign.view.SignUpActivity;
import br.com.branelia.presentation.splash.presenter.SplashPresenter;
import br.com.branelia.presentation.tutorial.view.TutorialActivity;
import br.com.branelia.sdk.data.model.SmartUser;

/**
 * Launcher. It asks the presenter where the user belongs, opens that screen and closes itself.
 */
public class SplashActivity extends BaseActivity<SplashPresenter> implements SplashView {

    @NonNull
    @Override
    protected SplashPresenter createPresenter(@NonNull Context context) {
        // The presenter gets this activity as its SplashView, which is how it calls the start
        // methods back; the context argument is not used here.
        return new SplashPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void tagScreenForAnalytics() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // presenter is inherited from BaseActivity and is used only after super.onCreate has run,
        // so the base setup comes first.
        presenter.verifySessionFlow();
    }

    @Override
    public void startTutorialActivity() {
        Intent intent = new Intent(this, TutorialActivity.class);
        // Marks the launch as coming from the splash, so TutorialActivity can tell this entry
        // apart from other values of EXTRA_FLOW.
        intent.putExtra(TutorialActivity.EXTRA_FLOW, TutorialActivity.FROM_SPLASH_ACTIVITY);
        startActivity(intent);
        finish();
    }

    @Override
    public void startHomeActivity() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public void startSignUpActivity(@NonNull SmartUser smartUser) {
        Intent intent = new Intent(this, SignUpActivity.class);
        // False selects the first-time sign-up flow rather than editing an existing profile.
        intent.putExtra(SignUpActivity.EXTRA_KEY_EDIT_FLOW, false);
        // SmartUser is Serializable, so it travels in the intent as a Serializable extra.
        intent.putExtra(SignUpActivity.EXTRA_KEY_USER, smartUser);
        startActivity(intent);
        finish();
    }
}
