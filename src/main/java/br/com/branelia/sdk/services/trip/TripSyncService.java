/*
 * Uploads stored trip events whenever an allowed internet connection appears.
 * ConnectionStateMonitor, started in onCreate, reports connections to InternetCallback, which
 * queues a sync task when that connection type is enabled in settings. Each task asks
 * TripController for the next trip id and sends that trip's events. A successful send queues
 * another task, so trips go one at a time. A failed id request stops the service, while a failed
 * send ends the chain until the next connection report. onDestroy stops monitoring and shuts the
 * executor.
 */
package br.com.branelia.sdk.services.trip;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.branelia.sdk.business.PlayerBusiness;
import br.com.branelia.sdk.common.SmartException;
import br.com.branelia.sdk.controller.SmartControllerCallback;
import br.com.branelia.sdk.controller.TripController;
import br.com.branelia.sdk.services.AbstractService;
import br.com.branelia.sdk.services.connection.ConnectionStateMonitor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Trip sync service (to send all trip event).
 */
public class TripSyncService extends AbstractService {

	private static final String TAG = TripSyncService.class.getSimpleName();

	private final IBinder iBinder = new LocalBinder();
	/**
	 * One thread, so sync tasks run one at a time in the order queued.
	 */
	private final ExecutorService executor =
			Executors.newSingleThreadExecutor(runnable -> new Thread(runnable, "TripSyncServiceExecutorThread"));

	private final ConnectionStateMonitor connectionStateMonitor =
			new ConnectionStateMonitor(this, new InternetCallback());

	@Override
	protected @NonNull
	String getTag() {
		return TAG;
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return iBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		connectionStateMonitor.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		connectionStateMonitor.stop();
		// Under the same lock as createSyncTask, so no task is submitted after the shutdown.
		synchronized (this) {
			executor.shutdown();
		}
	}

	/**
	 * Synchronized with the shutdown in onDestroy, so the isShutdown check and the submit cannot
	 * be split by a shutdown. Each task first calls handleSleepMode and then requests the next
	 * trip id, and the callbacks decide whether another task follows.
	 */
	private synchronized void createSyncTask() {
		if (!executor.isShutdown()) {
			executor.execute(() -> {

				handleSleepMode();
				TripController.nextTripId(new NextTripIdCallback());
			});
		}
	}

	private class NextTripIdCallback
			implements SmartControllerCallback<String> {

		@Override
		public void success(@NonNull String data) {
			TripController.sendEvent(data, new TripControllerSendAllEventsCallback());
		}

		@Override
		public void failure(@NonNull SmartException e) {
			// stopSelf leads to onDestroy, which stops monitoring and shuts the executor.
			TripSyncService.this.stopSelf();
		}
	}

	private class TripControllerSendAllEventsCallback
			implements SmartControllerCallback<Boolean> {

		@Override
		public void success(@NonNull Boolean data) {
			createSyncTask(); // continue with the next pending trip id
		}

		/**
		 * No new task is queued. Syncing resumes only on the next connection report.
		 */
		@Override
		public void failure(@NonNull SmartException e) {
			// Do nothing
		}
	}

	private class InternetCallback implements ConnectionStateMonitor.InternetCallback {

		@Override
		public void onInternetConnectionEnabled(int connectionType) {

			// Wi-Fi needs SETTINGS_SYNC_WIFI, and mobile needs the boolean stored under the
			// literal key "SETTINGS_SYNC_3G". Any other connection type never starts a sync.
			if (ConnectivityManager.TYPE_WIFI == connectionType &&
					PlayerBusiness.getInstance().getBooleanValue(PlayerBusiness.SETTINGS_SYNC_WIFI)) {
				createSyncTask();
			} else if (connectionType == ConnectivityManager.TYPE_MOBILE &&
					PlayerBusiness.getInstance().getBooleanValue("SETTINGS_SYNC_3G")) {
				createSyncTask();
			}
		}
	}

	/**
	 * Gives bound clients the service object itself.
	 */
	public final class LocalBinder extends Binder {

		public TripSyncService getServiceInstance() {
			return TripSyncService.this;
		}
	}
}
