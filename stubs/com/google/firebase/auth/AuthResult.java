// Stand-in for Firebase Auth's AuthResult (firebase-auth is not served; sign-in service not rebuilt): the app uses it only as a type argument.
package com.google.firebase.auth;

public interface AuthResult {
}
