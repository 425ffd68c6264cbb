/*
 * Links TripActivity's toolbar field to the R.id.toolbar view, looking it up in the activity's
 * decor view unless another root is given, and unbind clears the link again.
 */
package br.com.branelia.presentation.trip.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import br.com.branelia.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TripActivity_ViewBinding implements Unbinder {

	private TripActivity target;

	@UiThread
	public TripActivity_ViewBinding(TripActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public TripActivity_ViewBinding(TripActivity target, View source) {
		this.target = target;

		// Throws when the layout has no R.id.toolbar view or that view is not a Toolbar.
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		TripActivity target = this.target;
		// unbind works only once; a second call finds target null and throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.toolbar = null;
	}

}
