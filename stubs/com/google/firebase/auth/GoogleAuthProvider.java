// Stand-in for Firebase Auth's GoogleAuthProvider (firebase-auth is not served; sign-in service not rebuilt): wraps a Google ID token as a credential.
package com.google.firebase.auth;

public class GoogleAuthProvider {

    private GoogleAuthProvider() {
    }

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(AuthCredential.PROVIDER_GOOGLE, idToken);
    }
}
