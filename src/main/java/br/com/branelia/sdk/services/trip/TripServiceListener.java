package br.com.branelia.sdk.services.trip;

import android.location.Location;

import androidx.annotation.NonNull;

/**
 * Trip listener.
 */
public interface TripServiceListener {

	/**
	 * GPS provider disabled.
	 *
	 * @param message Warn.
	 */
	void onGpsProviderDisabled(@NonNull final String message);

	/**
	 * GPS provider enabled.
	 */
	void onGpsProviderEnabled();

	/**
	 * Location changed.
	 * Called periodically regardless of trip status.
	 */
	void onLocationChanged(@NonNull final Location location);

	/**
	 * Trip started.
	 */
	void onTripStarted();

	/**
	 * Trip stopped.
	 */
	void onTripStop();
}
