/*
 * Gates three OccurrenceActivity actions (phone call, camera and gallery) behind Android runtime
 * permission checks. Each ...WithPermissionCheck method runs the action at once if every
 * permission in its array is already held. Otherwise it asks the system; for camera and gallery it
 * first lets the activity show a rationale when the platform says one is due. The system's answer
 * must be passed to onRequestPermissionsResult, which matches the request code back to its action
 * and either runs it or calls the activity's denial handler. On the rationale path, the activity
 * gets a PermissionRequest whose proceed or cancel completes the same flow.
 */
package br.com.branelia.presentation.occurrence.view;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Permissions Dispatcher for OccurrenceActivity
 */
final class OccurrenceActivityPermissionsDispatcher
{
    /**
     * Each action pairs a permission array with its own request code. The codes must stay distinct
     * because onRequestPermissionsResult tells the answers apart only by code.
     */
    private static final String[] PERMISSION_CALLSERVICE = new String[]{Manifest.permission.CALL_PHONE};
    private static final int REQUEST_CALLSERVICE = 1;
    /**
     * The camera action needs both permissions. The library checks the whole array, so a single
     * missing grant sends the flow to the request or denial branch.
     */
    private static final String[] PERMISSION_SHOWCAMERA = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int REQUEST_SHOWCAMERA = 2;
    private static final String[] PERMISSION_SHOWGALLERY = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final int REQUEST_SHOWGALLERY = 3;

    /**
     * Holds only static helpers and is never instantiated.
     */
    private OccurrenceActivityPermissionsDispatcher()
    {
    }

    /**
     * Unlike camera and gallery, no rationale is offered here; the request goes straight to the
     * system.
     */
    static void callServiceWithPermissionCheck(@NonNull OccurrenceActivity target)
    {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CALLSERVICE))
        {
            target.callService();
        }
        else
        {
            ActivityCompat.requestPermissions(target, PERMISSION_CALLSERVICE, REQUEST_CALLSERVICE);
        }
    }

    static void showCameraWithPermissionCheck(@NonNull OccurrenceActivity target)
    {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERA))
        {
            target.showCamera();
        }
        else
        {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA))
            {
                target.showRationaleCamera(new OccurrenceActivityShowCameraPermissionRequest(target));
            }
            else
            {
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
            }
        }
    }

    static void showGalleryWithPermissionCheck(@NonNull OccurrenceActivity target)
    {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWGALLERY))
        {
            target.showGallery();
        }
        else
        {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWGALLERY))
            {
                target.showRationaleExternalStorage(new OccurrenceActivityShowGalleryPermissionRequest(target));
            }
            else
            {
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWGALLERY, REQUEST_SHOWGALLERY);
            }
        }
    }

    /**
     * Must be called from the activity's own permission-result callback, and any code not listed
     * here is ignored. A refused call request takes no further action, while a refused camera or
     * gallery request is reported through its denied handler.
     */
    static void onRequestPermissionsResult(@NonNull OccurrenceActivity target, int requestCode, int[] grantResults)
    {
        switch (requestCode)
        {
            case REQUEST_CALLSERVICE:
                if (PermissionUtils.verifyPermissions(grantResults))
                {
                    target.callService();
                }
                break;
            case REQUEST_SHOWCAMERA:
                if (PermissionUtils.verifyPermissions(grantResults))
                {
                    target.showCamera();
                }
                else
                {
                    target.showDeniedCamera();
                }
                break;
            case REQUEST_SHOWGALLERY:
                if (PermissionUtils.verifyPermissions(grantResults))
                {
                    target.showGallery();
                }
                else
                {
                    target.showDeniedGallery();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handed to the activity while a rationale is shown. The weak reference keeps this pending
     * object from holding the activity alive if it is destroyed before the user answers; in that
     * case proceed and cancel both do nothing.
     */
    private static final class OccurrenceActivityShowCameraPermissionRequest implements PermissionRequest
    {
        private final WeakReference<OccurrenceActivity> weakTarget;

        private OccurrenceActivityShowCameraPermissionRequest(@NonNull OccurrenceActivity target)
        {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed()
        {
            OccurrenceActivity target = weakTarget.get();

            if (target == null)
            {
                return;
            }

            // Uses the same request code as the direct path, so the answer lands in the same
            // switch case.
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
        }

        @Override
        public void cancel()
        {
            OccurrenceActivity target = weakTarget.get();

            if (target == null)
            {
                return;
            }

            target.showDeniedCamera();
        }
    }

    /**
     * Gallery counterpart of the camera request, with the same weak-reference behaviour.
     */
    private static final class OccurrenceActivityShowGalleryPermissionRequest implements PermissionRequest
    {
        private final WeakReference<OccurrenceActivity> weakTarget;

        private OccurrenceActivityShowGalleryPermissionRequest(@NonNull OccurrenceActivity target)
        {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed()
        {
            OccurrenceActivity target = weakTarget.get();

            if (target == null)
            {
                return;
            }

            ActivityCompat.requestPermissions(target, PERMISSION_SHOWGALLERY, REQUEST_SHOWGALLERY);
        }

        @Override
        public void cancel()
        {
            OccurrenceActivity target = weakTarget.get();

            if (target == null)
            {
                return;
            }

            target.showDeniedGallery();
        }
    }
}
