/*
 * View contract for the trip list screen: it receives every fetched trip, possibly as an empty
 * list.
 */
package br.com.branelia.presentation.trip.view;

import androidx.annotation.NonNull;

import br.com.branelia.presentation.base.view.BaseView;
import br.com.branelia.sdk.data.model.SmartTripList;

import java.util.List;

public interface TripsView extends BaseView {

	void showTripsSuccess(@NonNull List<SmartTripList> smartTrips);

}
