/*
 * Wires the three sign-in buttons to SignInActivity.onViewClicked through debouncing listeners,
 * which ignore repeated clicks in quick succession. The one-argument constructor searches from the
 * window's decor view. findRequiredView throws if an id is absent from the layout. unbind detaches
 * every listener and clears the references.
 */
package br.com.branelia.presentation.sign.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import br.com.branelia.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SignInActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is what marks these bindings as already cleared.
   */
  private SignInActivity target;

  private View emailButton;

  private View facebookButton;

  private View googleButton;

  @UiThread
  public SignInActivity_ViewBinding(SignInActivity target) {
    // The decor view is the root of the whole window, so ids set in the activity layout can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignInActivity_ViewBinding(final SignInActivity target, View source) {
    this.target = target;

    View view;
    // The text names the bound method and is used in the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.email_button, "method 'onViewClicked'");
    emailButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.facebook_button, "method 'onViewClicked'");
    facebookButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.google_button, "method 'onViewClicked'");
    googleButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws instead of silently passing over the already-nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    emailButton.setOnClickListener(null);
    emailButton = null;
    facebookButton.setOnClickListener(null);
    facebookButton = null;
    googleButton.setOnClickListener(null);
    googleButton = null;
  }
}
