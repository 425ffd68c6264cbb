/*
 * Looks up the tutorial page's image, title and message views by id in the fragment's view and
 * assigns them to the fragment's fields, then clears them again in unbind. There are no click
 * listeners here to detach.
 */
package br.com.branelia.presentation.tutorial.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import br.com.branelia.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class TutorialFragment_ViewBinding implements Unbinder {
  private TutorialFragment target;

  @UiThread
  public TutorialFragment_ViewBinding(TutorialFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type.
    target.tutorialImage = Utils.findRequiredViewAsType(source, R.id.tutorial_image, "field 'tutorialImage'", ImageView.class);
    target.tutorialTitle = Utils.findRequiredViewAsType(source, R.id.tutorial_title, "field 'tutorialTitle'", TextView.class);
    target.tutorialMessage = Utils.findRequiredViewAsType(source, R.id.tutorial_message, "field 'tutorialMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    TutorialFragment target = this.target;
    // Unbinding twice throws because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tutorialImage = null;
    target.tutorialTitle = null;
    target.tutorialMessage = null;
  }
}
