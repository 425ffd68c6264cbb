/*
 * Puts the fragment's camera and gallery actions behind runtime permissions. Each
 * WithPermissionCheck method runs the action at once when every permission it needs is held;
 * otherwise it shows the fragment's rationale or requests the permissions under its own code.
 * onRequestPermissionsResult, called by the fragment, maps those codes back to the action or its
 * denied handler. The nested request classes let a rationale prompt resume or abandon the flow
 * later.
 */
package br.com.branelia.presentation.sign.view;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class SignUpOptionalFragmentPermissionsDispatcher {
  /**
   * These codes are the only link between a request and its result, so they must stay distinct
   * from each other and from any other request code the fragment uses.
   */
  private static final int REQUEST_SHOWCAMERA = 4;

  private static final int REQUEST_SHOWGALLERY = 5;

  /**
   * hasSelfPermissions needs every entry granted, so holding only CAMERA still leads to a request.
   */
  private static final String[] PERMISSION_SHOWCAMERA = new String[] {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final String[] PERMISSION_SHOWGALLERY = new String[] {"android.permission.READ_EXTERNAL_STORAGE"};

  private SignUpOptionalFragmentPermissionsDispatcher() {
  }

  static void showCameraWithPermissionCheck(@NonNull SignUpOptionalFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_SHOWCAMERA)) {
      target.showCamera();
    } else {
      // The rationale branch is taken when the system says an explanation should be shown, usually
      // after an earlier denial; otherwise the request goes straight out.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
        target.showRationaleCamera(new SignUpOptionalFragmentShowCameraPermissionRequest(target));
      } else {
        target.requestPermissions(PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
      }
    }
  }

  static void showGalleryWithPermissionCheck(@NonNull SignUpOptionalFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_SHOWGALLERY)) {
      target.showGallery();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWGALLERY)) {
        target.showRationaleExternalStorage(new SignUpOptionalFragmentShowGalleryPermissionRequest(target));
      } else {
        target.requestPermissions(PERMISSION_SHOWGALLERY, REQUEST_SHOWGALLERY);
      }
    }
  }

  static void onRequestPermissionsResult(@NonNull SignUpOptionalFragment target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWCAMERA:
      // Every grant result must be granted; one denial of the two camera permissions sends the
      // flow to showDeniedCamera.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.showCamera();
      } else {
        target.showDeniedCamera();
      }
      break;
      case REQUEST_SHOWGALLERY:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.showGallery();
      } else {
        target.showDeniedGallery();
      }
      break;
      // Unknown codes are ignored, so other results reaching the fragment pass through without
      // effect.
      default:
      break;
    }
  }

  private static final class SignUpOptionalFragmentShowGalleryPermissionRequest implements PermissionRequest {
    /**
     * A weak reference means a pending rationale does not keep a destroyed fragment alive.
     */
    private final WeakReference<SignUpOptionalFragment> weakTarget;

    private SignUpOptionalFragmentShowGalleryPermissionRequest(@NonNull SignUpOptionalFragment target) {
      this.weakTarget = new WeakReference<SignUpOptionalFragment>(target);
    }

    @Override
    public void proceed() {
      SignUpOptionalFragment target = weakTarget.get();
      // If the fragment has been collected, proceeding does nothing.
      if (target == null) return;
      target.requestPermissions(SignUpOptionalFragmentPermissionsDispatcher.PERMISSION_SHOWGALLERY, REQUEST_SHOWGALLERY);
    }

    @Override
    public void cancel() {
      SignUpOptionalFragment target = weakTarget.get();
      if (target == null) return;
      target.showDeniedGallery();
    }
  }

  /**
   * Same as the gallery request, but for the camera permissions and code 4.
   */
  private static final class SignUpOptionalFragmentShowCameraPermissionRequest implements PermissionRequest {
    private final WeakReference<SignUpOptionalFragment> weakTarget;

    private SignUpOptionalFragmentShowCameraPermissionRequest(@NonNull SignUpOptionalFragment target) {
      this.weakTarget = new WeakReference<SignUpOptionalFragment>(target);
    }

    @Override
    public void proceed() {
      SignUpOptionalFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(SignUpOptionalFragmentPermissionsDispatcher.PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
    }

    @Override
    public void cancel() {
      SignUpOptionalFragment target = weakTarget.get();
      if (target == null) return;
      target.showDeniedCamera();
    }
  }
}
