/*
 * Success callbacks the contact form presenter calls after a create or an update.
 */
package br.com.branelia.presentation.contact.view;

import br.com.branelia.presentation.base.view.BaseView;

public interface ContactView extends BaseView {

    void showCreateContactSuccess();

    void showUpdateContactSuccess();

}
