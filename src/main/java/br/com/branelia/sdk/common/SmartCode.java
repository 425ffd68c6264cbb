package br.com.branelia.sdk.common;

import androidx.annotation.NonNull;

/**
 * A code for forward messages from business to ViewModel or Activity
 */
public class SmartCode {

    /**
     * Code
     */
    public enum Code {
        /**
         * Action completed successfully
         */
        SUCCESS,

        /**
         * Something was created
         */
        CREATED,
    }

    /**
     * The default code
     */
    private Code code = Code.SUCCESS;


    /**
     * The code
     *
     * @return The code
     */
    public Code code() {
        // Returns SUCCESS until another code is set.
        return code;
    }

    /**
     * Set the code
     *
     * @param code The code
     */
    public void code(@NonNull Code code) {
        // Replaces the current code; there is no way back to the default except setting SUCCESS
        // again.
        this.code = code;
    }
}
