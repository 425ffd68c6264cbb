/*
 * Drives the home map screen: a Google map fed with location fixes, a navigation drawer, and the
 * flow that picks an emergency service, files an occurrence and places a phone call. Updates
 * arrive through the HomeView methods (setLocation, setSpeed, setLocationAddress, setBadgeState
 * and the show callbacks), and this activity turns them into camera moves, marker animation,
 * toasts and dialogs. Clicks run the other way: a service tile opens the victim dialog, which
 * starts a background thread that sends the occurrence through the presenter while it fills a
 * progress bar; the success and error callbacks cut that wait short by jumping progressStatus to
 * 95. The chosen service is held in the service field so the permission-checked callService, which
 * takes no arguments, knows which number to dial. googleMap is null until the map fragment reports
 * ready, and the drawer header must be built in onResume before badge updates reach
 * medicalReportNavigationTextView.
 */
package br.com.branelia.presentation.home.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import br.com.branelia.R;
import br.com.branelia.mechanism.ui.drawer.BadgeDrawerToggle;
import br.com.branelia.presentation.base.view.BaseActivity;
import br.com.branelia.presentation.contact.view.ContactsActivity;
import br.com.branelia.presentation.home.presenter.HomePresenter;
import br.com.branelia.presentation.medical.view.MedicalRecordPriorActivity;
import br.com.branelia.presentation.occurrence.view.OccurrenceActivity;
import br.com.branelia.presentation.sign.view.SignInActivity;
import br.com.branelia.presentation.sign.view.SignUpActivity;
import br.com.branelia.presentation.tutorial.view.TutorialActivity;
import br.com.branelia.sdk.data.model.SmartOccurrence;
import br.com.branelia.sdk.data.model.SmartUser;
import br.com.branelia.sdk.data.type.ServiceType;
import br.com.branelia.sdk.util.Date;
import br.com.branelia.sdk.util.Device;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.EmptySignature;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Locale;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * Makes PermissionsDispatcher process the CALL_PHONE annotations below, pairing this class with
 * the HomeActivityPermissionsDispatcher companion used by callToService, callToServiceDialog and
 * onRequestPermissionsResult.
 */
@RuntimePermissions
public class HomeActivity extends BaseActivity<HomePresenter>
    implements HomeView {

  /**
   * Zoom passed with each recenter in setMapCamera, whether it comes from a location fix, the
   * recenter button or the info window closing.
   */
  private static final int DEFAULT_ZOOM_LEVEL = 17;

  @BindView(R.id.toolbar) protected Toolbar toolbar;
  @BindView(R.id.drawer_layout) protected DrawerLayout drawerLayout;
  @BindView(R.id.navigation_view) protected NavigationView navigationView;

  @BindView(R.id.recenter_button) protected FloatingActionButton recenterButtonView;

  @BindView(R.id.info_image_view) protected ImageView infoImageView;
  @BindView(R.id.info_text_view) protected TextView infoTextView;

  @BindView(R.id.speed_container) protected View speedContainer;
  @BindView(R.id.speed_text_view) protected TextView speedTextView;

  @BindView(R.id.ambulance_text_view) protected TextView ambulanceTextView;
  @BindView(R.id.ambulance_image_view) protected ImageView ambulanceImageView;

  @BindView(R.id.police_text_view) protected TextView policeTextView;
  @BindView(R.id.police_image_view) protected ImageView policeImageView;

  @BindView(R.id.firefighter_text_view) protected TextView firefighterTextView;
  @BindView(R.id.firefighter_image_view) protected ImageView firefighterImageView;
  @BindView(R.id.service_container) protected LinearLayout serviceContainer;

  /**
   * Service to call. callToService and callToServiceDialog set it before the permission check,
   * because callService and showOnPermissionDenied read it only later, possibly after the
   * permission result arrives. Starts as AMBULANCE.
   */
  private ServiceType service = ServiceType.AMBULANCE;
  /**
   * Created with the activity on the main thread, so runnables posted from progressThread update
   * the progress bar on the UI thread.
   */
  private Handler handler = new Handler();
  /**
   * Begins as a thread that is never started, so isAlive() is false and the success and error
   * callbacks leave progressStatus alone until an occurrence is actually being created.
   */
  private Thread progressThread = new Thread();
  private ProgressBar progressBarOccurrenceDialog;
  private Dialog occurrenceDialog;
  /**
   * Guard checked by the service clicks in onViewClicked; set just before showOccurrenceDialog and
   * cleared at that method's end.
   */
  private boolean isOnOccurrenceProcess = false;
  private BadgeDrawerToggle drawerToggle;
  /**
   * Progress from 0 to 100 shared between progressThread, which increments it, the posted UI
   * runnables, which display it, and the success and error callbacks, which jump it to 95 to end
   * the wait early.
   */
  private int progressStatus;
  /**
   * Action view of the medical record drawer item; assigned in setupHeaderDrawer and written by
   * setBadgeState alongside the toolbar badge.
   */
  private TextView medicalReportNavigationTextView;

  protected GoogleMap googleMap;
  /**
   * Most recent non-null fix from setLocation; it decides centering on the first fix, is the
   * target of recentering, supplies the address lookup for the info window and gates the recenter
   * button.
   */
  private Location lastLocation;
  /**
   * View returned by the info window adapter; setLocationAddress fills it once the address lookup
   * answers.
   */
  private View infoView;
  private Marker marker;
  /**
   * True from a marker tap until the info window closes; while true, setLocation stops moving the
   * camera and the marker so the open window stays put.
   */
  private boolean infoWindowOpened;

  @NonNull
  @Override protected HomePresenter createPresenter(@NonNull Context context) {
    return new HomePresenter(this);
  }

  /**
   * setupMap only requests the map asynchronously, so googleMap is still null when onCreate
   * returns.
   */
  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupMap();
    setupDrawer();
    setupToolbar();
  }

  @Override protected void tagScreenForAnalytics() {
  }

  /**
   * Forwards the change so the drawer toggle can resync its indicator; the null check covers a
   * call before setupDrawer has run.
   */
  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (drawerToggle != null) {
      drawerToggle.onConfigurationChanged(newConfig);
    }
  }

  /**
   * Back closes layers in order: an open drawer first, then a visible service panel (resetting its
   * tiles to disabled), and otherwise it sends the task to the background instead of finishing, so
   * the activity and its map stay alive.
   */
  @Override public void onBackPressed() {
    if (drawerToggle != null && drawerLayout.isDrawerOpen(Gravity.START)) {
      drawerLayout.closeDrawer(Gravity.START);
    } else if (serviceContainer.getVisibility() == View.VISIBLE) {
      disableAllServiceView();
      serviceContainer.setVisibility(View.GONE);
    } else {
      moveTaskToBack(true);
    }
  }

  /**
   * The toolbar home button opens the drawer instead of navigating up.
   */
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        drawerLayout.openDrawer(Gravity.START);
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_home, menu);
    return true;
  }

  public void setupToolbar() {
    toolbar.setTitle("Mapa");
    setSupportActionBar(toolbar);
    //noinspection ConstantConditions
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  @Override public int getLayoutId() {
    return R.layout.activity_home;
  }

  /**
   * The toggle listens to drawer slides to animate the toolbar icon; syncState aligns the icon
   * with the drawer's current open or closed state after creation.
   */
  public void setupDrawer() {
    drawerToggle =
        new BadgeDrawerToggle(this, drawerLayout, toolbar, R.string.menu_open, R.string.menu_close);
    drawerLayout.addDrawerListener(drawerToggle);
    drawerToggle.syncState();
    navigationView.setNavigationItemSelectedListener(new NavigationItemSelectedListener());
  }

  /**
   * The header is rebuilt on every resume so edits made in SignUpActivity appear on return, and it
   * runs before the medical record check so medicalReportNavigationTextView exists when the
   * presenter answers through setBadgeState.
   */
  @Override public void onResume() {
    super.onResume();
    setupHeaderDrawer();
    presenter.onMedicalRecordVerifyFillState();
  }

  /**
   * Fills the drawer header and footer from presenter.getUser() and wires the profile and exit
   * clicks.
   */
  private void setupHeaderDrawer() {
    View headerView = navigationView.getHeaderView(0);

    TextView menuName = headerView.findViewById(R.id.menu_name);
    TextView menuPhone = headerView.findViewById(R.id.menu_phone);
    RoundedImageView menuPicture = headerView.findViewById(R.id.menu_picture);

    headerView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(@NonNull View view) {
        // Reopens sign-up in edit mode with the current user so the profile can be changed.
        Intent intent = new Intent(HomeActivity.this, SignUpActivity.class);
        intent.putExtra(SignUpActivity.EXTRA_KEY_EDIT_FLOW, true);
        intent.putExtra(SignUpActivity.EXTRA_KEY_USER, presenter.getUser());
        startActivity(intent);
      }
    });

    // The picture is loaded only for a non-empty URL; otherwise the placeholder shows. A null name
    // or phone leaves the layout's text in place.
    SmartUser user = presenter.getUser();
    if (user.getImageURL() != null && !user.getImageURL().isEmpty()) {
      // Clearing first cancels any earlier load into this view; with disk and memory caching off,
      // each resume fetches the image again, so a changed picture at the same URL is not served
      // stale.
      Glide.with(this).clear(menuPicture);
      Glide.with(this)
          .load(user.getImageURL())
          .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
              .skipMemoryCache(true)
              .signature(EmptySignature.obtain()))
          .into(menuPicture);
      menuPicture.setBorderWidth(0.0F);
    } else {
      menuPicture.setImageResource(R.drawable.img_holder_placeholder);
    }

    if (user.getName() != null) {
      menuName.setText(user.getName());
    }

    if (user.getPhone() != null) {
      menuPhone.setText(user.getPhone());
    }

    LinearLayout exitItemView = navigationView.findViewById(R.id.menu_exit_container);
    exitItemView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(@NonNull View v) {
        showLogoutDialog();
      }
    });
    TextView menuExitEmail = navigationView.findViewById(R.id.menu_exit_email);
    // The email is wrapped in parentheses; for a null or empty email the label keeps its layout
    // text.
    if (user.getEmail() != null && !user.getEmail().isEmpty()) {
      menuExitEmail.setText("(" + user.getEmail() + ")");
    }

    Menu menu = navigationView.getMenu();
    MenuItem menuMedicalRecord = menu.findItem(R.id.menu_medical_record);
    // The same action view is fetched and restyled on each resume.
    medicalReportNavigationTextView = (TextView) menuMedicalRecord.getActionView();
    medicalReportNavigationTextView.setGravity(Gravity.CENTER_VERTICAL);
    medicalReportNavigationTextView.setTypeface(null, Typeface.BOLD);
    medicalReportNavigationTextView.setTextColor(getResources().getColor((R.color.colorPrimary)));
  }

  /**
   * Builds the logout confirmation; a fallback label replaces the email when the user or the email
   * is missing, and the result is formatted into the message string.
   */
  private void showLogoutDialog() {
    String email = "desconhecido";
    SmartUser user = presenter.getUser();
    if (user != null && user.getEmail() != null && !user.getEmail().isEmpty()) {
      email = user.getEmail();
    }
    new AlertDialog.Builder(this).setTitle(R.string.home_logout_dialog_title)
        .setMessage(getString(R.string.home_logout_dialog_message, email))
        .setPositiveButton(R.string.home_logout_dialog_ok, new DialogInterface.OnClickListener() {
          @Override public void onClick(@NonNull DialogInterface dialog, int which) {
            // Logout is left to the presenter; navigating to sign in happens in showLogoutSuccess.
            presenter.logout();
            dialog.dismiss();
          }
        })
        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
          @Override public void onClick(@NonNull DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        })
        .show();
  }

  /**
   * Location speed is in metres per second, and multiplying by 3.6 gives km/h: 12.5 m/s becomes
   * 45.0 and shows as 45 with no decimals. A null fix leaves the panel as it was.
   */
  @Override public void setSpeed(@Nullable Location location) {
    if (location != null) {
      speedContainer.setVisibility(View.VISIBLE);
      speedTextView.setText(String.format(Locale.getDefault(), "%.0f", location.getSpeed() * 3.6));
    }
  }

  /**
   * If the progress thread is still counting, jumping to 95 leaves 5 steps of 50 ms, so the
   * loading dialog closes about a quarter second later instead of after the full count.
   */
  @Override public void showCreateOccurrenceSuccess() {
    if (progressThread.isAlive()) {
      progressStatus = 95;
    }
    Toast.makeText(this, R.string.home_occurrence_create_success, Toast.LENGTH_SHORT).show();
  }

  @Override public void showDeviceNotSupportGps() {
    Toast.makeText(this, R.string.home_device_not_support_gps, Toast.LENGTH_SHORT).show();
  }

  /**
   * finishAffinity ends this activity and those below it in the task that share its affinity, so
   * pressing back from sign in does not return to the map.
   */
  @Override public void showLogoutSuccess() {
    startActivity(new Intent(this, SignInActivity.class));
    finishAffinity();
  }

  @Override public void showOccurrenceAlreadyActiveError() {
    if (progressThread.isAlive()) {
      progressStatus = 95;
    }
    Toast.makeText(this, R.string.home_occurrence_already_active_error, Toast.LENGTH_SHORT).show();
  }

  @Override public void showGenericError() {
    if (progressThread.isAlive()) {
      progressStatus = 95;
    }
    super.showGenericError();
  }

  /**
   * Shared by showIsOnTrip and showIsNotOnTrip so the monitoring icon and label always change
   * together.
   */
  private void changeMonitoringInformation(@DrawableRes int drawable, @StringRes int text) {
    infoImageView.setImageResource(drawable);
    infoTextView.setText(text);
  }

  @Override public void showIsOnTrip() {
    changeMonitoringInformation(R.drawable.ic_security, R.string.monitoring_on);
  }

  @Override public void showIsNotOnTrip() {
    changeMonitoringInformation(R.drawable.ic_info, R.string.monitoring_off);
  }

  /**
   * Rebuilds a camera update from the current camera position and applies it at once; does nothing
   * before the map is ready.
   */
  @Override public void setMapOrientation() {
    if (googleMap != null) {
      CameraPosition currentCameraPosition = googleMap.getCameraPosition();
      CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(currentCameraPosition);
      googleMap.moveCamera(cameraUpdate);
    }
  }

  /**
   * While the info window is open, only lastLocation is updated. Otherwise the first fix centers
   * the camera, and later fixes recenter only at 20 km/h or more: 5 m/s gives 18 and leaves the
   * camera, 6 m/s gives 21.6 and follows. The marker is animated from its current place, or
   * created on the first fix.
   */
  @Override public void setLocation(@Nullable Location location) {
    if (location != null) {
      if (!infoWindowOpened) {
        if (lastLocation != null) {
          if (location.getSpeed() * 3.6 >= 20) {
            setMapCamera(location);
          }
        } else {
          setMapCamera(location);
        }
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        if (marker != null) {
          animateMarker(marker, latLng, false);
        } else {
          createMarker(latLng);
        }
      }
      // Stored even while the info window is open, so closing the window snaps to the newest fix.
      lastLocation = location;
    }
  }

  /**
   * Hides the recenter button because the camera now follows the user again; the camera gesture
   * listener shows it once the user pans.
   */
  private void setMapCamera(@NonNull Location location) {
    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
    recenterButtonView.setVisibility(View.GONE);
    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM_LEVEL));
  }

  /**
   * Calls without confirmation; the dispatcher runs callService if CALL_PHONE is granted and
   * otherwise asks for it.
   */
  @Override public void callToService(@NonNull ServiceType serviceType) {
    this.service = serviceType;
    HomeActivityPermissionsDispatcher.callServiceWithPermissionCheck(this);
  }

  /**
   * Asks before calling, with the service's name in lower case in the message; only Yes goes
   * through the permission check.
   */
  @Override public void callToServiceDialog(@NonNull final ServiceType serviceType) {
    this.service = serviceType;
    new AlertDialog.Builder(this).setTitle(R.string.home_call_service_dialog_title)
        .setMessage(getString(R.string.home_call_service_dialog_message,
            getString(serviceType.getName()).toLowerCase()))
        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
          @Override public void onClick(@NonNull DialogInterface dialog, int which) {
            HomeActivityPermissionsDispatcher.callServiceWithPermissionCheck(HomeActivity.this);
            dialog.dismiss();
          }
        })
        .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
          @Override public void onClick(@NonNull DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        })
        .show();
  }

  /**
   * Collects details for an existing occurrence. Send posts the answers and dismisses, which does
   * not fire the cancel listener; cancelling by back or by tapping outside calls the service
   * instead, through the confirmation dialog when hasSpecialConditions is true.
   */
  @Override public void showOccurrenceInformationDialog(@NonNull final String occurrenceId,
      @NonNull final ServiceType serviceType, final boolean hasSpecialConditions) {
    final Dialog dialog = new Dialog(this);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialog.setCancelable(true);
    dialog.setContentView(R.layout.dialog_occurrence_information);

    final CheckBox breathCheckBox =
        dialog.findViewById(R.id.occurrence_information_breath_check_box);
    final CheckBox answerCheckBox =
        dialog.findViewById(R.id.occurrence_information_answer_check_box);
    final EditText informationEditText =
        dialog.findViewById(R.id.occurrence_information_edit_text);
    Button sendButton = dialog.findViewById(R.id.occurrence_information_button);

    sendButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(@NonNull View v) {
        // Each flag sent is the inverse of its checkbox, so a checked box sends false.
        presenter.onUpdateOccurrence(occurrenceId, new SmartOccurrence(
            !breathCheckBox.isChecked(), !answerCheckBox.isChecked(),
            informationEditText.getText().toString()));
        dialog.dismiss();
      }
    });
    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override public void onCancel(@NonNull DialogInterface dialogInterface) {
        if (hasSpecialConditions) {
          callToServiceDialog(serviceType);
        } else {
          callToService(serviceType);
        }
      }
    });
    dialog.show();
  }

  /**
   * Passes the result to the dispatcher so that callService or showOnPermissionDenied runs after
   * the user answers.
   */
  @Override public void onRequestPermissionsResult(int requestCode,
      @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    HomeActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
  }

  /**
   * Runs only once CALL_PHONE is granted; ACTION_CALL places the call to the chosen service's
   * number directly.
   */
  @SuppressLint("MissingPermission")
  @NeedsPermission(Manifest.permission.CALL_PHONE)
  protected void callService() {
    Intent intent = new Intent(Intent.ACTION_CALL);
    intent.setData(Uri.parse("tel:" + service.getNumber()));
    startActivity(intent);
  }

  /**
   * Without the permission, the number is opened in the dialer instead, so the user can still
   * place the call by hand.
   */
  @OnPermissionDenied(Manifest.permission.CALL_PHONE) void showOnPermissionDenied() {
    Intent intent = new Intent(Intent.ACTION_DIAL);
    intent.setData(Uri.parse("tel:" + service.getNumber()));
    startActivity(intent);
  }

  /**
   * Called when the address lookup started by the info window answers; it hides the spinner and
   * shows the address in infoView, which getInfoWindow must already have inflated.
   */
  @Override public void setLocationAddress(@NonNull String address) {
    ProgressBar progressBar = infoView.findViewById(R.id.progress_bar);
    View infoContainer = infoView.findViewById(R.id.info_container);
    TextView infoAddress = infoView.findViewById(R.id.pin_info_address);

    progressBar.setVisibility(View.GONE);
    infoContainer.setVisibility(View.VISIBLE);
    infoAddress.setText(address);
  }

  /**
   * The same text goes to the toolbar badge and to the drawer item, while active is passed to the
   * toggle's setBadgeEnabled.
   */
  @Override public void setBadgeState(@NonNull String text, boolean active) {
    drawerToggle.setBadgeEnabled(active);
    drawerToggle.setBadgeText(text);
    medicalReportNavigationTextView.setText(text);
  }

  @Override public void startOccurrenceActivity() {
    Toast.makeText(this, "Você possui uma ocorrência ativa.", Toast.LENGTH_SHORT).show();
    startActivity(new Intent(this, OccurrenceActivity.class));
  }

  /**
   * Map setup finishes in OnMapReadyListener; until then googleMap stays null.
   */
  protected void setupMap() {
    FragmentManager fragmentManager = getSupportFragmentManager();
    SupportMapFragment mapFragment = (SupportMapFragment) fragmentManager.findFragmentById(R.id.map);
    mapFragment.getMapAsync(new OnMapReadyListener());
  }

  /**
   * Adds the pin marker at the first fix; later fixes move it through animateMarker.
   */
  private void createMarker(@NonNull LatLng latLng) {
    MarkerOptions options = new MarkerOptions();
    options.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin));
    options.position(latLng);
    marker = googleMap.addMarker(options);
  }

  /**
   * Moves the marker toward toPosition in steps posted on a main-thread handler every 16 ms, about
   * 60 frames a second, and at the end shows or hides it as hideMarker asks.
   */
  public void animateMarker(final Marker marker, final LatLng toPosition,
      final boolean hideMarker) {
    final Handler handler = new Handler();
    final long start = SystemClock.uptimeMillis();
    // The start point goes through the projection to screen coordinates and back, so the animation
    // begins from the position as the current projection resolves it.
    Projection projection = googleMap.getProjection();
    Point startPoint = projection.toScreenLocation(marker.getPosition());
    final LatLng startLatLng = projection.fromScreenLocation(startPoint);
    final long duration = 500;
    final Interpolator interpolator = new LinearInterpolator();
    handler.post(new Runnable() {
      @Override public void run() {
        long elapsed = SystemClock.uptimeMillis() - start;
        // This is linear interpolation over 500 ms. At elapsed 250, t is 0.5 and the marker sits
        // halfway between the start and toPosition; a late last frame is held at t = 1.
        float t = interpolator.getInterpolation(Math.min(1f, (float) elapsed / duration));
        double lng = t * toPosition.longitude + (1 - t) * startLatLng.longitude;
        double lat = t * toPosition.latitude + (1 - t) * startLatLng.latitude;
        marker.setPosition(new LatLng(lat, lng));

        if (t < 1.0) {
          handler.postDelayed(this, 16);
        } else {
          if (hideMarker) {
            marker.setVisible(false);
          } else {
            marker.setVisible(true);
          }
        }
      }
    });
  }

  /**
   * One handler, chosen by view id, for the three service tiles, the recenter button and the help
   * button.
   */
  @OnClick({
      R.id.ambulance_container, R.id.firefighter_container, R.id.police_container,
      R.id.recenter_button, R.id.request_help_button
  })
  public void onViewClicked(@NonNull View view) {
    switch (view.getId()) {
      case R.id.ambulance_container:
        // Each tile greys all services, highlights its own and opens the victim dialog for it,
        // unless the guard flag is set.
        if (!isOnOccurrenceProcess) {
          isOnOccurrenceProcess = true;
          disableAllServiceView();
          activeView(ambulanceImageView, R.drawable.img_ambulance_active, ambulanceTextView);
          showOccurrenceDialog(ServiceType.AMBULANCE);
        }
        break;
      case R.id.firefighter_container:
        if (!isOnOccurrenceProcess) {
          isOnOccurrenceProcess = true;
          disableAllServiceView();
          activeView(firefighterImageView, R.drawable.img_firefighter_active, firefighterTextView);
          showOccurrenceDialog(ServiceType.FIREFIGHTER);
        }
        break;
      case R.id.police_container:
        if (!isOnOccurrenceProcess) {
          isOnOccurrenceProcess = true;
          disableAllServiceView();
          activeView(policeImageView, R.drawable.img_police_active, policeTextView);
          showOccurrenceDialog(ServiceType.POLICE);
        }
        break;
      case R.id.recenter_button:
        // Uses the last stored fix; the button becomes visible only after a gesture while
        // lastLocation is set.
        setMapCamera(lastLocation);
        recenterButtonView.setVisibility(View.GONE);
        break;
      // The first press only reveals the service panel; a press while it is visible picks the
      // ambulance as if its tile had been tapped. The panel is left visible either way.
      case R.id.request_help_button:
        if (serviceContainer.getVisibility() == View.VISIBLE) {
          if (!isOnOccurrenceProcess) {
            isOnOccurrenceProcess = true;
            disableAllServiceView();
            activeView(ambulanceImageView, R.drawable.img_ambulance_active, ambulanceTextView);
            showOccurrenceDialog(ServiceType.AMBULANCE);
          }
        }
        serviceContainer.setVisibility(View.VISIBLE);
        break;
    }
  }

  /**
   * Resets all three tiles to the disabled image and gray text; activeView then highlights one of
   * them.
   */
  private void disableAllServiceView() {
    policeImageView.setImageResource(R.drawable.img_police_disabled);
    policeTextView.setTextColor(ContextCompat.getColor(this, R.color.gray));

    ambulanceImageView.setImageResource(R.drawable.img_ambulance_disabled);
    ambulanceTextView.setTextColor(ContextCompat.getColor(this, R.color.gray));

    firefighterImageView.setImageResource(R.drawable.img_firefighter_disabled);
    firefighterTextView.setTextColor(ContextCompat.getColor(this, R.color.gray));
  }

  /**
   * Shows the victim choice for the service. Both choices switch the dialog to its loading view,
   * start the creation thread with isVictim true for the user or false for someone else, and close
   * the service panel; the thread dismisses the dialog when it ends.
   */
  public void showOccurrenceDialog(@NonNull final ServiceType serviceType) {
    occurrenceDialog = new Dialog(this);
    occurrenceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    occurrenceDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    occurrenceDialog.setCancelable(true);
    occurrenceDialog.setContentView(R.layout.dialog_occurrence_victim);

    final LinearLayout victimContainer = occurrenceDialog.findViewById(R.id.victim_container);
    LinearLayout forMeContainer = occurrenceDialog.findViewById(R.id.for_me_container);
    LinearLayout forOtherContainer = occurrenceDialog.findViewById(R.id.for_other_container);
    final LinearLayout loadingContainer = occurrenceDialog.findViewById(R.id.loading_container);

    // Kept in a field so the runnables posted by progressThread can update it.
    progressBarOccurrenceDialog = occurrenceDialog.findViewById(R.id.progress_bar);

    forMeContainer.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(@NonNull View v) {
        victimContainer.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.VISIBLE);
        startCreateOccurrenceProgress(serviceType, true);
        disableAllServiceView();
        serviceContainer.setVisibility(View.GONE);
      }
    });

    forOtherContainer.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(@NonNull View v) {
        victimContainer.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.VISIBLE);
        startCreateOccurrenceProgress(serviceType, false);
        disableAllServiceView();
        serviceContainer.setVisibility(View.GONE);
      }
    });

    TextView serviceTitle = occurrenceDialog.findViewById(R.id.home_occurrence_service);
    serviceTitle.setText(serviceType.getName());

    Button cancelButton = occurrenceDialog.findViewById(R.id.cancel_button);
    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(@NonNull View v) {
        occurrenceDialog.dismiss();
      }
    });

    occurrenceDialog.show();
    // Clears the guard once the dialog is shown, so a later tile tap can open a dialog again.
    isOnOccurrenceProcess = false;
  }

  /**
   * On a background thread, reads the last known location; without one it shows a toast on the UI
   * thread and skips creation. Otherwise it sends an occurrence with coordinates, service value,
   * victim flag, battery level and time, then counts progressStatus to 100 at one step per 50 ms,
   * about 5 s from 0, unless a callback jumps it to 95. Either way progressStatus returns to 0 and
   * the dialog is dismissed.
   */
  private void startCreateOccurrenceProgress(@NonNull final ServiceType serviceType,
      final boolean isVictim) {
    progressThread = new Thread(new Runnable() {
      @Override public void run() {
        Location location = presenter.getLastKnowLocation();
        if (location == null) {
          runOnUiThread(new Runnable() {
            @Override public void run() {
              Toast.makeText(HomeActivity.this, R.string.home_occurrence_create_location_error,
                  Toast.LENGTH_SHORT).show();
            }
          });
        } else {
          presenter.onCreateOccurrence(
              new SmartOccurrence(location.getLatitude(), location.getLongitude(),
                  String.valueOf(serviceType.getValue()), isVictim,
                  String.valueOf(Device.getBatteryLevel(HomeActivity.this)),
                  Date.now()));
          while (progressStatus < 100) {
            progressStatus++;
            // The posted runnable reads progressStatus when it runs, not when it was posted, so
            // the bar shows the latest value.
            handler.post(new Runnable() {
              @Override public void run() {
                progressBarOccurrenceDialog.setProgress(progressStatus);
              }
            });
            try {
              Thread.sleep(50);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
          }
        }
        // Reset so the next occurrence starts its count from zero.
        progressStatus = 0;
        occurrenceDialog.dismiss();
      }
    });
    progressThread.start();
  }

  /**
   * OK hands back to the presenter to check the location settings again.
   */
  @Override public void showLocationPermissionRationaleDialog() {
    new AlertDialog.Builder(this).setTitle(R.string.permission_rationale_title_location)
        .setMessage(R.string.permission_rationale_location)
        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            presenter.checkLocationNecessarySettings();
          }
        })
        .show();
  }

  /**
   * The system will not ask again here, so OK opens this app's details page in system settings,
   * where the permission can be granted by hand.
   */
  @Override public void showLocationPermissionNeverAskAgainDialog() {
    new AlertDialog.Builder(this).setTitle(R.string.permission_rationale_title_location)
        .setMessage(R.string.permission_rationale_location)
        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
          }
        })
        .show();
  }

  private void activeView(@NonNull ImageView imageView, @DrawableRes int image,
      @NonNull TextView imageText) {
    imageView.setImageResource(image);
    imageText.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
  }

  /**
   * Inflates a new info window view on each call, with no parent, since the map takes the returned
   * view as it is.
   */
  private View prepareInfoView(@NonNull Marker marker) {
    LayoutInflater layoutInflater = getLayoutInflater();
    @SuppressLint("InflateParams") View view =
        layoutInflater.inflate(R.layout.view_marker_info, null);
    return view;
  }

  private class MapMarkerClickListener implements GoogleMap.OnMarkerClickListener {

    /**
     * Marks the info window as open so following stops; returning false keeps the map's default
     * behaviour of centering on the marker and showing its info window.
     */
    @Override public boolean onMarkerClick(@NonNull Marker marker) {
      infoWindowOpened = true;
      return false;
    }
  }

  private class OnMapReadyListener implements OnMapReadyCallback {

    /**
     * Stores the map and installs its listeners; camera, marker and address features depend on
     * this having run.
     */
    @Override public void onMapReady(GoogleMap map) {
      googleMap = map;

      googleMap.setOnMarkerClickListener(new MapMarkerClickListener());

      // The built-in map controls are hidden; recentering goes through recenterButtonView instead.
      googleMap.getUiSettings().setMyLocationButtonEnabled(false);
      googleMap.getUiSettings().setMapToolbarEnabled(false);
      googleMap.getUiSettings().setIndoorLevelPickerEnabled(false);
      googleMap.getUiSettings().setCompassEnabled(false);

      googleMap.getUiSettings().setMyLocationButtonEnabled(false);

      // Tapping the map closes the service panel and resets its tiles.
      googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
        @Override public void onMapClick(@NonNull LatLng latLng) {
          if (serviceContainer.getVisibility() == View.VISIBLE) {
            disableAllServiceView();
            serviceContainer.setVisibility(View.GONE);
          }
        }
      });

      googleMap.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
        @Override public void onCameraMoveStarted(int reason) {
          // Only user gestures reveal the recenter button, not animations started by setMapCamera,
          // and the button also needs a stored fix to recenter on.
          if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
            if (lastLocation != null) {
              recenterButtonView.setVisibility(View.VISIBLE);
            }
          }
        }
      });

      googleMap.setInfoWindowAdapter(new InfoWindowAdapter());

      // Closing the window clears the freeze flag, then reapplies the newest fix to the marker and
      // recenters the camera on it.
      googleMap.setOnInfoWindowCloseListener(new GoogleMap.OnInfoWindowCloseListener() {
        @Override public void onInfoWindowClose(@NonNull Marker marker) {
          infoWindowOpened = false;
          setLocation(lastLocation);
          setMapCamera(lastLocation);
        }
      });
    }
  }

  /**
   * Custom window for the pin: getInfoWindow inflates a fresh view and asks the presenter for the
   * address of lastLocation, which arrives later through setLocationAddress.
   */
  private class InfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    @Override public View getInfoWindow(@NonNull Marker marker) {
      infoView = prepareInfoView(marker);
      presenter.onRequestAddress(lastLocation);
      return infoView;
    }

    /**
     * Returns the last view built by getInfoWindow.
     */
    @Override public View getInfoContents(@NonNull Marker marker) {
      return infoView;
    }
  }

  private class NavigationItemSelectedListener
      implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * The drawer closes before any item acts, and returning true marks the item as selected; an
     * item with no case below only closes the drawer.
     */
    @Override public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
      drawerLayout.closeDrawer(Gravity.START);
      switch (menuItem.getItemId()) {
        case R.id.menu_medical_record: {
          startActivity(new Intent(HomeActivity.this, MedicalRecordPriorActivity.class));
          break;
        }
        case R.id.menu_contacts: {
          Intent intent = new Intent(HomeActivity.this, ContactsActivity.class);
          startActivity(intent);
          break;
        }
        // Shares the app's share message through a chooser.
        case R.id.menu_share: {
          Intent intent = new Intent(Intent.ACTION_SEND);
          intent.setType("text/plain");
          intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_message));
          startActivity(Intent.createChooser(intent, getResources().getText(R.string.share_text)));
          break;
        }
        // Opens an email composer on the configured mailto address with a preset subject, through
        // a chooser.
        case R.id.menu_talk_to_us: {
          Intent intent = new Intent(Intent.ACTION_SENDTO);
          intent.setType("text/plain");
          intent.setData(Uri.parse(getString(R.string.talk_to_us_mailto)));
          intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.talk_to_us_subject));
          startActivity(Intent.createChooser(intent, "Enviar email"));
          break;
        }
        // Opens the app's store page, built from its own package name.
        case R.id.menu_evaluate: {
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
          break;
        }
        // Starts the tutorial, marked as launched from home.
        case R.id.menu_tutorial: {
          Intent intent = new Intent(HomeActivity.this, TutorialActivity.class);
          intent.putExtra(TutorialActivity.EXTRA_FLOW, TutorialActivity.FROM_HOME_ACTIVITY);
          startActivity(intent);
          break;
        }
      }
      return true;
    }
  }
}
