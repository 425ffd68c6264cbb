package br.com.branelia.sdk.common;

import androidx.annotation.NonNull;

/**
 * Unchecked, so methods can throw it without declaring it. The code stays GENERIC_ERROR unless a
 * constructor sets another one.
 */
public class SmartException extends RuntimeException {

    /**
     * Exception code
     */
    public enum Code {

        /**
         * An exception occurred during execution of an AsyncTask
         */
        ASYNC_TASK_ERROR,

        /**
         * Generic exception error, see {@link SmartException#SmartException(String)} for more details
         */
        GENERIC_ERROR,

        /**
         * No Internet connection available
         */
        INTERNET_CONNECTION_UNAVAILABLE,

        /**
         * Error with the trip id
         */
        TRIP_ID_ERROR,

        /**
         * Error with an empty trip
         */
        EMPTY_TRIP_ERROR,

        /**
         * An occurrence is already active
         */
        OCCURRENCE_ALREADY_ACTIVE,

        /**
         * The device of current user is linked to a user other than the one registered
         */
        DEVICE_WRONG_OWNER
    }

    private Code code = Code.GENERIC_ERROR;

    public SmartException(@NonNull Code code) {
        super("SmartException code: ".concat(code.name()));
        this.code = code;
    }

    /**
     * Creates a new SmartException with a nested {@link Exception} cause, useful to debug
     *
     * @param code  The code from {@link Code}
     * @param cause To nested the cause of exception
     */
    public SmartException(@NonNull Code code, @NonNull Exception cause) {
        super("SmartException code: ".concat(code.name()), cause);
        this.code = code;
    }

    /**
     * Creates a new SmartException with the specified message and with a default {@link Code#GENERIC_ERROR}
     *
     * @param message The message
     */
    public SmartException(@NonNull String message) {
        // Leaves the code at GENERIC_ERROR.
        super("SmartException message: ".concat(message));
    }

    /**
     * Creates a new SmartException with the specified message and with a {@link Code}
     *
     * @param message The message
     */
    public SmartException(@NonNull String message, @NonNull Code code) {
        // For example, ("timeout", TRIP_ID_ERROR) gives "SmartException message: timeout - code:
        // TRIP_ID_ERROR".
        super("SmartException message: ".concat(message).concat(" - ").concat("code: ").concat(code.name()));
        this.code = code;
    }

    /**
     * Get the exception code.
     */
    @NonNull
    public Code code() {
        return code;
    }
}
