/*
 * Connects TutorialActivity's layout to its fields and click handler. The constructor looks up
 * each view by id, casts it to the field's type and stores it on the activity. Clicks on the next,
 * close and skip buttons go to onViewClicked through debouncing listeners. unbind undoes all of
 * this once, nulling the activity's fields and detaching the listeners.
 */
package br.com.branelia.presentation.tutorial.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import br.com.branelia.R;
import br.com.branelia.mechanism.ui.viewpager.ViewPagerIndicator;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class TutorialActivity_ViewBinding implements Unbinder {
  private TutorialActivity target;

  /**
   * The three button views are kept here so unbind can still remove their listeners after the
   * activity's own fields are cleared.
   */
  private View nextButtonView;

  private View closeButtonView;

  private View skipButtonView;

  @UiThread
  public TutorialActivity_ViewBinding(TutorialActivity target) {
    // Binds against the window's decor view, so the activity's content view must be set before
    // this runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TutorialActivity_ViewBinding(final TutorialActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
    // another type. A layout change therefore fails at bind time rather than showing up later as a
    // null field.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.viewPagerIndicator = Utils.findRequiredViewAsType(source, R.id.view_pager_indicator, "field 'viewPagerIndicator'", ViewPagerIndicator.class);
    view = Utils.findRequiredView(source, R.id.next_button, "field 'nextButton' and method 'onViewClicked'");
    target.nextButton = Utils.castView(view, R.id.next_button, "field 'nextButton'", FloatingActionButton.class);
    nextButtonView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // debounced, so a quick double tap on next advances one page rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_button, "field 'closeButton' and method 'onViewClicked'");
    target.closeButton = Utils.castView(view, R.id.close_button, "field 'closeButton'", ImageView.class);
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.skip_button, "field 'skipButton' and method 'onViewClicked'");
    target.skipButton = Utils.castView(view, R.id.skip_button, "field 'skipButton'", TextView.class);
    skipButtonView = view;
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
    TutorialActivity target = this.target;
    // A second call throws because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.viewPagerIndicator = null;
    target.nextButton = null;
    target.closeButton = null;
    target.skipButton = null;

    // The listeners are cleared because each anonymous listener keeps a reference to the activity
    // through the captured target.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    skipButtonView.setOnClickListener(null);
    skipButtonView = null;
  }
}
