package br.com.fenlerel.sdk.location;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import androidx.annotation.NonNull;

/**
 * Asks the user to switch the GPS provider on, through the system's location settings. At most
 * one dialog is shown at a time.
 */
public final class GpsProviderEnableDialog {

    /**
     * Request code of the location settings screen; its result arrives in the activity's
     * onActivityResult with this code, whatever the user did there.
     */
    public static final int REQUEST_CHECK_SETTINGS = 1002;

    private static AlertDialog dialog;

    private GpsProviderEnableDialog() {
    }

    /**
     * Shows the dialog unless one is already showing. Its positive button opens the location
     * settings for a result; the negative one only closes it.
     */
    public static void enableGpsProvider(@NonNull final Activity activity) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        dialog = new AlertDialog.Builder(activity)
                .setTitle("GPS desligado")
                .setMessage("Ative a localização (GPS) do aparelho para acompanharmos suas viagens.")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CHECK_SETTINGS);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
    }

    /**
     * Closes the dialog, if any, and drops the reference to it and its activity. Safe to call when
     * nothing was shown.
     */
    public static void disconnect() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
