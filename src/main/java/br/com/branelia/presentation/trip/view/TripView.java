/*
 * View contract for the trip map screen: it receives one fetched trip to draw.
 */
package br.com.branelia.presentation.trip.view;

import androidx.annotation.NonNull;

import br.com.branelia.presentation.base.view.BaseView;
import br.com.branelia.sdk.data.model.SmartTripList;

public interface TripView extends BaseView {

	void showTripSuccess(@NonNull SmartTripList smartTrip);

}
