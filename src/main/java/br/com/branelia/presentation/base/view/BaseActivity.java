/*
 * Base for screens built on a presenter. A subclass supplies the layout id, the presenter factory
 * and the analytics tag. The class also implements the shared view contract with toasts and a
 * single progress dialog. On the way up, super runs before the presenter; on the way down, the
 * presenter runs first, so it always sees the activity still in its state.
 */
package br.com.branelia.presentation.base.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import br.com.branelia.R;
import br.com.branelia.presentation.base.presenter.BasePresenter;

import butterknife.ButterKnife;

/**
 * Sets the layout, binds the views, then builds the presenter once per activity creation. Every
 * lifecycle call, activity result and permission result is handed on to the presenter.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView {

    /**
     * Null until onCreate has run.
     */
    protected P presenter;

    /**
     * Created on the first showProgressDialog call and reused after that.
     */
    private ProgressDialog progressDialog;

    @NonNull
    protected abstract P createPresenter(@NonNull Context context);

    @LayoutRes
    public abstract int getLayoutId();

    protected abstract void tagScreenForAnalytics();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, because ButterKnife looks up views in this
        // content.
        setContentView(getLayoutId());
        ButterKnife.bind(this);

        // Built after binding, so presenter code run from onCreate can already reach view methods
        // that use bound fields.
        presenter = createPresenter(this);
        presenter.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen tags it again.
        tagScreenForAnalytics();
        presenter.onResume();
    }

    @Override
    protected void onPause() {
        presenter.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        presenter.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before teardown so the dialog is not left showing on a finished activity's
        // window.
        dismissProgressDialog();
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // The presenter writes its state into outState before super saves the bundle.
        presenter.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // super passes results meant for fragments to them. The presenter still receives every
        // result, those included.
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
        return this;
    }

    @Override
    public Activity activity() {
        return this;
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(int resMessage) {
        Toast.makeText(this, resMessage, Toast.LENGTH_SHORT).show();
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

    /**
     * One dialog per activity; a second call while it shows only changes its message.
     */
    @Override
    public void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            // Not cancelable, so back presses cannot hide it; only dismissProgressDialog closes
            // it.
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void dismissProgressDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
