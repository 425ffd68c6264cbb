/*
 * Fetches one trip by id through Smart and hands either the result or a generic error to TripView,
 * with a progress dialog shown while the request runs.
 */
package br.com.branelia.presentation.trip.presenter;

import androidx.annotation.NonNull;

import br.com.branelia.R;
import br.com.branelia.presentation.base.presenter.BasePresenter;
import br.com.branelia.presentation.trip.view.TripView;
import br.com.branelia.sdk.common.SmartException;
import br.com.branelia.sdk.controller.SmartControllerCallback;
import br.com.branelia.sdk.data.model.SmartTripList;
import br.com.branelia.sdk.smart.Smart;

public class TripPresenter extends BasePresenter {

	private final TripView view;

	public TripPresenter(@NonNull TripView view) {
		this.view = view;
	}

	public void onFetchTrip(@NonNull String tripId) {
		// The dialog message is a string resource read through the view's context.
		view.showProgressDialog(view.context().getString(R.string.trip_fetch_progress_dialog));
		Smart.getTrip(tripId, new SmartControllerCallback<SmartTripList>() {

			@Override
			public void success(@NonNull SmartTripList smartTripList) {
				// Each callback dismisses the dialog before reporting, so it closes on both
				// success and failure.
				view.dismissProgressDialog();
				view.showTripSuccess(smartTripList);
			}

			@Override
			public void failure(@NonNull SmartException smartException) {
				view.dismissProgressDialog();
				view.showGenericError();
			}

		});
	}

}
