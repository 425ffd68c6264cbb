/*
 * Two-step profile form: a ViewPager holds a required-fields page and an optional page, both
 * seeded with the SmartUser passed in the intent. The next button asks the current page's
 * fragment, through OnFragmentDataListener, for an updated user. A non-null answer replaces user,
 * then either advances the page or, on the last page, submits through the presenter. The EDIT_FLOW
 * extra decides two things. When true, Back and Up just close the screen, and success just
 * finishes. When false, Back and Up prompt for logout, and success continues to the medical record
 * screen. Swiping is disabled, so pages change only through the buttons.
 */
package br.com.branelia.presentation.sign.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import br.com.branelia.R;
import br.com.branelia.mechanism.ui.viewpager.SwipeDirection;
import br.com.branelia.mechanism.ui.viewpager.ViewPagerDirection;
import br.com.branelia.presentation.base.view.BaseActivity;
import br.com.branelia.presentation.base.view.adapter.BasePagerAdapter;
import br.com.branelia.presentation.medical.view.MedicalRecordPriorActivity;
import br.com.branelia.presentation.medical.view.OnFragmentDataListener;
import br.com.branelia.presentation.sign.presenter.SignUpPresenter;
import br.com.branelia.sdk.data.model.SmartUser;

import butterknife.BindView;
import butterknife.OnClick;

public class SignUpActivity extends BaseActivity<SignUpPresenter> implements SignUpView {

    /**
     * Intent keys: EDIT_FLOW holds a boolean that defaults to false when absent; USER holds the
     * Serializable SmartUser being edited.
     */
    public static final String EXTRA_KEY_EDIT_FLOW = "EXTRA_KEY_EDIT_FLOW";
    public static final String EXTRA_KEY_USER = "EXTRA_KEY_USER";
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.view_pager)
    protected ViewPagerDirection viewPager;
    @BindView(R.id.next_button)
    protected Button nextButton;
    @BindView(R.id.back_button)
    protected Button backButton;
    private BasePagerAdapter viewPagerAdapter;
    /**
     * Starts at 0 and changes only in onPageSelected, so it always tracks the page last selected.
     */
    private int currentPagePosition;
    /**
     * The fragment of the current page; the casts assume every page the adapter holds implements
     * OnFragmentDataListener.
     */
    private OnFragmentDataListener<SmartUser> onFragmentDataListener;
    private SmartUser user;

    @NonNull
    @Override
    protected SignUpPresenter createPresenter(@NonNull Context context) {
        return new SignUpPresenter(this);
    }

    @Override
    protected void tagScreenForAnalytics() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_up;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar();
        // The extra has to be present: setupViewPager seeds both pages with it and the logout
        // dialog reads its email.
        user = (SmartUser) getIntent().getSerializableExtra(EXTRA_KEY_USER);
        setupViewPager(user);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only visible SignUpOptionalFragment instances receive the result this way; the required
        // page is not forwarded results here.
        for (int i = 0; i < getSupportFragmentManager().getFragments().size(); i++) {
            if (getSupportFragmentManager().getFragments().get(i) instanceof SignUpOptionalFragment) {
                if (getSupportFragmentManager().getFragments().get(i).isVisible()) {
                    getSupportFragmentManager().getFragments().get(i).onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    private void setupToolbar() {
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setTitle(R.string.sign_up_title);

        setSupportActionBar(toolbar);

        // setSupportActionBar has just installed the toolbar, which is what makes
        // getSupportActionBar non-null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up arrow follows the same rule as Back: close the screen in the edit flow,
                // otherwise ask before logging out.
                if (getIntent().getBooleanExtra(EXTRA_KEY_EDIT_FLOW, false)) {
                    finish();
                } else {
                    showLogoutDialog();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra(EXTRA_KEY_EDIT_FLOW, false)) {
            finish();
        } else {
            showLogoutDialog();
        }
    }

    private void showLogoutDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.home_logout_dialog_title)
                .setMessage(getString(R.string.home_logout_dialog_message, user.getEmail()))
                .setPositiveButton(R.string.home_logout_dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int i) {
                        // The presenter's progress dialog takes over once logout starts, and
                        // showLogoutSuccess navigates when it completes.
                        presenter.logout();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int i) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void setupViewPager(@NonNull SmartUser smartUser) {
        viewPagerAdapter = new BasePagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.addItem(SignUpRequiredFragment.newInstance(smartUser));
        viewPagerAdapter.addItem(SignUpOptionalFragment.newInstance(smartUser));
        // onPageSelected does not run for the initial page, so the listener for page 0 is picked
        // up here.
        onFragmentDataListener = (OnFragmentDataListener<SmartUser>)
                viewPagerAdapter.getItem(viewPager.getCurrentItem());
        // With swiping off, the only way forward is the next button, which requires the page to
        // return a non-null user.
        viewPager.setAllowedSwipeDirection(SwipeDirection.none);
        // A limit equal to the page count keeps both fragments alive, so input on the other page
        // survives moving between them.
        viewPager.setOffscreenPageLimit(viewPagerAdapter.getCount());
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                onFragmentDataListener = (OnFragmentDataListener<SmartUser>) viewPagerAdapter.getItem(position);
                currentPagePosition = position;
                // INVISIBLE rather than GONE hides Back on the first page while keeping its space,
                // so the layout does not shift.
                backButton.setVisibility(position != 0 ? View.VISIBLE : View.INVISIBLE);
                // With two pages, position 0 shows the advance label and position 1, the last,
                // shows the complete label.
                nextButton.setText(
                        position != viewPagerAdapter.getCount() - 1 ? getString(R.string.advance) : getString(R.string.complete));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @OnClick({R.id.back_button, R.id.next_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                if (currentPagePosition != 0) {
                    viewPager.setCurrentItem(currentPagePosition - 1, true);
                }
                break;
            case R.id.next_button:
                // With two pages, pressing next at position 1 submits and at position 0 advances.
                // A null answer from the fragment leaves the page as it is.
                if (currentPagePosition == viewPagerAdapter.getCount() - 1) {
                    if (onFragmentDataListener != null) {
                        SmartUser currentUser = onFragmentDataListener.onFragmentData(user);
                        if (currentUser != null) {
                            user = currentUser;
                            presenter.onUpdateClick(user);
                        }
                    }
                } else {
                    if (onFragmentDataListener != null) {
                        SmartUser currentUser = onFragmentDataListener.onFragmentData(user);
                        if (currentUser != null) {
                            user = currentUser;
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void showUpdateUserWithSuccess() {
        // The base context is used because the activity finishes right after the toast is shown.
        Toast.makeText(getBaseContext(), R.string.sign_up_update_success_message, Toast.LENGTH_SHORT).show();
        // Only a first-time sign-up continues to the medical record screen, flagged as part of the
        // sign-up flow; the edit flow simply closes.
        if (!getIntent().getBooleanExtra(EXTRA_KEY_EDIT_FLOW, false)) {
            Intent intent = new Intent(this, MedicalRecordPriorActivity.class);
            intent.putExtra(MedicalRecordPriorActivity.EXTRA_KEY_SIGN_UP_FLOW, true);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void showUpdateUserFailure() {
        // On failure the form stays open with user intact, so pressing complete again resubmits
        // the same data.
        Toast.makeText(getBaseContext(), R.string.sign_up_update_error_message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showLogoutSuccess() {
        startActivity(new Intent(this, SignInActivity.class));
        // finishAffinity also closes the activities beneath this one in the task, leaving sign-in
        // as the only screen after logout.
        finishAffinity();
    }
}
