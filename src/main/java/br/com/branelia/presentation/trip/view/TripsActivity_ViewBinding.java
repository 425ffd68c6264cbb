/*
 * Butter Knife binding for TripsActivity. It finds the toolbar, recycler view and empty layout in
 * the given view tree and assigns them to the activity's fields, failing if any is missing or of
 * the wrong type. unbind clears those fields and the target, and a second unbind throws.
 */
package br.com.branelia.presentation.trip.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import br.com.branelia.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TripsActivity_ViewBinding implements Unbinder {

	private TripsActivity target;

	@UiThread
	public TripsActivity_ViewBinding(TripsActivity target) {
		// Uses the window's decor view, the root of the activity's view tree, as the source.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public TripsActivity_ViewBinding(TripsActivity target, View source) {
		this.target = target;

		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.tripsRecyclerView = Utils.findRequiredViewAsType(source, R.id.trips_recycler_view, "field 'tripsRecyclerView'", RecyclerView.class);
		target.tripsEmptyLayout = Utils.findRequiredViewAsType(source, R.id.trips_empty_layout, "field 'tripsEmptyLayout'", LinearLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		TripsActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.toolbar = null;
		target.tripsRecyclerView = null;
		target.tripsEmptyLayout = null;
	}

}
