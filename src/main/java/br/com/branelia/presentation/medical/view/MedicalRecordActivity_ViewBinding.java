/*
 * Wires MedicalRecordActivity to its views: the constructor finds the pager, step indicator, both
 * buttons and toolbar in the source view and assigns them to the activity. Clicks on both buttons
 * are routed to its single onClick. unbind clears the fields and detaches the click listeners, so
 * the activity and views stop referencing each other.
 */
package br.com.branelia.presentation.medical.view;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import br.com.branelia.R;
import br.com.branelia.mechanism.ui.viewpager.StepIndicator;
import br.com.branelia.mechanism.ui.viewpager.ViewPagerDirection;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MedicalRecordActivity_ViewBinding implements Unbinder {
  private MedicalRecordActivity target;

  /**
   * Button views kept here so unbind can still remove their listeners after the activity's button
   * fields are nulled.
   */
  private View backButtonView;

  private View nextButtonView;

  @UiThread
  public MedicalRecordActivity_ViewBinding(MedicalRecordActivity target) {
    // With no explicit root, the window decor view is searched, which covers the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MedicalRecordActivity_ViewBinding(final MedicalRecordActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPagerDirection.class);
    target.stepIndicator = Utils.findRequiredViewAsType(source, R.id.step_indicator_view, "field 'stepIndicator'", StepIndicator.class);
    view = Utils.findRequiredView(source, R.id.back_button, "field 'backButton' and method 'onClick'");
    target.backButton = Utils.castView(view, R.id.back_button, "field 'backButton'", Button.class);
    backButtonView = view;
    // A debouncing listener ignores a quick repeat tap, so a double tap on next does not advance
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_button, "field 'nextButton' and method 'onClick'");
    target.nextButton = Utils.castView(view, R.id.next_button, "field 'nextButton'", Button.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MedicalRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.stepIndicator = null;
    target.backButton = null;
    target.nextButton = null;
    target.toolbar = null;

    // Listeners are removed through the stored views, since the button fields on the activity were
    // just cleared.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
