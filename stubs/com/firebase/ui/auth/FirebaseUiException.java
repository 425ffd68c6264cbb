// Stand-in for FirebaseUI Auth's FirebaseUiException (sign-in service not rebuilt): why the sign-in flow failed, as an error code.
package com.firebase.ui.auth;

public class FirebaseUiException extends Exception {

    private final int errorCode;

    FirebaseUiException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
