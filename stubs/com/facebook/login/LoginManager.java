// Stand-in for the Facebook SDK's LoginManager (login service not rebuilt): its login intent opens no real screen; when the result comes back, the login step answers with the account named by the system properties stub.account.name / stub.account.email, and cancels when stub.account.email is unset.
package com.facebook.login;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

/**
 * Asking for "email" is enough to put the address in the token; nothing asks the user to grant it,
 * unlike the Facebook SDK's login dialog.
 */
public class LoginManager {

    private static final int REQUEST_CODE_LOGIN = 0xFACE;
    private static final String ACTION_LOGIN = "com.facebook.login.stub.LOGIN";
    private static final String EXTRA_PERMISSIONS = "permissions";

    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logInWithReadPermissions(androidx.fragment.app.Fragment fragment, Collection<String> permissions) {
        fragment.startActivityForResult(loginIntent(permissions), REQUEST_CODE_LOGIN);
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        fragment.startActivityForResult(loginIntent(permissions), REQUEST_CODE_LOGIN);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(loginIntent(permissions), REQUEST_CODE_LOGIN);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE_LOGIN, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                finishLogin(resultCode, data, callback);
                return true;
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private static Intent loginIntent(Collection<String> permissions) {
        return new Intent(ACTION_LOGIN).putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
    }

    private static void finishLogin(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        String email = System.getProperty("stub.account.email");
        if (resultCode != Activity.RESULT_OK || data == null || email == null || email.isEmpty()) {
            callback.onCancel();
            return;
        }
        ArrayList<String> permissions = data.getStringArrayListExtra(EXTRA_PERMISSIONS);
        boolean emailGranted = permissions != null && permissions.contains("email");
        // Made up here, not issued by Facebook: the non-negative top bits of a name-based UUID, so
        // one email keeps one id.
        String userId = Long.toString(UUID.nameUUIDFromBytes(("facebook:" + email).getBytes(Charset.forName("UTF-8")))
                .getMostSignificantBits() & Long.MAX_VALUE);

        AccessToken.setCurrentAccessToken(new AccessToken(userId, System.getProperty("stub.account.name"),
                emailGranted ? email : null));
        callback.onSuccess(new LoginResult());
    }
}
