/*
 * Checks whether the whole string matches the platform email-address pattern, so a partial match
 * is rejected.
 */
package br.com.branelia.mechanism;

import android.util.Patterns;

import androidx.annotation.NonNull;

public class EmailUtil {

    public static boolean isValid(@NonNull final String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
