// Stand-in for Firebase Auth's FirebaseUser (firebase-auth is not served; sign-in service not rebuilt): the profile of the signed-in user.
package com.google.firebase.auth;

import androidx.annotation.Nullable;

public class FirebaseUser {

    private final String displayName;
    private final String email;
    private final String phoneNumber;

    FirebaseUser(String displayName, String email, String phoneNumber) {
        this.displayName = displayName;
        this.email = email;
        this.phoneNumber = phoneNumber;
    }

    @Nullable
    public String getDisplayName() {
        return displayName;
    }

    @Nullable
    public String getEmail() {
        return email;
    }

    @Nullable
    public String getPhoneNumber() {
        return phoneNumber;
    }
}
