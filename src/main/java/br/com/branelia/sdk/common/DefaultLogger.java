/*
 * Sends messages to Android's Log only when their priority reaches a changeable minimum level,
 * INFO unless another is given. The tag is not part of the decision. The two-argument level
 * methods forward with a null throwable, and log can bypass the filter with alwaysLog.
 */
package br.com.branelia.sdk.common;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Default logger
 */
public class DefaultLogger implements Logger {

    /**
     * The log level
     */
    private int logLevel;

    /**
     * Constructor
     *
     * @param logLevel The log level
     */
    public DefaultLogger(int logLevel) {
        this.logLevel = logLevel;
    }

    /**
     * Constructor
     */
    public DefaultLogger() {
        this.logLevel = Log.INFO;
    }

    @Override
    public boolean isLoggable(@NonNull String tag, int verbosity) {
        // Compares Android's priority constants numerically, VERBOSE 2 up to ERROR 6: with the
        // default INFO (4), d at DEBUG (3) is dropped while w at WARN (5) is printed.
        return logLevel <= verbosity;
    }

    @Override
    public int getLogLevel() {
        return logLevel;
    }

    @Override
    public void setLogLevel(int val) {
        // Takes effect on the next call; there is no range check, so a value above ERROR silences
        // d, v, i, w and e alike.
        this.logLevel = val;
    }

    @Override
    public void d(@NonNull String tag, @NonNull String message, @Nullable Throwable e) {
        // Each level method passes its own fixed priority to isLoggable, so the same level setting
        // gates all five.
        if (isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, message, e);
        }
    }

    @Override
    public void v(@NonNull String tag, @NonNull String message, @Nullable Throwable e) {
        if (isLoggable(tag, Log.VERBOSE)) {
            Log.v(tag, message, e);
        }
    }

    @Override
    public void i(@NonNull String tag, @NonNull String message, @Nullable Throwable e) {
        if (isLoggable(tag, Log.INFO)) {
            Log.i(tag, message, e);
        }
    }

    @Override
    public void w(@NonNull String tag, @NonNull String message, @Nullable Throwable e) {
        if (isLoggable(tag, Log.WARN)) {
            Log.w(tag, message, e);
        }
    }

    @Override
    public void e(@NonNull String tag, @NonNull String message, @Nullable Throwable e) {
        if (isLoggable(tag, Log.ERROR)) {
            Log.e(tag, message, e);
        }
    }

    @Override
    public void d(@NonNull String tag, @NonNull String message) {
        this.d(tag, message, null);
    }

    @Override
    public void v(@NonNull String tag, @NonNull String message) {
        this.v(tag, message, null);
    }

    @Override
    public void i(@NonNull String tag, @NonNull String message) {
        this.i(tag, message, null);
    }

    @Override
    public void w(@NonNull String tag, @NonNull String message) {
        this.w(tag, message, null);
    }

    @Override
    public void e(@NonNull String tag, @NonNull String message) {
        this.e(tag, message, null);
    }

    @Override
    public void log(int priority, @NonNull String tag, @NonNull String message) {
        this.log(priority, tag, message, false);
    }

    @Override
    public void log(int priority, @NonNull String tag, @NonNull String message, boolean alwaysLog) {
        // alwaysLog skips the level check; Log.println takes no throwable, so this path writes
        // only the text.
        if (alwaysLog || isLoggable(tag, priority)) {
            Log.println(priority, tag, message);
        }
    }
}
