// Stand-in for Play services GoogleSignInResult (Google sign-in is not rebuilt): the account the sign-in step answered with, or none when it failed or was cancelled.
package com.google.android.gms.auth.api.signin;

import androidx.annotation.Nullable;

public class GoogleSignInResult {

    private final GoogleSignInAccount account;

    GoogleSignInResult(@Nullable GoogleSignInAccount account) {
        this.account = account;
    }

    public boolean isSuccess() {
        return account != null;
    }

    @Nullable
    public GoogleSignInAccount getSignInAccount() {
        return account;
    }
}
