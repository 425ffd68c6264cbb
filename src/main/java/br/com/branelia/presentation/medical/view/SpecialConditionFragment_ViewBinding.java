package br.com.branelia.presentation.medical.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import br.com.branelia.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds SpecialConditionFragment's recycler view field to the view found under a root view, and
 * clears it again in unbind.
 */
public class SpecialConditionFragment_ViewBinding implements Unbinder {
  private SpecialConditionFragment target;

  @UiThread
  public SpecialConditionFragment_ViewBinding(SpecialConditionFragment target, View source) {
    this.target = target;

    target.specialConditionsRecyclerView = Utils.findRequiredViewAsType(source, R.id.special_conditions_recycler_view, "field 'specialConditionsRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecialConditionFragment target = this.target;
    // Unbinding a second time throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.specialConditionsRecyclerView = null;
  }
}
