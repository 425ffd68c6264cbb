// Stand-in for Play services GoogleSignInAccount (Google sign-in is not rebuilt): the signed-in account's id and ID token.
package com.google.android.gms.auth.api.signin;

import androidx.annotation.Nullable;

public class GoogleSignInAccount {

    private final String id;
    private final String idToken;

    GoogleSignInAccount(String id, @Nullable String idToken) {
        this.id = id;
        this.idToken = idToken;
    }

    public String getId() {
        return id;
    }

    /**
     * Null unless an ID token was requested in the options.
     */
    @Nullable
    public String getIdToken() {
        return idToken;
    }
}
