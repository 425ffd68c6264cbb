/*
 * Returns a new random UUID in its standard text form.
 */
package br.com.branelia.sdk.util;

public class UUID {

    public static String generate() {
        return String.valueOf(java.util.UUID.randomUUID());
    }

}
