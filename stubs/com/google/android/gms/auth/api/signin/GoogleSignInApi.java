// Stand-in for Play services GoogleSignInApi (Google sign-in is not rebuilt): the sign-in step answers with the account named by the system properties stub.account.name / stub.account.email, and cancels when stub.account.email is unset.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.UUID;

public class GoogleSignInApi {

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || !GoogleSignInClient.ACTION_SIGN_IN.equals(data.getAction())) {
            return new GoogleSignInResult(null);
        }
        String email = System.getProperty("stub.account.email");
        if (email == null || email.isEmpty()) {
            // No account is named on this machine: the user backed out of the chooser.
            return new GoogleSignInResult(null);
        }
        String name = System.getProperty("stub.account.name");
        String id = Long.toString(UUID.nameUUIDFromBytes(("google:" + email).getBytes(Charset.forName("UTF-8")))
                .getMostSignificantBits() & Long.MAX_VALUE);

        String idToken = null;
        if (data.getStringExtra(GoogleSignInClient.EXTRA_SERVER_CLIENT_ID) != null) {
            boolean withEmail = data.getBooleanExtra(GoogleSignInClient.EXTRA_REQUEST_EMAIL, false);
            idToken = idToken(id, name, withEmail ? email : null);
        }
        return new GoogleSignInResult(new GoogleSignInAccount(id, idToken));
    }

    /**
     * The ID token is the URL-safe Base64 of a JSON object with "sub", "name" and "email";
     * the FirebaseAuth stand-in reads it back.
     */
    private static String idToken(String id, String name, String email) {
        try {
            JSONObject claims = new JSONObject();
            claims.put("sub", id);
            claims.put("name", name);
            claims.put("email", email);
            return Base64.encodeToString(claims.toString().getBytes(Charset.forName("UTF-8")),
                    Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (JSONException e) {
            return null;
        }
    }
}
