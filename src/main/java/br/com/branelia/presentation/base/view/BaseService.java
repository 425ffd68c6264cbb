/*
 * Service base that builds its presenter once in onCreate by calling createPresenter; mPresenter
 * is null until onCreate has run.
 */
package br.com.branelia.presentation.base.view;

import android.app.Service;

import androidx.annotation.NonNull;

import br.com.branelia.presentation.base.presenter.BasePresenter;

public abstract class BaseService<Presenter extends BasePresenter> extends Service {

    protected Presenter mPresenter;

    @Override
    public void onCreate() {
        super.onCreate();

        mPresenter = createPresenter();
    }

    @NonNull
    abstract protected Presenter getPresenter();

    @NonNull
    abstract protected Presenter createPresenter();
}
