/*
 * Contract a screen implements to supply its context and activity, show toasts and a generic
 * error, drive a progress dialog and set a result.
 */
package br.com.branelia.presentation.base.view;

import android.app.Activity;
import android.content.Context;

public interface BaseView {

    Context context();

    Activity activity();

    void showToast(String message);

    void showToast(int resMessage);

    void showGenericError();

    void changeProgressDialogMessage(String message);

    void showProgressDialog(String message);

    void dismissProgressDialog();

    void setResult(int result);
}
