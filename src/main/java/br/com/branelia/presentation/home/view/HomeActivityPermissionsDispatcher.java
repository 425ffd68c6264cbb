/*
 * Gates the home screen's call action behind the CALL_PHONE runtime permission.
 * callServiceWithPermissionCheck calls HomeActivity.callService at once if the permission is held,
 * and otherwise asks the system for it. The system's answer then goes to
 * onRequestPermissionsResult, which either makes the call or shows the denial message.
 */
package br.com.branelia.presentation.home.view;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class HomeActivityPermissionsDispatcher {
  private static final int REQUEST_CALLSERVICE = 0;

  private static final String[] PERMISSION_CALLSERVICE = new String[] {
      "android.permission.CALL_PHONE"};

  private HomeActivityPermissionsDispatcher() {
  }

  static void callServiceWithPermissionCheck(@NonNull HomeActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CALLSERVICE)) {
      target.callService();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_CALLSERVICE, REQUEST_CALLSERVICE);
    }
  }

  static void onRequestPermissionsResult(@NonNull HomeActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      // Request code 0 matches the reply to the request made above; any other code falls to the
      // default branch and is ignored.
      case REQUEST_CALLSERVICE:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.callService();
      } else {
        target.showOnPermissionDenied();
      }
      break;
      default:
      break;
    }
  }
}
