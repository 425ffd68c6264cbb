/*
 * Shows one emergency occurrence on a map, with its details in a bottom sheet, and lets the user
 * call the service, cancel the occurrence, or add messages and images to it. The presenter drives
 * the screen through the view callbacks: showOccurrence fills the views and stores serviceType and
 * lastLocation, which the call and recenter actions read later. The map arrives asynchronously
 * through OnMapReadyListener, which sets googleMap for showOccurrence and setMapCamera to use.
 * Permission-gated actions pass through the generated OccurrenceActivityPermissionsDispatcher.
 * Picked images come back from cameraManager through RetrieveImageListenerImpl, which hands them
 * to the presenter, so onActivityResult and onRequestPermissionsResult must both be forwarded.
 */
package br.com.branelia.presentation.occurrence.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.branelia.R;
import br.com.branelia.mechanism.camera.CameraManager;
import br.com.branelia.presentation.base.view.BaseActivity;
import br.com.branelia.presentation.occurrence.presenter.OccurrencePresenter;
import br.com.branelia.presentation.occurrence.view.adapter.OccurrenceImageRecyclerAdapter;
import br.com.branelia.presentation.occurrence.view.adapter.OccurrenceMessageRecyclerAdapter;
import br.com.branelia.sdk.data.model.SmartCancel;
import br.com.branelia.sdk.data.model.SmartImage;
import br.com.branelia.sdk.data.model.SmartMessage;
import br.com.branelia.sdk.data.model.SmartOccurrence;
import br.com.branelia.sdk.data.type.CancelType;
import br.com.branelia.sdk.data.type.ServiceType;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class OccurrenceActivity extends BaseActivity<OccurrencePresenter> implements OccurrenceView {

    /**
     * Used both when the occurrence is first shown and when the user recenters, so both views
     * frame the pin at the same scale.
     */
    private static final int DEFAULT_ZOOM_LEVEL = 17;

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.bottom_sheet)
    protected NestedScrollView bottomSheet;
    @BindView(R.id.recenter_button)
    protected FloatingActionButton recenterButtonView;

    @BindView(R.id.service_type_text_view)
    protected TextView serviceTypeTextView;
    @BindView(R.id.service_number_text_view)
    protected TextView serviceNumberTextView;

    @BindView(R.id.breathing_state_image_view)
    protected ImageView breathingStateImageView;
    @BindView(R.id.breathing_state_text_view)
    protected TextView breathingStateTextView;

    @BindView(R.id.respond_state_image_view)
    protected ImageView respondStateImageView;
    @BindView(R.id.respond_state_text_view)
    protected TextView respondStateTextView;

    @BindView(R.id.image_title)
    protected TextView imageTitle;
    @BindView(R.id.image_occurrence_recycler_view)
    protected RecyclerView imageOccurrenceRecyclerView;

    @BindView(R.id.message_title)
    protected TextView messageTitle;
    @BindView(R.id.message_occurrence_recycler_view)
    protected RecyclerView messageOccurrenceRecyclerView;

    @BindView(R.id.time_occurrence_text_view)
    protected TextView timeOccurrenceTextView;
    @BindView(R.id.date_occurrence_text_view)
    protected TextView dateOccurrenceTextView;
    @BindView(R.id.address_occurrence_text_view)
    protected TextView addressOccurrenceTextView;

    /**
     * Stays null until onMapReady runs; the methods that draw on the map assume the map is already
     * ready when they are called.
     */
    protected GoogleMap googleMap;

    /**
     * Built in onCreate and fed activity results from onActivityResult; it reports picked images
     * back through RetrieveImageListenerImpl.
     */
    private CameraManager cameraManager;

    private OccurrenceMessageRecyclerAdapter occurrenceMessageRecyclerAdapter;
    private OccurrenceImageRecyclerAdapter occurrenceImageRecyclerAdapter;

    /**
     * Null until showOccurrence stores it; callService checks for null before dialing.
     */
    private ServiceType serviceType;
    /**
     * Null until the first showOccurrence. The camera-move listener checks it, so the recenter
     * button only appears once there is a position to return to.
     */
    private LatLng lastLocation;

    private BottomSheetBehavior bottomSheetBehavior;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The listener is attached before any camera or gallery launch can happen, so no picked
        // image arrives without a receiver.
        cameraManager = new CameraManager(this);
        cameraManager.setRetrieveImageListener(new RetrieveImageListenerImpl());

        //region setups
        setupMap();
        // Runs after setupMap because it only touches the sheet and the toolbar, not the map; the
        // map itself is delivered later.
        setupBottomSheet();
        setupMessageRecyclerView();
        setupImageRecyclerView();
        //endregion

    }

    //region base methods

    @Override
    public int getLayoutId() {
        return R.layout.activity_occurrence;
    }

    @Override
    protected void tagScreenForAnalytics() {

    }

    @Override
    @NonNull
    protected OccurrencePresenter createPresenter(@NonNull final Context context) {
        return new OccurrencePresenter(this);
    }

    //endregion

    //region lifecycle methods

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // CameraManager handles its own request codes; without this forwarding, camera and gallery
        // results would never reach RetrieveImageListenerImpl.
        cameraManager.onActivityResult(requestCode, resultCode, data);
    }

    //endregion

    //region setup methods

    private void setupMessageRecyclerView() {
        occurrenceMessageRecyclerAdapter = new OccurrenceMessageRecyclerAdapter();

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // Nested scrolling is turned off so the list scrolls as part of the NestedScrollView
        // bottom sheet instead of grabbing the drag itself.
        messageOccurrenceRecyclerView.setNestedScrollingEnabled(false);

        messageOccurrenceRecyclerView.setLayoutManager(linearLayoutManager);
        messageOccurrenceRecyclerView.setAdapter(occurrenceMessageRecyclerAdapter);
    }

    private void setupImageRecyclerView() {
        occurrenceImageRecyclerAdapter = new OccurrenceImageRecyclerAdapter();

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Images scroll sideways as a strip, while messages stack vertically.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        imageOccurrenceRecyclerView.setNestedScrollingEnabled(false);

        imageOccurrenceRecyclerView.setLayoutManager(linearLayoutManager);
        imageOccurrenceRecyclerView.setAdapter(occurrenceImageRecyclerAdapter);
    }

    protected void setupMap() {
        // The cast below requires R.id.map in the layout to be a SupportMapFragment; getMapAsync
        // calls back later on OnMapReadyListener.
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.map);

        ((SupportMapFragment) fragment).getMapAsync(new OnMapReadyListener());
    }

    private void setMapCamera(@NonNull final LatLng latLng) {
        // Hidden because the camera is returning to the occurrence, so there is nothing to
        // recenter to until the user drags the map again.
        recenterButtonView.hide();
        // Needs googleMap to be non-null, that is, onMapReady must have run already.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM_LEVEL));
    }

    private void createMarker(@NonNull final LatLng latLng) {
        final MarkerOptions markerOptions = new MarkerOptions();
        // Uses the app's own pin drawable instead of the default marker.
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin));
        markerOptions.position(latLng);
        googleMap.addMarker(markerOptions);
    }

    private void setupBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // Starts the sheet content at its top.
        bottomSheet.scrollTo(0, 0);

        final DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // The sheet peeks at half the screen height minus the toolbar. For example, a 1920 px
        // display with a 168 px toolbar gives 960 − 168 = 792 px. getHeight returns 0 for a view
        // that has not been laid out yet, and then the peek is exactly half the screen.
        bottomSheetBehavior.setPeekHeight((displayMetrics.heightPixels / 2) - toolbar.getHeight());
        // Starts collapsed at the peek height, so the map stays visible above the sheet.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    //endregion

    //region presenter callbacks

    @Override
    public void showOccurrenceNotActive() {
        Toast.makeText(this, "A ocorrência não está mais ativa.", Toast.LENGTH_SHORT).show();

        // Closes the screen, since an inactive occurrence has nothing left to show or act on.
        this.finish();
    }

    @Override
    public void showOccurrence(@NonNull final SmartOccurrence smartOccurrence) {
        // Kept for callService, which needs the phone number after this method returns.
        serviceType = smartOccurrence.getServiceType();

        // getName returns a string resource id. The text is lowercased and then its first letter
        // is uppercased, so for example "SAMU" becomes "Samu foi notificado". An empty name would
        // make substring(0, 1) throw.
        final String serviceName = getString(smartOccurrence.getServiceType().getName()).toLowerCase();

        toolbar.setTitle(serviceName.substring(0, 1).toUpperCase() + serviceName.substring(1).concat(" foi notificado"));

        // Both branches set the visibility explicitly, so a repeated call correctly shows or hides
        // a section that an earlier call changed.
        if (smartOccurrence.getImages().isEmpty()) {
            imageTitle.setVisibility(View.GONE);
            imageOccurrenceRecyclerView.setVisibility(View.GONE);
        } else {
            imageTitle.setVisibility(View.VISIBLE);
            imageOccurrenceRecyclerView.setVisibility(View.VISIBLE);

            occurrenceImageRecyclerAdapter.setData(smartOccurrence.getImages());
        }

        if (smartOccurrence.getMessages().isEmpty()) {
            messageTitle.setVisibility(View.GONE);
            messageOccurrenceRecyclerView.setVisibility(View.GONE);
        } else {
            messageTitle.setVisibility(View.VISIBLE);
            messageOccurrenceRecyclerView.setVisibility(View.VISIBLE);

            occurrenceMessageRecyclerAdapter.setData(smartOccurrence.getMessages());
        }

        serviceTypeTextView.setText(smartOccurrence.getServiceType().getName());
        serviceNumberTextView.setText(smartOccurrence.getServiceType().getNumber());

        if (smartOccurrence.isBreathing()) {
            breathingStateImageView.setImageResource(R.drawable.ic_breathing);
            breathingStateTextView.setText("Está respirando");
        } else {
            breathingStateImageView.setImageResource(R.drawable.ic_not_breathing);
            breathingStateTextView.setText("Não está respirando");
        }

        if (smartOccurrence.isResponding()) {
            respondStateImageView.setImageResource(R.drawable.ic_speaking);
            respondStateTextView.setText("Está respondendo");
        } else {
            respondStateImageView.setImageResource(R.drawable.ic_not_speaking);
            respondStateTextView.setText("Não está respondendo");
        }

        addressOccurrenceTextView.setText(smartOccurrence.getAddress());
        // The same Date is formatted twice, once as time and once as date, both in the device's
        // time zone.
        timeOccurrenceTextView.setText(timeTextFormattedFromDate(smartOccurrence.getDate()));
        dateOccurrenceTextView.setText(dateTextFormattedFromDate(smartOccurrence.getDate()));

        // lastLocation is updated before the camera moves, so a later recenter goes to this
        // occurrence's position.
        lastLocation = new LatLng(smartOccurrence.getLat(), smartOccurrence.getLng());

        setMapCamera(lastLocation);
        // Drops the marker of an earlier call, so only the current position is pinned.
        googleMap.clear();
        // Added after clear(), otherwise the new pin would be wiped with the old ones.
        createMarker(lastLocation);
    }

    private String timeTextFormattedFromDate(@NonNull final Date date) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        // "HH:mm" is a 24-hour clock, so a quarter past two in the afternoon shows as 14:15.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

        simpleDateFormat.setTimeZone(TimeZone.getDefault());

        return simpleDateFormat.format(date);
    }

    private String dateTextFormattedFromDate(@NonNull final Date date) {
        // Day, month, then a four-digit year, separated by slashes, in the device's time zone.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

        simpleDateFormat.setTimeZone(TimeZone.getDefault());

        return simpleDateFormat.format(date);
    }

    @Override
    public void showCancelOccurrenceSuccess() {
        Toast.makeText(this, "Ocorrência cancelada com sucesso.", Toast.LENGTH_SHORT).show();

        // Only success closes the screen; the error path below leaves it open so the user can try
        // again.
        this.finish();
    }

    @Override
    public void showCancelOccurrenceError() {
        Toast.makeText(this, "Erro ao cancelar ocorrência, tente novamente", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showSendMessageSuccess(@NonNull final SmartMessage smartMessage) {
        Toast.makeText(this, "Mensagem enviada com sucesso", Toast.LENGTH_SHORT).show();

        // The section may have been hidden when the occurrence loaded with no messages, so it is
        // shown before the first item is added.
        messageOccurrenceRecyclerView.setVisibility(View.VISIBLE);
        messageTitle.setVisibility(View.VISIBLE);

        // Appends the sent message to the current list instead of reloading the whole occurrence.
        occurrenceMessageRecyclerAdapter.addEntity(smartMessage);
    }

    @Override
    public void showSendMessageError() {
        Toast.makeText(this, "Erro ao enviar mensagem, tente novamente", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showSendImageSuccess(@NonNull final SmartImage smartImage) {
        Toast.makeText(this, "Imagem enviada com sucesso", Toast.LENGTH_SHORT).show();

        // Same as for messages: the image section may have been hidden because the occurrence
        // started with no images.
        imageOccurrenceRecyclerView.setVisibility(View.VISIBLE);
        imageTitle.setVisibility(View.VISIBLE);

        occurrenceImageRecyclerAdapter.addEntity(smartImage);
    }

    @Override
    public void showSendImageError() {
        Toast.makeText(this, "Erro ao enviar imagem, tente novamente", Toast.LENGTH_SHORT).show();
    }

    //endregion

    //region view interaction methods

    @OnClick({ R.id.recenter_button, R.id.call_to_service_button, R.id.actions_button, R.id.cancel_button })
    public void onViewClicked(@NonNull final View view) {
        // One ButterKnife handler serves all four buttons, so each button is told apart by its
        // view id.
        switch (view.getId()) {
            case R.id.recenter_button:
                // The recenter button is only shown by the camera-move listener when lastLocation
                // is set, which keeps this call from receiving null through that path.
                setMapCamera(lastLocation);
                recenterButtonView.hide();
                break;
            case R.id.call_to_service_button:
                // The generated dispatcher runs callService directly if CALL_PHONE is granted;
                // otherwise it requests the permission and resumes from
                // onRequestPermissionsResult.
                OccurrenceActivityPermissionsDispatcher.callServiceWithPermissionCheck(this);
                break;
            case R.id.actions_button:
                showActionAlertDialog();
                break;
            case R.id.cancel_button:
                showCancelAlertDialog();
                break;
            default:
                break;
        }
    }

    private void showCancelAlertDialog() {
        final Dialog dialog = new Dialog(this);
        // requestWindowFeature must come before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the dialog layout's own background shape show
        // through, instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_occurrence_cancel);

        final EditText cancelEditText = dialog.findViewById(R.id.occurrence_cancel_edit_text);
        final RadioGroup radioGroup = dialog.findViewById(R.id.cancel_radio_group);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup group, final int checkedId) {
                // Only "other" shows the free-text box. Picking another reason hides the box but
                // keeps its text, and that text is ignored, because the fixed reasons send an
                // empty description.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.dont_need_attendance_radio_button:
                        cancelEditText.setVisibility(View.GONE);
                        break;
                    case R.id.victim_not_on_location_radio_button:
                        cancelEditText.setVisibility(View.GONE);
                        break;
                    case R.id.victim_rescued_radio_button:
                        cancelEditText.setVisibility(View.GONE);
                        break;
                    case R.id.other_radio_button:
                        cancelEditText.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });

        final Button cancelOccurrenceButton = dialog.findViewById(R.id.occurrence_cancel_button);
        cancelOccurrenceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull final View v) {
                // Each fixed reason sends its CancelType value as a string with an empty
                // description. The dialog is dismissed only after a valid request, so invalid
                // input keeps it open with a toast.
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.dont_need_attendance_radio_button:
                        presenter.onCancelOccurrence(new SmartCancel(String.valueOf(CancelType.DONT_NEED_ATTENDANCE.getValue()), ""));
                        dialog.dismiss();
                        break;
                    case R.id.victim_not_on_location_radio_button:
                        presenter.onCancelOccurrence(new SmartCancel(String.valueOf(CancelType.VICTIM_NOT_ON_LOCATION.getValue()), ""));
                        dialog.dismiss();
                        break;
                    case R.id.victim_rescued_radio_button:
                        presenter.onCancelOccurrence(new SmartCancel(String.valueOf(CancelType.VICTIM_RESCUED.getValue()), ""));
                        dialog.dismiss();
                        break;
                    case R.id.other_radio_button:
                        // Only a completely empty field is rejected; a reason made only of spaces
                        // passes.
                        if (cancelEditText.getText().toString().isEmpty()) {
                            Toast.makeText(OccurrenceActivity.this, "Por favor, escreva o motivo.", Toast.LENGTH_SHORT).show();
                        } else {
                            presenter.onCancelOccurrence(new SmartCancel(String.valueOf(CancelType.OTHER.getValue()), cancelEditText.getText().toString()));
                            dialog.dismiss();
                        }
                        break;
                    // getCheckedRadioButtonId returns -1 when nothing is selected, which lands
                    // here.
                    default:
                        Toast.makeText(OccurrenceActivity.this, "Por favor, escolha um motivo.", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });

        dialog.show();
    }

    private void showActionAlertDialog() {
        // Items are matched by comparing their text with the two string resources, so the array
        // entries must match those strings exactly. Any other entry does nothing when tapped.
        final String[] menuItems = getResources().getStringArray(R.array.menu_actions);

        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Deseja adicionar alguma informação?");
        alertDialog.setItems(menuItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                if (menuItems[which].equals(getString(R.string.menu_action_image))) {
                    showImageAlertDialog();
                } else if (menuItems[which].equals(getString(R.string.menu_action_message))) {
                    showMessageAlertDialog();
                }
            }
        });
        alertDialog.show();
    }

    private void showMessageAlertDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_occurrence_message);

        // The dialog's text is read only when the send button is pressed.
        final EditText informationEditText = dialog.findViewById(R.id.occurrence_message_edit_text);

        final Button sendInformationButton = dialog.findViewById(R.id.occurrence_message_button);
        sendInformationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull final View v) {
                if (informationEditText.getText().toString().isEmpty()) {
                    Toast.makeText(OccurrenceActivity.this, "O campo mensagen está vazio.", Toast.LENGTH_SHORT).show();
                } else {
                    // The message carries only the typed text; the presenter reports back through
                    // showSendMessageSuccess or showSendMessageError.
                    presenter.onSendMessageOccurrence(new SmartMessage(informationEditText.getText().toString()));
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }

    private void showImageAlertDialog() {
        // The positive button opens the gallery and the negative button opens the camera; both go
        // through the permission wrappers below.
        new AlertDialog.Builder(context())
                .setTitle(R.string.alert_picture_manager_dialog_title)
                .setMessage(R.string.alert_picture_manager_dialog_message)
                .setPositiveButton(R.string.alert_picture_manager_dialog_gallery, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        showGalleryWithCheck();
                    }
                })
                .setNegativeButton(R.string.alert_picture_manager_dialog_camera, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        showCameraWithCheck();
                    }
                })
                .show();
    }

    /**
     * The lint warning is suppressed because CALL_PHONE is checked by the dispatcher before this
     * runs; here it is reached through callServiceWithPermissionCheck.
     */
    @SuppressLint("MissingPermission")
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    protected void callService() {
        // Until showOccurrence has run, a tap on call does nothing. ACTION_CALL places the call
        // directly, without stopping at the dialer screen.
        if (serviceType != null) {
            final Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + serviceType.getNumber()));
            startActivity(callIntent);
        }
    }

    //endregion

    //region permission methods

    public void showGalleryWithCheck() {
        // These public wrappers let the dialog listeners start the gallery or camera only through
        // the permission check.
        OccurrenceActivityPermissionsDispatcher.showGalleryWithPermissionCheck(this);
    }

    public void showCameraWithCheck() {
        OccurrenceActivityPermissionsDispatcher.showCameraWithPermissionCheck(this);
    }

    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showCamera() {
        cameraManager.startAndroidCamera();
    }

    /**
     * READ_EXTERNAL_STORAGE exists as a runtime permission only from API 16, hence the target
     * annotation.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    public void showGallery() {
        cameraManager.startAndroidGallery();
    }

    /**
     * Called when the system says an explanation is due; cameraManager shows it and then proceeds
     * with or cancels the PermissionRequest.
     */
    @OnShowRationale({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showRationaleCamera(final PermissionRequest request) {
        cameraManager.showRequestProceedCamera(request);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @OnShowRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
    void showRationaleExternalStorage(final PermissionRequest request) {
        cameraManager.showRequestProceedStorage(request);
    }

    /**
     * After a denial, cameraManager points the user to the settings screen, since asking again
     * from code may no longer show a prompt.
     */
    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showDeniedCamera() {
        cameraManager.showSettingsCamera();
    }

    @OnPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)
    void showDeniedGallery() {
        cameraManager.showSettingsStorage();
    }

    @Override
    public void onRequestPermissionsResult(
            final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // The generated dispatcher matches the request code and calls the annotated method for
        // grant, rationale or denial; without this call, a granted request would never continue.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        OccurrenceActivityPermissionsDispatcher.onRequestPermissionsResult(
                this, requestCode, grantResults);
    }

    //endregion

    //region callbacks

    private class RetrieveImageListenerImpl implements CameraManager.RetrieveImageListener {
        @Override
        public void onRetrieveImagePath(@NonNull final String imagePath, @NonNull final Bitmap bitmap) {
            // Only the path is used, wrapped in a SmartImage with an empty second field; the
            // presenter's result arrives through showSendImageSuccess or showSendImageError.
            presenter.onSendImageOccurrence(new SmartImage(imagePath, ""));
        }
    }

    private class OnMapReadyListener implements OnMapReadyCallback {
        @Override
        public void onMapReady(final GoogleMap map) {
            // From here on googleMap is non-null, and setMapCamera and showOccurrence can draw on
            // it.
            googleMap = map;
            // The built-in controls are switched off; the screen's own recenter button takes their
            // place.
            googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            googleMap.getUiSettings().setMapToolbarEnabled(false);
            googleMap.getUiSettings().setIndoorLevelPickerEnabled(false);
            googleMap.getUiSettings().setCompassEnabled(false);
            googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            googleMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
                @Override
                public void onCameraMoveStarted(final int reason) {
                    // Only user gestures reveal the button. The programmatic animateCamera in
                    // setMapCamera reports a different reason, so it does not bring back the
                    // button that setMapCamera just hid.
                    if (reason == REASON_GESTURE && lastLocation != null) {
                        recenterButtonView.show();
                    }
                }
            });
        }
    }

    //endregion

}
