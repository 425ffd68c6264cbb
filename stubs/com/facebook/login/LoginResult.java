// Stand-in for the Facebook SDK's LoginResult (login service not rebuilt): marks a successful login; the app reads the login through AccessToken instead.
package com.facebook.login;

public class LoginResult {

    LoginResult() {
    }
}
