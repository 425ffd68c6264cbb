/*
 * Callbacks for the outcomes of a permission check; each non-granted outcome receives an app name.
 */
package br.com.fenlerel.sdk.location;

import androidx.annotation.NonNull;

public interface LocationSdkPermission {

     void onPermissionsGranted();

     void onPermissionDenied(@NonNull String appName);

     void onShouldRequestPermissionRationale(@NonNull String appName);

     void onNeverAskAgain(@NonNull String appName);
}
