/*
 * Connects OccurrenceActivity's view fields and click handling to the inflated layout. The
 * constructor looks up each required view by resource id and stores it in the activity's fields.
 * It attaches click listeners to four buttons, all of which forward to the activity's single
 * onViewClicked, which must tell them apart by the clicked view. unbind reverses this: it clears
 * the activity fields and detaches the listeners through the saved button references, so the views
 * stop pointing back at the activity. A binding can be cleared once; a second unbind throws.
 */
package br.com.branelia.presentation.occurrence.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.branelia.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class OccurrenceActivity_ViewBinding implements Unbinder
{
  /**
   * Set to null by unbind, and that null is how a second unbind detects that the bindings are
   * already cleared.
   */
  private OccurrenceActivity target;
  
  /**
   * The four clickable views are kept only so unbind can remove their listeners. Of these, only
   * the recenter button is also stored in an activity field.
   */
  private View recenterButton;
  
  private View cancelButton;
  
  private View callToServiceButton;
  
  private View actionsButton;
  
  @UiThread
  public OccurrenceActivity_ViewBinding(OccurrenceActivity activity) {
    // Binds against the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(activity, activity.getWindow().getDecorView());
  }
  
  @UiThread
  public OccurrenceActivity_ViewBinding(final OccurrenceActivity target, View source) {
    this.target = target;
    // findRequiredView fails, quoting the description string, when the id is absent from the
    // layout. Every id used below must therefore exist in the inflated layout.
    View view = Utils.findRequiredView(source, R.id.recenter_button, "field 'recenterButtonView' and method 'onViewClicked'");
    // The same view object is cast into the activity's typed field and also kept as a plain View
    // for later listener removal.
    target.recenterButtonView = Utils.castView(view, R.id.recenter_button, "field 'recenterButtonView'", FloatingActionButton.class);
    this.recenterButton = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clickedView) {
            target.onViewClicked(clickedView);
          }
        });
    target.bottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottomSheet'", NestedScrollView.class);
    target.serviceTypeTextView = Utils.findRequiredViewAsType(source, R.id.service_type_text_view, "field 'serviceTypeTextView'", TextView.class);
    target.dateOccurrenceTextView = Utils.findRequiredViewAsType(source, R.id.date_occurrence_text_view, "field 'dateOccurrenceTextView'", TextView.class);
    target.timeOccurrenceTextView = Utils.findRequiredViewAsType(source, R.id.time_occurrence_text_view, "field 'timeOccurrenceTextView'", TextView.class);
    target.addressOccurrenceTextView = Utils.findRequiredViewAsType(source, R.id.address_occurrence_text_view, "field 'addressOccurrenceTextView'", TextView.class);
    target.breathingStateImageView = Utils.findRequiredViewAsType(source, R.id.breathing_state_image_view, "field 'breathingStateImageView'", ImageView.class);
    target.breathingStateTextView = Utils.findRequiredViewAsType(source, R.id.breathing_state_text_view, "field 'breathingStateTextView'", TextView.class);
    target.respondStateImageView = Utils.findRequiredViewAsType(source, R.id.respond_state_image_view, "field 'respondStateImageView'", ImageView.class);
    target.respondStateTextView = Utils.findRequiredViewAsType(source, R.id.respond_state_text_view, "field 'respondStateTextView'", TextView.class);
    target.imageOccurrenceRecyclerView = Utils.findRequiredViewAsType(source, R.id.image_occurrence_recycler_view, "field 'imageOccurrenceRecyclerView'", RecyclerView.class);
    target.messageOccurrenceRecyclerView = Utils.findRequiredViewAsType(source, R.id.message_occurrence_recycler_view, "field 'messageOccurrenceRecyclerView'", RecyclerView.class);
    target.imageTitle = Utils.findRequiredViewAsType(source, R.id.image_title, "field 'imageTitle'", TextView.class);
    target.messageTitle = Utils.findRequiredViewAsType(source, R.id.message_title, "field 'messageTitle'", TextView.class);
    target.serviceNumberTextView = Utils.findRequiredViewAsType(source, R.id.service_number_text_view, "field 'serviceNumberTextView'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The next three buttons get only a click listener. The activity keeps no field for them and
    // can identify them only from the view passed to onViewClicked.
    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'onViewClicked'");
    this.cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clickedView) {
            target.onViewClicked(clickedView);
          }
        });
    view = Utils.findRequiredView(source, R.id.call_to_service_button, "method 'onViewClicked'");
    this.callToServiceButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clickedView) {
            target.onViewClicked(clickedView);
          }
        });
    view = Utils.findRequiredView(source, R.id.actions_button, "method 'onViewClicked'");
    this.actionsButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View clickedView) {
            target.onViewClicked(clickedView);
          }
        });
  }
  
  @Override
  @CallSuper
  public void unbind() {
    OccurrenceActivity occurrenceActivity = this.target;
    if (occurrenceActivity != null) {
      this.target = null;
      occurrenceActivity.recenterButtonView = null;
      occurrenceActivity.bottomSheet = null;
      occurrenceActivity.serviceTypeTextView = null;
      occurrenceActivity.dateOccurrenceTextView = null;
      occurrenceActivity.timeOccurrenceTextView = null;
      occurrenceActivity.addressOccurrenceTextView = null;
      occurrenceActivity.breathingStateImageView = null;
      occurrenceActivity.breathingStateTextView = null;
      occurrenceActivity.respondStateImageView = null;
      occurrenceActivity.respondStateTextView = null;
      occurrenceActivity.imageOccurrenceRecyclerView = null;
      occurrenceActivity.messageOccurrenceRecyclerView = null;
      occurrenceActivity.imageTitle = null;
      occurrenceActivity.messageTitle = null;
      occurrenceActivity.serviceNumberTextView = null;
      occurrenceActivity.toolbar = null;
      // The listener is removed before the reference is dropped, so the anonymous listener, which
      // captures the activity, no longer links the view back to it.
      this.recenterButton.setOnClickListener(null);
      this.recenterButton = null;
      this.cancelButton.setOnClickListener(null);
      this.cancelButton = null;
      this.callToServiceButton.setOnClickListener(null);
      this.callToServiceButton = null;
      this.actionsButton.setOnClickListener(null);
      this.actionsButton = null;
      return;
    } 
    throw new IllegalStateException("Bindings already cleared.");
  }
}
