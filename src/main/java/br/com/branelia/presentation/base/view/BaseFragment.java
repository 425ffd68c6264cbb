/*
 * Base for fragment screens built on a presenter. Unlike the activity version, the presenter is
 * created in onCreate, before onCreateView inflates and binds the layout. That means the
 * presenter's onCreate runs while the bound view fields are still null. context() and activity()
 * follow the fragment's attachment and return null when it is detached. Results are set on the
 * host activity because a fragment has none of its own. The progress dialog and toasts use the
 * fragment's context, so they need the fragment attached.
 */
package br.com.branelia.presentation.base.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import br.com.branelia.R;
import br.com.branelia.presentation.base.presenter.BasePresenter;

import butterknife.ButterKnife;

/**
 * Builds the presenter in onCreate, inflates and binds the layout in onCreateView, and hands every
 * lifecycle call, activity result and permission result on to the presenter.
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements BaseView {

    /**
     * Null until onCreate has run.
     */
    protected P presenter;

    /**
     * Created lazily with the context current at the first call and reused after that.
     */
    private ProgressDialog progressDialog;

    @NonNull
    protected abstract P createPresenter(@NonNull Context context);

    @LayoutRes
    public abstract int getLayoutId();

    protected abstract void tagScreenForAnalytics();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireContext throws IllegalStateException if the fragment is not attached; here in
        // onCreate it is.
        presenter = createPresenter(requireContext());
        // This runs before onCreateView, so any field bound by ButterKnife is still null at this
        // point.
        presenter.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binds against the inflated layout, not the activity, so only views inside this fragment
        // are found.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this fragment tags the screen again.
        tagScreenForAnalytics();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        presenter.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        presenter.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The dialog is closed before the presenter cleans up.
        dismissProgressDialog();
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The presenter writes into outState before the fragment saves it.
        presenter.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Receives results for startActivityForResult calls made through this fragment.
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public Context context() {
        // Null when the fragment is not attached.
        return getContext();
    }

    @Override
    public Activity activity() {
        return getActivity();
    }

    @Override
    public void showToast(String message) {
        // Toasts take the fragment's current context, so they need the fragment attached to a
        // host.
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(int resMessage) {
        Toast.makeText(getContext(), resMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showGenericError() {
        showToast(R.string.generic_error);
    }

    @Override
    public void changeProgressDialogMessage(String message) {
        if (progressDialog != null) {
            progressDialog.setMessage(message);
        }
    }

    @Override
    public void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
            // Not cancelable, so only dismissProgressDialog closes it.
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * A fragment has no result of its own, so the result is set on its activity.
     */
    @Override
    public void setResult(int result) {
        // requireActivity throws IllegalStateException when the fragment is detached.
        requireActivity().setResult(result);
    }
}
