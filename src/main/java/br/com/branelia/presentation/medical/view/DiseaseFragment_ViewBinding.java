/*
 * Binds DiseaseFragment's six view fields to their views by id, and sends clicks on the
 * search_not_find_item view to onViewClicked through a debouncing listener. The findRequired calls
 * fail if a view is missing or of the wrong type, and the failure message names the field. unbind
 * sets all six fields to null and removes the click listener, using the view kept in
 * searchNotFindItemView to do so.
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

public class DiseaseFragment_ViewBinding implements Unbinder {
  private DiseaseFragment target;

  private View searchNotFindItemView;

  @UiThread
  public DiseaseFragment_ViewBinding(DiseaseFragment target, View source) {
    this.target = target;

    View view;
    target.tagViewGroup = Utils.findRequiredViewAsType(source, R.id.tag_view_group, "field 'tagViewGroup'", TagViewGroup.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.search_edit_text, "field 'searchEditText'", EditText.class);
    target.searchRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_recycler_view, "field 'searchRecyclerView'", RecyclerView.class);
    // This view is both a field and a click target, so it is looked up once as a plain View, cast
    // for the field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.search_not_find_item, "field 'searchNotFindItem' and method 'onViewClicked'");
    target.searchNotFindItem = Utils.castView(view, R.id.search_not_find_item, "field 'searchNotFindItem'", LinearLayout.class);
    searchNotFindItemView = view;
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
    DiseaseFragment target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagViewGroup = null;
    target.searchEditText = null;
    target.searchRecyclerView = null;
    target.searchNotFindItem = null;
    target.searchNotFindItemTextView = null;
    target.searchContainer = null;

    // The click listener holds the fragment, so it is removed before the saved view is released.
    searchNotFindItemView.setOnClickListener(null);
    searchNotFindItemView = null;
  }
}
