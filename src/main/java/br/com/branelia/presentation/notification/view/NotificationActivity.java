/*
 * Shows a notification screen whose only set-up is its toolbar: BaseActivity receives the layout
 * id and a presenter from BasePresenter.nullPresenter, and onCreate then installs the toolbar as
 * the action bar with a title and an up arrow.
 */
package br.com.branelia.presentation.notification.view;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import br.com.branelia.R;
import br.com.branelia.presentation.base.presenter.BasePresenter;
import br.com.branelia.presentation.base.view.BaseActivity;

import butterknife.BindView;

public class NotificationActivity extends BaseActivity<BasePresenter> {

    /**
     * Componentes
     */
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_notification;
    }

    @NonNull
    @Override
    protected BasePresenter createPresenter(@NonNull Context context) {
        return BasePresenter.nullPresenter(context);
    }

    /**
     * Analytics tagging is left empty for this screen.
     */
    @Override
    protected void tagScreenForAnalytics() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolbar();
    }

    /**
     * Methodo utilizado para configurar a Toolbar
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar installed on the previous line, so the title and
        // up arrow are applied to it.
        getSupportActionBar().setTitle(R.string.notification_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

}
