/*
 * Collects the optional sign-up data: document, SUS number, city, address and a profile picture.
 * newInstance puts the user in the arguments, and onActivityCreated reads it back, builds the
 * CameraManager and fills the views. Tapping the picture opens a gallery-or-camera dialog whose
 * choice first goes through the permissions dispatcher; the picked image comes back through
 * RetrieveImageListenerImpl. onFragmentData then copies the field texts, plus the picked path if
 * there is one, into the user it is given.
 */
package br.com.branelia.presentation.sign.view;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import br.com.branelia.R;
import br.com.branelia.mechanism.camera.CameraManager;
import br.com.branelia.presentation.base.presenter.BasePresenter;
import br.com.branelia.presentation.base.view.BaseFragment;
import br.com.branelia.presentation.medical.view.OnFragmentDataListener;
import br.com.branelia.sdk.data.model.SmartUser;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.EmptySignature;
import com.makeramen.roundedimageview.RoundedImageView;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class SignUpOptionalFragment
    extends BaseFragment<BasePresenter>
    implements OnFragmentDataListener<SmartUser> {

  @BindView(R.id.image)
  protected RoundedImageView image;

  @BindView(R.id.document_edit_text)
  protected EditText documentEditText;
  @BindView(R.id.sus_edit_text)
  protected EditText susEditText;
  @BindView(R.id.city_edit_text)
  protected EditText cityEditText;
  @BindView(R.id.address_edit_text)
  protected EditText addressEditText;

  private SmartUser user;

  /**
   * Created in onActivityCreated; the click handlers and onActivityResult use it without a null
   * check, so it must exist before either can fire.
   */
  private CameraManager cameraManager;

  /**
   * Stays null until the user picks an image, and onFragmentData keeps the user's existing URL
   * while it is null.
   */
  private String retrieveImagePath = null;

  /**
   * Static constructor.
   */
  public static SignUpOptionalFragment newInstance(
      @Nullable final SmartUser user
  ) {
    final SignUpOptionalFragment signUpOptionalFragment = new SignUpOptionalFragment();

    final Bundle args = new Bundle();
    // The key is the class's simple name, which onActivityCreated reads back; a null user is
    // stored as is and then skips setupData's filling.
    args.putSerializable(SmartUser.class.getSimpleName(), user);

    signUpOptionalFragment.setArguments(args);

    return signUpOptionalFragment;
  }

  // ---------------------------------------------------------------------------------------------
  // #region : Start Methods

  @NonNull
  @Override
  protected BasePresenter createPresenter(@NonNull Context context) {
    // The null presenter is used because this screen has no presenter logic of its own.
    return BasePresenter.nullPresenter(context);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    cameraManager = new CameraManager(activity());
    cameraManager.setRetrieveImageListener(new RetrieveImageListenerImpl());

    // This relies on the fragment having been built by newInstance; without an arguments bundle,
    // getArguments returns null and this line throws.
    user = (SmartUser) getArguments().getSerializable(SmartUser.class.getSimpleName());

    setupData();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Every result is forwarded without checking the request code, so CameraManager sees all
    // results this fragment gets.
    cameraManager.onActivityResult(requestCode, resultCode, data);
  }

  // #endregion
  // ---------------------------------------------------------------------------------------------
  // #region : Private Methods

  private void setupData() {
    if (user != null) {
      // An image is loaded only for a non-null, non-empty URL; otherwise the layout's own image
      // stays.
      if (user.getImageURL() != null && !user.getImageURL().isEmpty()) {
        // Disk and memory caching are both turned off, so the URL is fetched fresh each time
        // instead of coming from Glide's caches.
        Glide.with(getContext())
            .load(user.getImageURL())
            .apply(new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .signature(EmptySignature.obtain()))
            .into(image);
      }

      documentEditText.setText(user.getDocument());
      susEditText.setText(user.getDocumentSUS());
      cityEditText.setText(user.getCity());
      addressEditText.setText(user.getAddress());
    }
  }

  // #endregion
  // ---------------------------------------------------------------------------------------------
  // #region : Event Methods

  @Override
  @Nullable
  public SmartUser onFragmentData(@NonNull SmartUser referenceUser) {
    // Example: with an existing URL "u" and no pick, "u" is kept; after a pick with path "p", "p"
    // is stored instead.
    referenceUser.setImageURL(retrieveImagePath != null ? retrieveImagePath : referenceUser.getImageURL());

    // Nothing is validated here; empty fields are written as empty strings.
    referenceUser.setDocument(documentEditText.getText().toString());
    referenceUser.setDocumentSUS(susEditText.getText().toString());
    referenceUser.setCity(cityEditText.getText().toString());
    referenceUser.setAddress(addressEditText.getText().toString());

    return referenceUser;
  }

  /**
   * This only swaps the stored user and does not refresh the views, because setupData runs only
   * from onActivityCreated.
   */
  public void setData(@Nullable SmartUser data) {
    user = data;
  }

  @OnClick(R.id.image)
  public void onViewClicked() {
    // The positive button opens the gallery and the negative button opens the camera, each behind
    // a permission check.
    new AlertDialog.Builder(context())
        .setTitle(R.string.alert_picture_manager_dialog_title)
        .setMessage(R.string.alert_picture_manager_dialog_message)
        .setPositiveButton(R.string.alert_picture_manager_dialog_gallery, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            showGalleryWithCheck();
          }
        })
        .setNegativeButton(R.string.alert_picture_manager_dialog_camera, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            showCameraWithCheck();
          }
        })
        .show();
  }

  public void showGalleryWithCheck() {
    // The dispatcher runs showGallery directly if the permission is held; otherwise it shows the
    // rationale or asks for the permission.
    SignUpOptionalFragmentPermissionsDispatcher.showGalleryWithPermissionCheck(this);
  }

  public void showCameraWithCheck() {
    SignUpOptionalFragmentPermissionsDispatcher.showCameraWithPermissionCheck(this);
  }

  /**
   * Reached only once both permissions are granted, either at once or through
   * onRequestPermissionsResult.
   */
  @NeedsPermission({
      Manifest.permission.CAMERA,
      Manifest.permission.WRITE_EXTERNAL_STORAGE
  })
  void showCamera() {
    cameraManager.startAndroidCamera();
  }

  /**
   * TargetApi matches READ_EXTERNAL_STORAGE, which exists only from API 16.
   */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  @NeedsPermission({
      Manifest.permission.READ_EXTERNAL_STORAGE
  })
  public void showGallery() {
    cameraManager.startAndroidGallery();
  }

  /**
   * The PermissionRequest lets CameraManager's prompt either ask again (proceed) or fall through
   * to showDeniedCamera (cancel).
   */
  @OnShowRationale({
      Manifest.permission.CAMERA,
      Manifest.permission.WRITE_EXTERNAL_STORAGE
  })
  void showRationaleCamera(final PermissionRequest request) {
    cameraManager.showRequestProceedCamera(request);
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  @OnShowRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
  void showRationaleExternalStorage(PermissionRequest request) {
    cameraManager.showRequestProceedStorage(request);
  }

  /**
   * Runs when the permission result contains a denial or when the camera rationale is cancelled.
   */
  @OnPermissionDenied({
      Manifest.permission.CAMERA,
      Manifest.permission.WRITE_EXTERNAL_STORAGE
  })
  void showDeniedCamera() {
    cameraManager.showSettingsCamera();
  }

  @OnPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)
  void showDeniedGallery() {
    cameraManager.showSettingsStorage();
  }

  // #endregion
  // ---------------------------------------------------------------------------------------------
  // #region : Overridden Methods

  @Override
  protected void tagScreenForAnalytics() {
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_sign_up_optional;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    // After super, the dispatcher maps its own request codes back to showCamera, showGallery or
    // their denied handlers.
    SignUpOptionalFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
  }

  // #endregion
  // ---------------------------------------------------------------------------------------------
  // #region : Nested Classes

  private class RetrieveImageListenerImpl
      implements CameraManager.RetrieveImageListener {

    @Override
    public void onRetrieveImagePath(@NonNull String path, @NonNull Bitmap bitmap) {
      // The path is kept for onFragmentData while the bitmap is shown right away; nothing is
      // uploaded here.
      retrieveImagePath = path;

      image.setImageBitmap(bitmap);
    }

  }

  // #endregion
}
