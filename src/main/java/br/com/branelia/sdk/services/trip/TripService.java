/*
 * Runs a bound service that detects when a driving trip starts and stops from location fixes, and
 * turns each fix during a trip into an event sent through TripController. Fixes from the GPS and
 * network providers go to LocationListener. It passes them to the registered TripServiceListener
 * objects and moves the DriverState machine: STOP, then CREATING_TRIP on a fast, accurate GPS fix,
 * DRIVING once creation succeeds, STOPPING when speed drops, and STOP again after a delay. The
 * built-in TripServiceCallback, registered in onCreate, builds each SmartEvent from the fix plus
 * the accelerometer and gyroscope samples buffered since the previous event. Crash-typed events
 * wait for a delayed check and may raise a notification whose delayed send stopCrashEvent can
 * cancel. All delayed work shares one Handler, which onDestroy clears.
 */
package br.com.branelia.sdk.services.trip;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import br.com.branelia.sdk.R;
import br.com.branelia.sdk.SmartCore;
import br.com.branelia.sdk.business.PlayerBusiness;
import br.com.branelia.sdk.business.TripBusiness;
import br.com.branelia.sdk.common.SmartException;
import br.com.branelia.sdk.controller.SmartControllerCallback;
import br.com.branelia.sdk.controller.TripController;
import br.com.branelia.sdk.data.model.SmartEvent;
import br.com.branelia.sdk.data.model.SmartSensor;
import br.com.branelia.sdk.data.model.SmartServiceNumber;
import br.com.branelia.sdk.data.type.EventType;
import br.com.branelia.sdk.receivers.CrashEventBroadcastReceiver;
import br.com.branelia.sdk.receivers.TripStartBroadcastReceiver;
import br.com.branelia.sdk.services.AbstractService;
import br.com.branelia.sdk.smart.Smart;
import br.com.branelia.sdk.smash.Smash;
import br.com.branelia.sdk.util.Device;
import br.com.branelia.sdk.util.Notification;
import br.com.fenlerel.sdk.sensor.SensorAPI;
import br.com.fenlerel.sdk.sensor.SensorException;
import br.com.fenlerel.sdk.sensor.SensorListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Tracking trip service.
 */
public class TripService extends AbstractService {

	private final static String TAG = TripService.class.getSimpleName();
	/**
	 * Read once when the class loads, so a later change to the setting has no effect in this
	 * process. Fixes with a reported accuracy above this value reach no listener and cause no
	 * state change.
	 */
	private final static float LOCATION_BEST_ACCURACY = PlayerBusiness.getInstance().getIntValue(PlayerBusiness.SETTINGS_LOCATION_ACCURACY);
	/**
	 * Used both to post the crash notification and, in CrashEventRunnable, to cancel it.
	 */
	public static final int CRASH_NOTIFICATION_ID = 8979;
	private SensorAPI sensorAPI;
	/**
	 * Latest reading of each sensor, kept between events so that every buffered sample can pair
	 * the newest accelerometer values with the newest gyroscope values.
	 */
	private float accx, accy, accz;
	private float gyrox, gyroy, gyroz;
	/**
	 * Both timestamps stay "0" until their sensor first reports.
	 */
	private String timestampGyro = "0";
	private String timestampAcc = "0";
	private static final int TRIP_NOTIFICATION_ID = 8978;

	private final IBinder iBinder = new LocalBinder();
	/**
	 * One listener per provider. Both are always registered and removed together, and the list is
	 * fixed in size.
	 */
	private final List<LocationListener> locationListeners = Arrays.asList(new LocationListener(LocationManager.GPS_PROVIDER)
			, new LocationListener(LocationManager.NETWORK_PROVIDER));
	private LocationManager locationManager;
	/**
	 * Starts in STOP, and onCreate then sets it from the stored trip state.
	 */
	private DriverState state = DriverState.STOP;
	/**
	 * Built lazily by getTripServiceListenerInstance. The method is synchronized, so only one
	 * callback instance is created.
	 */
	private volatile TripServiceListener tripServiceListener;
	private List<TripServiceListener> tripServiceListenerList = new ArrayList<>();
	/**
	 * Filled by the sensor callback and emptied each time TripServiceCallback builds an event, so
	 * each event carries the samples taken since the previous one.
	 */
	private List<SmartSensor> sensors = new ArrayList<>();

	/**
	 * The Handler uses the looper of the thread that constructs the service. Stop and crash
	 * runnables run there.
	 */
	private final Handler handlerScheduler = new Handler(message -> false);
	/**
	 * When the stop delay ends, this tells every listener the trip stopped. TripServiceCallback
	 * then calls stopTrip and stopTripLocal.
	 */
	private Runnable stopTripEventRunnable = this::sendOnTripStopEvents;

	/**
	 * Set from currentEvent at the start of each fix, so it holds the event built before the fix
	 * now being processed.
	 */
	private SmartEvent lastEvent;
	private SmartEvent currentEvent;
	/**
	 * Single instances reused for every crash. Each setEvent replaces the event held from a
	 * previous crash.
	 */
	private CrashEventRunnable crashEventRunnable = new CrashEventRunnable();
	private CrashMonitoringEventRunnable crashMonitoringEventRunnable = new CrashMonitoringEventRunnable();

	/**
	 * Copy of lastEvent taken when a crash-typed event is built. After the monitoring delay its
	 * speed is the baseline that the latest speed is compared with.
	 */
	private SmartEvent lastEventBeforeCrash;

	private synchronized TripServiceListener getTripServiceListenerInstance() {

		if (tripServiceListener == null) {
			tripServiceListener = new TripServiceCallback();
		}

		return tripServiceListener;
	}

	private void sendOnLocationChangedEvents(@NonNull final Location location) {

		for (final TripServiceListener listener : tripServiceListenerList) {

			// The check sits inside the loop, so an inaccurate fix is dropped for every listener,
			// including the built-in TripServiceCallback.
			if (location.getAccuracy() <= LOCATION_BEST_ACCURACY) {
				listener.onLocationChanged(location);
			}
		}
	}

	private void sendOnTripStartedEvents() {

		for (final TripServiceListener listener : tripServiceListenerList) {
			listener.onTripStarted();
		}
	}

	private void sendOnTripStopEvents() {

		for (final TripServiceListener listener : tripServiceListenerList) {
			listener.onTripStop();
		}
	}

	private void sendOnGpsProviderDisabled() {

		for (final TripServiceListener listener : tripServiceListenerList) {
			listener.onGpsProviderDisabled("We need your location so we can follow up on your travels");
		}
	}

	private void sendOnGpsProviderEnabled() {

		for (final TripServiceListener listener : tripServiceListenerList) {
			listener.onGpsProviderEnabled();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Without a user session nothing is set up: no location manager, no listener and no
		// tracking.
		if (Smart.userHasSession()) {
			this.locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			addTripServiceListener(getTripServiceListenerInstance());

			// Resumes the mode that was stored. A trip in progress gets on-trip tracking with
			// sensors. Otherwise off-trip tracking starts, which also starts TripSyncService.
			if (new TripBusiness().hasTripInProgress()) {
				startTrip();
			} else {
				stopTrip();
			}
		}
	}

	/**
	 * A new SensorAPI is built on each call, with only the sensors the device declares. If neither
	 * sensor is present, no sensor is added. On SensorException the error is logged and sensorAPI
	 * keeps its previous value, which may be null.
	 */
	private void requestSensorsUpdate() {

		try {
			PackageManager manager = getPackageManager();
			SensorAPI.Builder builder = new SensorAPI.Builder(this);

			if (manager.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER))
				builder.addSensor(Sensor.TYPE_ACCELEROMETER, SensorManager.SENSOR_DELAY_NORMAL);

			if (manager.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE))
				builder.addSensor(Sensor.TYPE_GYROSCOPE, SensorManager.SENSOR_DELAY_NORMAL);

			this.sensorAPI = builder
					.listener(
							new SensorListener() {
								public void onSensorChanged(SensorEvent event) {
									if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
										accx = event.values[0];
										accy = event.values[1];
										accz = event.values[2];
										timestampAcc = String.valueOf(event.timestamp);
									} else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
										gyrox = event.values[0];
										gyroy = event.values[1];
										gyroz = event.values[2];
										timestampGyro = String.valueOf(event.timestamp);
									}
									// One sample is appended per sensor event of either type. Each
									// sample holds the latest values of both sensors, so a
									// gyroscope event repeats the last accelerometer values.
									sensors.add(new SmartSensor(accx, accy, accz, timestampAcc, gyrox, gyroy, gyroz, timestampGyro));
								}

								public void onAccuracyChanged(Sensor sensor, int accuracy) {
									// Do Nothing
								}
							}
					).build();
			this.sensorAPI.init();
		}
		catch (SensorException e) {
			SmartCore.getLogger().e(TAG, "Error init SensorAPI: " + e);
		}
	}

	@Override
	public void onDestroy() {

		// Removes a pending stop and pending crash checks, so nothing runs after destruction.
		handlerScheduler.removeCallbacks(stopTripEventRunnable);
		handlerScheduler.removeCallbacks(crashMonitoringEventRunnable);
		handlerScheduler.removeCallbacks(crashEventRunnable);
		Notification.cancelNotification(this, TRIP_NOTIFICATION_ID);
		removeLocationUpdates();

		// Null when no trip has started since creation, or when building the SensorAPI failed the
		// first time.
		if (sensorAPI != null) sensorAPI.stop();
		// Passing true also removes any notification tied to foreground state.
		stopForeground(true);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return iBinder;
	}

	@Override
	protected @NonNull
	String getTag() {
		return TAG;
	}

	/**
	 * Cancels only the delayed send of a crash event that is already shown. The crash notification
	 * stays visible.
	 */
	public void stopCrashEvent() {

		if (crashEventRunnable != null) {
			handlerScheduler.removeCallbacks(crashEventRunnable);
		}
	}

	/**
	 * Duplicates, judged by equals, are ignored, so a listener is never notified twice per event.
	 */
	public void addTripServiceListener(@NonNull final TripServiceListener listener) {

		if (!tripServiceListenerList.contains(listener)) {
			tripServiceListenerList.add(listener);
		}
	}

	public void removeTripServiceListener(@NonNull final TripServiceListener listener) {

		if (tripServiceListenerList.contains(listener)) {
			tripServiceListenerList.remove(listener);
		}
	}

	/**
	 * Both providers get the same minimum interval and distance. A provider that fails, for
	 * example because location permission is missing, is logged and skipped, so the other can
	 * still deliver fixes.
	 */
	private void requestLocationUpdates(final long locationMinTime, final long locationMinDistance) {

		for (LocationListener locationListener : locationListeners) {
			try {
				locationManager.requestLocationUpdates(locationListener.getProvider(), locationMinTime,
						locationMinDistance, locationListener);
			}
			catch (SecurityException e) {
				Log.e(TAG, "Fail to request location update, ignore", e);
			}
			catch (Exception e) {
				Log.e(TAG, "Fail to request location update, ignore", e);
			}
		}
	}

	private void removeLocationUpdates() {

		for (LocationListener locationListener : locationListeners) {
			try {
				locationManager.removeUpdates(locationListener);
			}
			catch (Exception e) {
				Log.e(TAG, "Fail to remove location provider, ignore", e);
			}
		}
	}

	/**
	 * The ongoing notification cannot be swiped away. Tapping it broadcasts the client package
	 * name joined to ACTION_TRIP_START. FLAG_CANCEL_CURRENT replaces any earlier PendingIntent
	 * with the same action and request code 0.
	 */
	private void showMonitoringNotification() {

		Intent notifyIntent = new Intent();
		notifyIntent.setAction(PlayerBusiness.getInstance().clientPackageName() + TripStartBroadcastReceiver.ACTION_TRIP_START);
		PendingIntent notifyPendingIntent = PendingIntent.getBroadcast(this, 0,
				notifyIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		NotificationCompat.Builder builder = Notification.getBuilder(this, "channel_high",
				NotificationManager.IMPORTANCE_HIGH);
		builder.setOngoing(true)
				.setContentIntent(notifyPendingIntent)
				.setContentTitle(getString(R.string.SDK_CORE_emergencia_secure_tracking_trip_title))
				.setContentText(getString(R.string.SDK_CORE_emergencia_secure_tracking_trip_text))
				.setSmallIcon(R.drawable.ic_stat_secure)
				.setColor(ContextCompat.getColor(this, android.R.color.holo_green_dark));

		android.app.Notification notification = builder.build();
		// Sound and vibration are added to the built notification's defaults.
		notification.defaults |= android.app.Notification.DEFAULT_SOUND;
		notification.defaults |= android.app.Notification.DEFAULT_VIBRATE;

		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(TRIP_NOTIFICATION_ID, notification);
	}

	/**
	 * Shows the crash prompt with two buttons and schedules the delayed send of the event. The two
	 * PendingIntents share request code 0 but differ in action, so each button keeps its own
	 * broadcast.
	 */
	private void showCrashEventNotification(@NonNull final SmartEvent event) {

		Intent intentPositive = new Intent();
		intentPositive.setAction(PlayerBusiness.getInstance().clientPackageName() + CrashEventBroadcastReceiver.ACTION_EVENT_CRASH_POSITIVE_STATE);
		PendingIntent piPositive =
				PendingIntent.getBroadcast(
						this,
						0,
						intentPositive,
						PendingIntent.FLAG_CANCEL_CURRENT);

		Intent intentNegative = new Intent();
		intentNegative.setAction(PlayerBusiness.getInstance().clientPackageName() + CrashEventBroadcastReceiver.ACTION_EVENT_CRASH_NEGATIVE_STATE);
		PendingIntent piNegative =
				PendingIntent.getBroadcast(
						this,
						0,
						intentNegative,
						PendingIntent.FLAG_CANCEL_CURRENT);

		NotificationCompat.Action acceptAction =
				new NotificationCompat.Action.Builder(R.drawable.ic_good, "Bem",
						piPositive).build();

		NotificationCompat.Action rejectAction =
				new NotificationCompat.Action.Builder(R.drawable.ic_bad, "Machucado",
						piNegative).build();

		NotificationCompat.Builder builder = Notification.getBuilder(this, "channel_high",
				NotificationManager.IMPORTANCE_HIGH);
		builder.setOngoing(true)
				.setContentTitle(getString(R.string.SDK_CORE_emergencia_crash_event_title))
				.setContentText(getString(R.string.SDK_CORE_emergencia_crash_event_text))
				.setSmallIcon(R.drawable.ic_stat_crash)
				.addAction(acceptAction)
				.addAction(rejectAction)
				.setColor(ContextCompat.getColor(this, android.R.color.holo_red_dark));

		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		android.app.Notification notification = builder.build();
		notification.defaults |= android.app.Notification.DEFAULT_SOUND;
		notification.defaults |= android.app.Notification.DEFAULT_VIBRATE;

		mNotificationManager.notify(CRASH_NOTIFICATION_ID, notification);

		// Single shared runnable: setEvent replaces any held event, and a pending run is replaced.
		// Unless stopCrashEvent cancels it, the event is sent once when the delay ends.
		crashEventRunnable.setEvent(event);
		handlerScheduler.removeCallbacks(crashEventRunnable);
		handlerScheduler.postDelayed(crashEventRunnable, PlayerBusiness.getInstance().getIntValue(PlayerBusiness.SETTINGS_CRASH_EVENT_VALIDATE_DELAY));
	}

	/**
	 * Order matters. Sensors start and the notification shows, then the off-trip location
	 * registration is dropped before the on-trip interval and distance are registered. State
	 * becomes DRIVING last.
	 */
	private void startTrip() {

		requestSensorsUpdate();
		showMonitoringNotification();
		removeLocationUpdates();

		final long locationMinTime =
				PlayerBusiness.getInstance().getIntValue(PlayerBusiness.SETTINGS_TRACKING_TIME_ON_TRIP);

		final long locationMinDistance =
				PlayerBusiness.getInstance().getIntValue(PlayerBusiness.SETTINGS_TRACKING_MIN_DISTANCE_ON_TRIP);

		requestLocationUpdates(locationMinTime, locationMinDistance);
		state = DriverState.DRIVING;
	}

	/**
	 * Reverses startTrip: the notification is removed, location switches to the off-trip settings,
	 * sensors stop and state returns to STOP. Then TripSyncService is started as a foreground
	 * service to upload the trip.
	 */
	private void stopTrip() {

		Notification.cancelNotification(this, TRIP_NOTIFICATION_ID);
		removeLocationUpdates();

		final long locationMinTime =
				PlayerBusiness.getInstance().getIntValue(PlayerBusiness.SETTINGS_TRACKING_TIME_OFF_TRIP);

		final long locationMinDistance =
				PlayerBusiness.getInstance().getIntValue(PlayerBusiness.SETTINGS_TRACKING_MIN_DISTANCE_OFF_TRIP);

		requestLocationUpdates(locationMinTime, locationMinDistance);

		if (sensorAPI != null) sensorAPI.stop();
		state = DriverState.STOP;
		ContextCompat.startForegroundService(Smash.getInstance().getSmartContext(), new Intent(getApplicationContext(), TripSyncService.class));
	}

	/**
	 * Places a direct phone call to the number. It returns silently when CALL_PHONE is not
	 * granted. checkSelfPermission needs API 23, which is why the method is marked for that level.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public void callService(String number) {

		Intent intent = new Intent(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + number));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
			return;
		}

		startActivity(intent);
	}

	/**
	 * Hands bound clients the service object itself, so they can add listeners or call
	 * stopCrashEvent.
	 */
	public final class LocalBinder extends Binder {
		public TripService getServiceInstance() {
			return TripService.this;
		}
	}

	/**
	 * STOP means no trip. CREATING_TRIP waits for the TripController.createTrip result. DRIVING
	 * means tracking is on, and STOPPING means a delayed stop is pending.
	 */
	private enum DriverState {
		DRIVING, STOP, STOPPING, CREATING_TRIP;
	}

	private final class LocationListener implements android.location.LocationListener {

		private final String provider;

		LocationListener(@NonNull final String provider) {
			this.provider = provider;
		}

		String getProvider() {
			return provider;
		}

		@Override
		public void onLocationChanged(@NonNull Location location) {

			lastEvent = currentEvent;

			applyLocationsEvents(location);
		}

		private void applyLocationsEvents(@NonNull Location location) {

			sendOnLocationChangedEvents(location);

			// While a trip is being created, fixes still reach the listeners but cause no
			// transition until CreateTripListener answers.
			if (!DriverState.CREATING_TRIP.equals(state)) {
				// Only an accurate GPS fix can start a trip, never a network fix. The speed from
				// TripHelper.convertToKmH must exceed the start trigger, and state must be STOP.
				// Example: trigger 20, speed 25 moves to CREATING_TRIP and requests a trip.
				if (location.getProvider().equals(LocationManager.GPS_PROVIDER) &&
						location.getAccuracy() <= LOCATION_BEST_ACCURACY &&
						TripHelper.convertToKmH(location.getSpeed()) >
								PlayerBusiness.getInstance().getIntValue(PlayerBusiness.SETTINGS_TRIP_START_SPEED_TRIGGER) &&
						state == DriverState.STOP) {

					state = DriverState.CREATING_TRIP;
					TripController.createTrip(new CreateTripListener());
				}

				// Fixes from either provider count here. Example with stop trigger 10: speed 5
				// while DRIVING moves to STOPPING and schedules the stop, and a later 15 moves
				// back to DRIVING and cancels it. A speed of exactly 10 changes neither state.
				// Since this branch needs DRIVING, only one stop is ever pending.
				if (state == DriverState.DRIVING && location.getAccuracy() <= LOCATION_BEST_ACCURACY &&
						TripHelper.convertToKmH(location.getSpeed()) <
								PlayerBusiness.getInstance().getIntValue(PlayerBusiness.SETTINGS_TRIP_STOP_SPEED_TRIGGER)) {

					state = DriverState.STOPPING;
					handlerScheduler.postDelayed(stopTripEventRunnable, PlayerBusiness.getInstance().getIntValue(PlayerBusiness.SETTINGS_STOP_TRIP_DELAY_TIME));
				} else if (state == DriverState.STOPPING && location.getAccuracy() <= LOCATION_BEST_ACCURACY &&
						TripHelper.convertToKmH(location.getSpeed()) >
								PlayerBusiness.getInstance().getIntValue(PlayerBusiness.SETTINGS_TRIP_STOP_SPEED_TRIGGER)) {

					state = DriverState.DRIVING;
					handlerScheduler.removeCallbacks(stopTripEventRunnable);
				}
			}
		}

		@Override
		public void onProviderDisabled(String provider) {

			// Only the GPS provider matters. Turning it off during a trip, even while a stop is
			// pending, ends the trip at once.
			if (provider.equals(LocationManager.GPS_PROVIDER)) {
				sendOnGpsProviderDisabled();

				if (DriverState.DRIVING.equals(state) || DriverState.STOPPING.equals(state)) {
					// The pending delayed stop is dropped, so it cannot end a later trip.
					handlerScheduler.removeCallbacks(stopTripEventRunnable);
					stopTrip();
					new TripBusiness().stopTripLocal();
				}
			}
		}

		@Override
		public void onProviderEnabled(String provider) {

			if (provider.equals(LocationManager.GPS_PROVIDER)) {
				sendOnGpsProviderEnabled();
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

			Log.i(TAG, "onStatusChanged: " + provider + " " + convertProviderStatus(status));
		}

		/**
		 * Unknown status codes map to an empty string, so the log line ends blank.
		 */
		private String convertProviderStatus(int status) {

			switch (status) {
				case LocationProvider.AVAILABLE:
					return "AVAILABLE";

				case LocationProvider.OUT_OF_SERVICE:
					return "OUT_OF_SERVICE";

				case LocationProvider.TEMPORARILY_UNAVAILABLE:
					return "TEMPORARILY_UNAVAILABLE";

				default:
					return "";
			}
		}
	}

	/**
	 * On success the listeners get onTripStarted, and TripServiceCallback calls startTrip to enter
	 * DRIVING. On failure state returns to STOP, so the next fast GPS fix tries again. The Boolean
	 * result is not read.
	 */
	private class CreateTripListener implements SmartControllerCallback<Boolean> {

		@Override
		public void success(@NonNull Boolean data) {

			SmartCore.getLogger().d(TAG, "Create trip success");
			sendOnTripStartedEvents();
		}

		@Override
		public void failure(@NonNull SmartException e) {

			SmartCore.getLogger().e(TAG, "Error creating trip: " + e);
			state = DriverState.STOP;
		}
	}

	/**
	 * Runs after the validate delay unless stopCrashEvent cancels it. It removes the crash
	 * notification and sends the event with its crash type unchanged.
	 */
	private class CrashEventRunnable implements Runnable {

		SmartEvent event;

		public void setEvent(@NonNull final SmartEvent event) {
			this.event = event;
		}

		@Override
		public void run() {

			Notification.cancelNotification(TripService.this, CRASH_NOTIFICATION_ID);

			if (event != null) {
				TripController.sendEvent(event, new EventTripListener());
			}
		}
	}

	/**
	 * Runs after the monitoring delay to decide whether a crash-typed event stands.
	 */
	private class CrashMonitoringEventRunnable implements Runnable {

		SmartEvent crashEvent;

		public void setEvent(@NonNull final SmartEvent event) {
			this.crashEvent = event;
		}

		@Override
		public void run() {

			// A crash is confirmed only if the crash fix was above the crash event speed trigger
			// and the latest fix is both slower than the fix before the crash and below the
			// current speed trigger. Example: triggers 30, before 60, crash 55, latest 5 shows the
			// notification. Otherwise the event is sent as BREAKING.
			if (crashEvent != null && lastEventBeforeCrash != null && currentEvent != null &&
					crashEvent.getVelocity() > PlayerBusiness.getInstance().getIntValue(PlayerBusiness.SETTINGS_CRASH_EVENT_SPEED_TRIGGER) &&
					currentEvent.getVelocity() < lastEventBeforeCrash.getVelocity() &&
					currentEvent.getVelocity() < PlayerBusiness.getInstance().getIntValue(PlayerBusiness.SETTINGS_CRASH_CURRENT_SPEED_TRIGGER)) {

				// Shows the prompt and schedules CrashEventRunnable. Unless cancelled, the event
				// is then sent as a crash.
				showCrashEventNotification(crashEvent);
			} else if (crashEvent != null) {
				// Also reached when the pre-crash or current event is missing. In that case the
				// event is sent as BREAKING, not as a crash.
				crashEvent.setType(EventType.BREAKING.getName());
				TripController.sendEvent(crashEvent, new EventTripListener());
			}
		}
	}

	/**
	 * Any event reply, not only a crash reply, that carries a service number leads straight to
	 * callService and places a phone call.
	 */
	private class EventTripListener implements SmartControllerCallback<SmartServiceNumber> {

		@Override
		public void success(@Nullable SmartServiceNumber data) {

			SmartCore.getLogger().d(TAG, "Event send success");

			if (data != null && data.getServiceNumber() != null) {
				callService(data.getServiceNumber());
			}
		}

		@Override
		public void failure(@NonNull SmartException e) {

			SmartCore.getLogger().e(TAG, "Error sending event: " + e);
		}
	}

	/**
	 * The service's own listener. It builds and sends events, and runs the start and stop changes
	 * that the listener events announce.
	 */
	private class TripServiceCallback implements TripServiceListener {

		@Override
		public void onGpsProviderDisabled(@NonNull String message) {
			SmartCore.getLogger().d(TAG, "GPS provider disabled: " + message);
		}

		@Override
		public void onGpsProviderEnabled() {
			SmartCore.getLogger().d(TAG, "GPS provider enabled");
		}

		@Override
		public void onLocationChanged(@NonNull final Location location) {

			// Events are built in every state but STOP, including CREATING_TRIP and STOPPING.
			if (state != DriverState.STOP) {
				// Takes a copy so the event keeps its samples after the shared buffer is cleared
				// below. Each sample goes into only one event.
				final List<SmartSensor> sensors = new ArrayList<>(TripService.this.sensors);
				final String eventType = TripHelper.createEventTypeBySensors(sensors);

				// The event holds latitude, longitude, the converted speed, battery level, the
				// type derived from the samples, the fix time formatted and in raw milliseconds,
				// and the samples.
				SmartEvent event = new SmartEvent(location.getLatitude(), location.getLongitude(),
						TripHelper.convertToKmH(location.getSpeed()), Device.getBatteryLevel(TripService.this),
						eventType, br.com.branelia.sdk.util.Date.convertDateToStringFormat(new Date(location.getTime())),
						String.valueOf(location.getTime()), sensors);

				currentEvent = event;

				// A crash-typed event is not sent now. It is held for the delayed check, with the
				// previous event saved as the speed baseline.
				if (EventType.CRASH.getName().equals(event.getType())) {
					lastEventBeforeCrash = lastEvent;
					crashMonitoringEventRunnable.setEvent(event);
					// A crash check still pending is replaced, so the shared runnable runs once.
					handlerScheduler.removeCallbacks(crashMonitoringEventRunnable);
					handlerScheduler.postDelayed(crashMonitoringEventRunnable,
							PlayerBusiness.getInstance().getIntValue(PlayerBusiness.SETTINGS_CRASH_MONITORING_DELAY));
				} else {
					TripController.sendEvent(event, new EventTripListener());
				}
				// Clears the buffer only after the copy is handed to the event. Samples that
				// arrive between the copy and the clear are dropped.
				TripService.this.sensors.clear();
			}
		}

		@Override
		public void onTripStarted() {
			// Reached after createTrip succeeds, through sendOnTripStartedEvents.
			startTrip();
		}

		@Override
		public void onTripStop() {
			// Reached from the delayed stop runnable. stopTripLocal then records the end in
			// TripBusiness.
			stopTrip();
			new TripBusiness().stopTripLocal();
		}
	}
}
