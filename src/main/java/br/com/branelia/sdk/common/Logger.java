package br.com.branelia.sdk.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Logger used by the SDK. Levels follow android.util.Log.
 */
public interface Logger {

    boolean isLoggable(@NonNull String tag, int verbosity);

    int getLogLevel();

    void setLogLevel(int val);

    void d(@NonNull String tag, @NonNull String message, @Nullable Throwable e);

    void v(@NonNull String tag, @NonNull String message, @Nullable Throwable e);

    void i(@NonNull String tag, @NonNull String message, @Nullable Throwable e);

    void w(@NonNull String tag, @NonNull String message, @Nullable Throwable e);

    void e(@NonNull String tag, @NonNull String message, @Nullable Throwable e);

    void d(@NonNull String tag, @NonNull String message);

    void v(@NonNull String tag, @NonNull String message);

    void i(@NonNull String tag, @NonNull String message);

    void w(@NonNull String tag, @NonNull String message);

    void e(@NonNull String tag, @NonNull String message);

    /**
     * Writes the message when its priority passes the level.
     */
    void log(int priority, @NonNull String tag, @NonNull String message);

    /**
     * Like {@link #log(int, String, String)}, but alwaysLog skips the level check.
     */
    void log(int priority, @NonNull String tag, @NonNull String message, boolean alwaysLog);
}
