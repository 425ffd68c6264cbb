/*
 * Loads the full trip list through Smart as soon as the presenter is created. It passes the list
 * to TripsView, or a generic error if the request fails, and shows a progress dialog meanwhile.
 */
package br.com.branelia.presentation.trip.presenter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.branelia.R;
import br.com.branelia.presentation.base.presenter.BasePresenter;
import br.com.branelia.presentation.trip.view.TripsView;
import br.com.branelia.sdk.common.SmartException;
import br.com.branelia.sdk.controller.SmartControllerCallback;
import br.com.branelia.sdk.data.model.SmartTripList;
import br.com.branelia.sdk.smart.Smart;

import java.util.List;

public class TripsPresenter extends BasePresenter {

	private final TripsView view;

	public TripsPresenter(@NonNull TripsView view) {
		this.view = view;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after the base onCreate, so one fetch happens per presenter creation. Nothing in
		// this class reloads the list later.
		fetchTrips();
	}

	private void fetchTrips() {
		view.showProgressDialog(view.context().getString(R.string.trips_fetch_progress_dialog));
		Smart.getAllTrips(new SmartControllerCallback<List<SmartTripList>>() {

			@Override
			public void success(@NonNull List<SmartTripList> smartTripLists) {
				view.dismissProgressDialog();
				view.showTripsSuccess(smartTripLists);
			}

			@Override
			public void failure(@NonNull SmartException smartException) {
				// The dialog is dismissed on both paths before the view is told the outcome.
				view.dismissProgressDialog();
				view.showGenericError();
			}

		});
	}

}
