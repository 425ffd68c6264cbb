/*
 * Connects a HomeActivity to its layout. The constructor looks up each required view by id, stores
 * it in the activity's fields and attaches click handlers that forward taps to the activity's
 * onViewClicked. Views that carry a listener are also kept here so that unbind can detach them.
 * unbind must be called once, after which the activity's view fields are null; a second call
 * throws.
 */
package br.com.branelia.presentation.home.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import br.com.branelia.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which treats null here as the sign that the bindings
   * were already released.
   */
  private HomeActivity target;

  /**
   * This and the next four fields hold only the clickable views, because unbind needs them to
   * remove their listeners; views without listeners are not kept.
   */
  private View recenterButton;

  private View requestHelpButton;

  private View policeContainer;

  private View ambulanceContainer;

  private View firefighterContainer;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Uses the window's decor view as the search root, so every bound id must be somewhere in the
    // activity's view hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error if the id is absent, and the quoted text names the
    // field and method that needed the view for that message. The recenter button is the only view
    // that is both stored in a field and given a click handler.
    view = Utils.findRequiredView(source, R.id.recenter_button, "field 'recenterButtonView' and method 'onViewClicked'");
    target.recenterButtonView = Utils.castView(view, R.id.recenter_button, "field 'recenterButtonView'", FloatingActionButton.class);
    recenterButton = view;
    // The debouncing listener drops taps that arrive too close together, so a double tap triggers
    // onViewClicked once. The tapped view is passed on so the shared handler can tell which
    // control fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // speedContainer is fetched without a type check, so it stays a plain View.
    target.speedContainer = Utils.findRequiredView(source, R.id.speed_container, "field 'speedContainer'");
    target.speedTextView = Utils.findRequiredViewAsType(source, R.id.speed_text_view, "field 'speedTextView'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'navigationView'", NavigationView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.infoImageView = Utils.findRequiredViewAsType(source, R.id.info_image_view, "field 'infoImageView'", ImageView.class);
    target.infoTextView = Utils.findRequiredViewAsType(source, R.id.info_text_view, "field 'infoTextView'", TextView.class);
    target.policeImageView = Utils.findRequiredViewAsType(source, R.id.police_image_view, "field 'policeImageView'", ImageView.class);
    target.policeTextView = Utils.findRequiredViewAsType(source, R.id.police_text_view, "field 'policeTextView'", TextView.class);
    target.ambulanceImageView = Utils.findRequiredViewAsType(source, R.id.ambulance_image_view, "field 'ambulanceImageView'", ImageView.class);
    target.ambulanceTextView = Utils.findRequiredViewAsType(source, R.id.ambulance_text_view, "field 'ambulanceTextView'", TextView.class);
    target.firefighterImageView = Utils.findRequiredViewAsType(source, R.id.firefighter_image_view, "field 'firefighterImageView'", ImageView.class);
    target.firefighterTextView = Utils.findRequiredViewAsType(source, R.id.firefighter_text_view, "field 'firefighterTextView'", TextView.class);
    target.serviceContainer = Utils.findRequiredViewAsType(source, R.id.service_container, "field 'serviceContainer'", LinearLayout.class);
    // The help button and the three service containers get only a click handler, with no field on
    // the activity.
    view = Utils.findRequiredView(source, R.id.request_help_button, "method 'onViewClicked'");
    requestHelpButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.police_container, "method 'onViewClicked'");
    policeContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ambulance_container, "method 'onViewClicked'");
    ambulanceContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.firefighter_container, "method 'onViewClicked'");
    firefighterContainer = view;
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
    HomeActivity target = this.target;
    // A second unbind is rejected rather than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recenterButtonView = null;
    target.speedContainer = null;
    target.speedTextView = null;
    target.toolbar = null;
    target.navigationView = null;
    target.drawerLayout = null;
    target.infoImageView = null;
    target.infoTextView = null;
    target.policeImageView = null;
    target.policeTextView = null;
    target.ambulanceImageView = null;
    target.ambulanceTextView = null;
    target.firefighterImageView = null;
    target.firefighterTextView = null;
    target.serviceContainer = null;

    // Each anonymous listener captures the activity, so clearing the listeners stops these views
    // from keeping it reachable after unbind.
    recenterButton.setOnClickListener(null);
    recenterButton = null;
    requestHelpButton.setOnClickListener(null);
    requestHelpButton = null;
    policeContainer.setOnClickListener(null);
    policeContainer = null;
    ambulanceContainer.setOnClickListener(null);
    ambulanceContainer = null;
    firefighterContainer.setOnClickListener(null);
    firefighterContainer = null;
  }
}
