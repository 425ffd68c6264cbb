/*
 * Lists the user's trips and opens TripActivity for the one tapped. TripsPresenter delivers the
 * list. An empty list reveals a placeholder layout, and a failed fetch shows the generic error and
 * closes the screen. The toolbar carries the trips title and up navigation.
 */
package br.com.branelia.presentation.trip.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.branelia.R;
import br.com.branelia.presentation.base.view.BaseActivity;
import br.com.branelia.presentation.base.view.adapter.BaseRecyclerAdapter;
import br.com.branelia.presentation.trip.presenter.TripsPresenter;
import br.com.branelia.presentation.trip.view.adapter.TripRecyclerAdapter;
import br.com.branelia.sdk.data.model.SmartTripList;

import butterknife.BindView;

import java.util.List;

public class TripsActivity extends BaseActivity<TripsPresenter> implements TripsView {

	@BindView(R.id.toolbar)
	protected Toolbar toolbar;
	@BindView(R.id.trips_recycler_view)
	protected RecyclerView tripsRecyclerView;
	@BindView(R.id.trips_empty_layout)
	protected LinearLayout tripsEmptyLayout;

	/**
	 * Created in setupRecyclerView; showTripsSuccess relies on it being set.
	 */
	private TripRecyclerAdapter tripRecyclerAdapter;

	@NonNull
	@Override
	protected TripsPresenter createPresenter(@NonNull Context context) {
		return new TripsPresenter(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupToolbar();
		setupRecyclerView();
	}

	private void setupToolbar() {
		setSupportActionBar(toolbar);
		//noinspection ConstantConditions
		getSupportActionBar().setTitle(R.string.trips_title);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	private void setupRecyclerView() {
		tripRecyclerAdapter = new TripRecyclerAdapter();
		tripsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		tripsRecyclerView.setAdapter(tripRecyclerAdapter);
		// Only the trip id travels in the intent, and TripActivity fetches the full trip again
		// from it.
		tripRecyclerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<SmartTripList>() {

			@Override
			public void onItemClickListener(@NonNull View view, @NonNull SmartTripList tripList) {
				Intent intent = new Intent(TripsActivity.this, TripActivity.class);
				intent.putExtra(TripActivity.EXTRA_KEY_TRIP_ID, tripList.getTripId());
				startActivity(intent);
			}

		});
	}

	@Override
	public void showTripsSuccess(@NonNull List<SmartTripList> smartTrips) {
		// An empty result only reveals the placeholder and leaves the adapter's data untouched, so
		// rows set earlier are not cleared.
		if (smartTrips.isEmpty()) {
			tripsEmptyLayout.setVisibility(View.VISIBLE);
		} else {
			tripsEmptyLayout.setVisibility(View.GONE);
			tripRecyclerAdapter.setData(smartTrips);
		}
	}

	@Override
	public void showGenericError() {
		// The base class shows the error first, then finish closes this screen instead of leaving
		// an empty list.
		super.showGenericError();
		finish();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_trips;
	}

	@Override
	protected void tagScreenForAnalytics() {

	}

}
