package br.com.branelia.sdk.controller;

import androidx.annotation.NonNull;

import br.com.branelia.sdk.common.SmartException;

/**
 * Smart controller callback result.
 *
 * @param <T> Callback result
 */
public interface SmartControllerCallback<T> {
    /**
     * Invoked from onPostExecute with the value returned by onTaskBackground.
     */
    void success(@NonNull T result);
    /**
     * Invoked on SmartException, on cancellation, or on failed submission.
     */
    void failure(@NonNull SmartException smartException);
}
