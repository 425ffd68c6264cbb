// Stand-in for Firebase Auth's AuthCredential (firebase-auth is not served; sign-in service not rebuilt): a provider name and the token it vouches with.
package com.google.firebase.auth;

public class AuthCredential {

    static final String PROVIDER_GOOGLE = "google.com";
    static final String PROVIDER_PHONE = "phone";

    final String provider;
    final String token;

    /**
     * @param provider "google.com" (token: a Google ID token) or "phone" (token: the verified number)
     */
    public AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }
}
