/*
 * Turns a camera or gallery result into an image file in the cache folder plus a size-capped
 * bitmap. The caller starts one of the two intents, and the activity later forwards its result
 * here. The request code decides whether the camera's bitmap is compressed to a file or the picked
 * content is copied byte for byte. Either way the file is decoded again, so its longer side stays
 * at most 1024 pixels, before the listener gets its path and bitmap. The permission helpers show
 * dialogs that either resume or cancel a PermissionRequest, or send the user to the app's settings
 * page.
 */
package br.com.branelia.mechanism.camera;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import br.com.branelia.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import permissions.dispatcher.PermissionRequest;

/**
 * Takes a picture with the camera app or picks one from the gallery, both started from the
 * activity, so the activity must hand its onActivityResult on. The image is saved as a JPEG file
 * in the app's cache folder; its path and bitmap go to the RetrieveImageListener. Results with
 * other request codes, or not RESULT_OK, are ignored.
 */
public class CameraManager {

    /**
     * Log tag for read and write failures caught in onActivityResult.
     */
    private static final String TAG = "CameraManager";

    /**
     * These codes are how onActivityResult tells the two flows apart. Any result the activity
     * forwards with one of them is handled here, so the activity's other requests must use
     * different codes.
     */
    private static final int REQUEST_CODE_CAMERA = 6001;
    private static final int REQUEST_CODE_GALLERY = 6002;

    /**
     * Largest side, in pixels, of the bitmap handed to the listener; larger images are scaled down
     * by powers of two.
     */
    private static final int MAX_BITMAP_SIDE = 1024;

    /**
     * Used to start the intents and to reach the cache folder, the content resolver and the
     * dialogs.
     */
    private final Activity activity;

    /**
     * Null until set. While null, results are still written to a file, but no one is told.
     */
    private RetrieveImageListener retrieveImageListener;

    public CameraManager(@NonNull Activity activity) {
        this.activity = activity;
    }

    public void setRetrieveImageListener(@NonNull RetrieveImageListener retrieveImageListener) {
        this.retrieveImageListener = retrieveImageListener;
    }

    /**
     * Without EXTRA_OUTPUT the camera app returns its picture as a bitmap in the "data" extra.
     */
    public void startAndroidCamera() {
        // The result goes to the activity's onActivityResult with REQUEST_CODE_CAMERA and must be
        // forwarded here.
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_CAMERA);
    }

    public void startAndroidGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Falls back to any content picker when no gallery app answers ACTION_PICK.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            // An image MIME type keeps the fallback picker limited to images.
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        }
        activity.startActivityForResult(intent, REQUEST_CODE_GALLERY);
    }

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A cancelled pick, or a result with no intent, leaves no file and makes no listener call.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }

        try {
            File file;
            if (requestCode == REQUEST_CODE_CAMERA) {
                Bundle extras = data.getExtras();
                // The bitmap travels inside the result intent's extras under the "data" key. A
                // missing extra ends the flow quietly.
                Bitmap bitmap = extras != null ? (Bitmap) extras.get("data") : null;
                if (bitmap == null) {
                    return;
                }
                // File names come from the current time in milliseconds, so each call gets a new
                // file in the cache folder.
                file = createImageFile();
                OutputStream outputStream = new FileOutputStream(file);
                try {
                    // JPEG at quality 90. The finally block closes the file even if compress
                    // throws.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                } finally {
                    outputStream.close();
                }
            } else if (requestCode == REQUEST_CODE_GALLERY) {
                Uri uri = data.getData();
                if (uri == null) {
                    return;
                }
                file = createImageFile();
                // The picked content is copied as is, so the file holds whatever format that
                // content has. decode reads any format BitmapFactory supports.
                copy(uri, file);
            } else {
                return;
            }

            // The file is decoded again instead of reusing the camera bitmap. That way both flows
            // pass through the same size cap.
            Bitmap bitmap = decode(file);
            // decode gives null when the file is not a readable image. Then the listener is not
            // called.
            if (bitmap != null && retrieveImageListener != null) {
                retrieveImageListener.onRetrieveImagePath(file.getAbsolutePath(), bitmap);
            }
        } catch (IOException e) {
            // Failures while writing or copying are only logged. The caller gets no callback and
            // no error.
            Log.e(TAG, "Image could not be read", e);
        }
    }

    @NonNull
    private File createImageFile() {
        return new File(activity.getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    private void copy(@NonNull Uri uri, @NonNull File file) throws IOException {
        // The content resolver can return null instead of a stream. Turning that into an
        // IOException sends it to the same log path as other read failures.
        InputStream inputStream = activity.getContentResolver().openInputStream(uri);
        if (inputStream == null) {
            throw new IOException("No stream for " + uri);
        }
        // The nested try blocks close the input stream even when opening the output file fails.
        try {
            OutputStream outputStream = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read;
                // read returns -1 at the end of the stream. Only the count actually read is
                // written, because the last chunk is usually shorter than the buffer.
                while ((read = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, read);
                }
            } finally {
                outputStream.close();
            }
        } finally {
            inputStream.close();
        }
    }

    @Nullable
    private Bitmap decode(@NonNull File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);

        int sampleSize = 1;
        // The sample size doubles until the longer side fits. Example: a 4000x3000 image gives
        // 4000, then 2000, then 1000, so sampleSize is 4 and the result is about 1000x750. For an
        // unreadable file the sizes are not positive, the loop does not run, and the second decode
        // returns null.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_BITMAP_SIDE) {
            sampleSize *= 2;
        }
        // A fresh Options object clears inJustDecodeBounds, so this pass really decodes pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    public void showRequestProceedCamera(@NonNull PermissionRequest request) {
        showRequestProceed(R.string.camera_permission_rationale, request);
    }

    public void showRequestProceedStorage(@NonNull PermissionRequest request) {
        showRequestProceed(R.string.storage_permission_rationale, request);
    }

    public void showSettingsCamera() {
        showSettings(R.string.camera_permission_denied);
    }

    public void showSettingsStorage() {
        showSettings(R.string.storage_permission_denied);
    }

    /**
     * OK asks for the permissions again; Cancel, or closing the dialog, gives up.
     */
    private void showRequestProceed(@StringRes int message, @NonNull final PermissionRequest request) {
        // Exactly one of the three handlers settles the request. A button press dismisses the
        // dialog rather than cancelling it, so onCancel fires only for back presses or outside
        // touches.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.permission_title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        request.cancel();
                    }
                })
                .show();
    }

    /**
     * The settings button opens this app's page in the system settings, where the permission can
     * be granted.
     */
    private void showSettings(@StringRes int message) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.permission_title)
                .setMessage(message)
                .setPositiveButton(R.string.permission_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A "package:" URI with this app's package name opens its detail page in
                        // the system settings.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Called synchronously from onActivityResult, so the copy and decode have already run on that
     * same thread before this call.
     */
    public interface RetrieveImageListener {
        void onRetrieveImagePath(@NonNull String path, @NonNull Bitmap bitmap);
    }
}
