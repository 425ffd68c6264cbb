/*
 * Connects MedicinesFragment's annotated fields to the views found under a root view, and sends
 * clicks on the "not found" row to onViewClicked. unbind clears those fields and removes the click
 * listener, and may run only once per binding.
 */
package br.com.branelia.presentation.medical.view;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.branelia.R;
import br.com.branelia.mechanism.ui.TagViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MedicinesFragment_ViewBinding implements Unbinder {
  private MedicinesFragment target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View searchNotFindItemView;

  @UiThread
  public MedicinesFragment_ViewBinding(final MedicinesFragment target, View source) {
    this.target = target;

    View view;
    // The required lookups fail at bind time if an id is missing from the layout or the view has
    // another type.
    target.tagViewGroup = Utils.findRequiredViewAsType(source, R.id.tag_view_group, "field 'tagViewGroup'", TagViewGroup.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.search_edit_text, "field 'searchEditText'", EditText.class);
    target.searchRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_recycler_view, "field 'searchRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.search_not_find_item, "field 'searchNotFindItem' and method 'onViewClicked'");
    target.searchNotFindItem = Utils.castView(view, R.id.search_not_find_item, "field 'searchNotFindItem'", LinearLayout.class);
    searchNotFindItemView = view;
    // The debouncing listener drops rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.searchNotFindItemTextView = Utils.findRequiredViewAsType(source, R.id.search_not_find_item_text_view, "field 'searchNotFindItemTextView'", TextView.class);
    target.searchContainer = Utils.findRequiredViewAsType(source, R.id.search_container, "field 'searchContainer'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MedicinesFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagViewGroup = null;
    target.searchEditText = null;
    target.searchRecyclerView = null;
    target.searchNotFindItem = null;
    target.searchNotFindItemTextView = null;
    target.searchContainer = null;

    // Removing the listener stops the row from keeping a reference to the fragment through the
    // click callback.
    searchNotFindItemView.setOnClickListener(null);
    searchNotFindItemView = null;
  }
}
