/*
 * Declares what a home-screen presenter can ask the UI to do: show trip state and the outcome of
 * occurrence creation, prompt or place calls to an emergency service, and update the badge,
 * address, map position, speed and orientation. It also covers showing location-permission
 * dialogs, and it inherits the shared view operations of BaseView.
 */
package br.com.branelia.presentation.home.view;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.branelia.presentation.base.view.BaseView;
import br.com.branelia.sdk.data.type.ServiceType;

public interface HomeView extends BaseView {
  void showLogoutSuccess();

  void startOccurrenceActivity();

  void showIsOnTrip();

  void showIsNotOnTrip();

  void showCreateOccurrenceSuccess();

  void showDeviceNotSupportGps();

  void callToServiceDialog(@NonNull ServiceType service);

  void callToService(@NonNull ServiceType service);

  void setBadgeState(@NonNull String text, boolean active);

  void setLocationAddress(@NonNull String address);

  /**
   * Both location setters accept null, so implementations must cope with having no position fix.
   */
  void setLocation(@Nullable Location location);

  void setSpeed(@Nullable Location location);

  void setMapOrientation();

  void showOccurrenceInformationDialog(@NonNull String occurrenceId, @NonNull ServiceType serviceType, boolean hasSpecialConditions);

  void showOccurrenceAlreadyActiveError();

  void showLocationPermissionRationaleDialog();

  void showLocationPermissionNeverAskAgainDialog();
}
