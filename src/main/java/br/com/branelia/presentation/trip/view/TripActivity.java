/*
 * Shows one trip on a map. On each resume it reads the trip id from the launching intent, asks
 * TripPresenter to fetch the trip, and draws the returned events as a route with start and finish
 * markers. The map loads asynchronously, so a trip that arrives before onMapReady is held in
 * pendingTrip and drawn once the map exists. Events are ordered by creation date before the
 * polyline is built, and the camera ends zoomed on the last event.
 */
package br.com.branelia.presentation.trip.view;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import br.com.branelia.R;
import br.com.branelia.presentation.base.view.BaseActivity;
import br.com.branelia.presentation.trip.presenter.TripPresenter;
import br.com.branelia.sdk.data.model.SmartEvent;
import br.com.branelia.sdk.data.model.SmartTripList;

import butterknife.BindView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TripActivity extends BaseActivity<TripPresenter> implements TripView {

	/**
	 * Zoom level the camera animates to after centring on the last event.
	 */
	private static final int DEFAULT_ZOOM_LEVEL = 17;

	/**
	 * Intent extra holding the id of the trip to show; TripsActivity sets it.
	 */
	public static final String EXTRA_KEY_TRIP_ID = "EXTRA_KEY_TRIP_ID";

	@BindView(R.id.toolbar)
	protected Toolbar toolbar;

	/**
	 * Null until OnMapReadyListener assigns it; showTripSuccess checks it before drawing.
	 */
	protected GoogleMap googleMap;

	/**
	 * A trip that arrived before the map was ready; onMapReady shows it.
	 */
	private SmartTripList pendingTrip;

	@NonNull
	@Override
	protected TripPresenter createPresenter(@NonNull Context context) {
		return new TripPresenter(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupToolbar();
		setupMap();
	}

	@Override
	public void onResume() {
		super.onResume();
		String tripId = getIntent().getStringExtra(EXTRA_KEY_TRIP_ID);
		// Runs on every resume, so returning to this screen fetches and redraws the trip.
		presenter.onFetchTrip(tripId);
	}

	private void setupToolbar() {
		setSupportActionBar(toolbar);
		//noinspection ConstantConditions
		getSupportActionBar().setTitle(R.string.trip_title);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	protected void setupMap() {
		SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		//noinspection ConstantConditions
		supportMapFragment.getMapAsync(new OnMapReadyListener());
	}

	/**
	 * Jumps to the point first, then animates to the same point at DEFAULT_ZOOM_LEVEL, so only the
	 * zoom is seen animating.
	 */
	private void setMapCamera(@NonNull SmartEvent event) {
		LatLng latLngOrigin = new LatLng(event.getLat(), event.getLng());
		googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLngOrigin));
		googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLngOrigin, DEFAULT_ZOOM_LEVEL));
	}

	private void createMarker(@NonNull LatLng latLng, @DrawableRes int drawableId) {
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.icon(BitmapDescriptorFactory.fromResource(drawableId));
		markerOptions.position(latLng);
		googleMap.addMarker(markerOptions);
	}

	private class OnMapReadyListener implements OnMapReadyCallback {

		@Override
		public void onMapReady(GoogleMap gMap) {
			googleMap = gMap;

			googleMap.getUiSettings().setMyLocationButtonEnabled(false);
			googleMap.getUiSettings().setMapToolbarEnabled(false);
			googleMap.getUiSettings().setIndoorLevelPickerEnabled(false);
			googleMap.getUiSettings().setCompassEnabled(false);
			googleMap.getUiSettings().setMyLocationButtonEnabled(false);
			googleMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {

				@Override
				public void onCameraMoveStarted(int reason) {

				}

			});
			// pendingTrip is not cleared here. A later showTripSuccess still replaces this
			// drawing, because it clears the map first.
			if (pendingTrip != null) showTripSuccess(pendingTrip);
		}

	}

	@Override
	public void showTripSuccess(@NonNull SmartTripList smartTrip) {
		if (googleMap == null) {
			pendingTrip = smartTrip;
			return;
		}
		// A fetch on a later resume draws the trip again, so the earlier drawing goes first.
		googleMap.clear();
		List<SmartEvent> events = smartTrip.getEvents();

		// Sorts the list from getEvents in place by creation date, oldest first, so the polyline
		// follows the order the events were recorded.
		Collections.sort(events, new Comparator<SmartEvent>() {

			@Override
			public int compare(SmartEvent smartEventLeft, SmartEvent smartEventRight) {
				return smartEventLeft.getCreatedDateAt().compareTo(smartEventRight.getCreatedDateAt());
			}

		});

		PolylineOptions polylineOptions = new PolylineOptions();
		LatLng latLng;
		// With three events, index 0 gets the start pin, and index 2 gets the finish pin and the
		// camera. A single event gets both pins at one point. No events leave an empty polyline
		// and the camera unmoved.
		for (int i = 0; i < events.size(); i++) {
			latLng = new LatLng(events.get(i).getLat(), events.get(i).getLng());
			polylineOptions.add(latLng);
			if (i == 0) {
				createMarker(latLng, R.drawable.ic_start_pin);
			}
			if (i == events.size() - 1) {
				createMarker(latLng, R.drawable.ic_finish_pin);
				setMapCamera(events.get(i));
			}
		}

		// The polyline is styled after it is added, through the returned Polyline.
		Polyline polylinePath = googleMap.addPolyline(polylineOptions);
		polylinePath.setWidth(30);
		polylinePath.setColor(ContextCompat.getColor(this, R.color.blueLight));
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_trip;
	}

	@Override
	protected void tagScreenForAnalytics() {

	}

}
