/*
 * Formats the current moment, or a given Date, as day-month-year with a 24-hour time and seconds,
 * using the device's default locale.
 */
package br.com.branelia.sdk.util;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Date {

    public static final String DATE_FORMAT = "dd-MM-yyyy HH:mm:ss";

    public static String now() {
        java.util.Date date = Calendar.getInstance().getTime();

        return convertDateToStringFormat(date);
    }

    public static String convertDateToStringFormat(@NonNull java.util.Date date) {
        return getFormat().format(date);
    }

    /**
     * Each call builds a new formatter, so no SimpleDateFormat instance is shared between callers
     * or threads.
     */
    private static SimpleDateFormat getFormat() {
        return new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
    }

}
