/*
 * Accepts a formatted phone string such as "(11) 98765-4321" when it wholly matches either of two
 * patterns; the first pattern allows an optional leading 9.
 */
package br.com.branelia.mechanism;

import androidx.annotation.NonNull;

public class PhoneUtil {

    public static boolean isBrazilPhonePattern(@NonNull final String number) {
        if (number.matches(".((10)|([1-9][1-9]).)\\s9?[4-9][0-9]\\d{2}-[0-9]\\d{3}")) {
            return true;
        } else return number.matches(".((10)|([1-9][1-9]).)\\s[2-5][0-9]\\d{2}-[0-9]\\d{3}");
    }

}
