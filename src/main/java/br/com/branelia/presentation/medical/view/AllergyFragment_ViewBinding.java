/*
 * Connects AllergyFragment's allergyRecyclerView field to the view with the allergy_recycler_view
 * id, and sets the field back to null on unbind. findRequiredViewAsType fails if that view is
 * missing or of another type.
 */
package br.com.branelia.presentation.medical.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import br.com.branelia.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AllergyFragment_ViewBinding implements Unbinder {
  private AllergyFragment target;

  @UiThread
  public AllergyFragment_ViewBinding(AllergyFragment target, View source) {
    this.target = target;

    target.allergyRecyclerView = Utils.findRequiredViewAsType(source, R.id.allergy_recycler_view, "field 'allergyRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllergyFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.allergyRecyclerView = null;
  }
}
