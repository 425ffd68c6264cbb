// Stand-in for Play services Tasks (Google sign-in is not rebuilt): the outcome of an asynchronous call, with only the members the app calls.
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class Task<TResult> {

    public abstract boolean isSuccessful();

    @Nullable
    public abstract Exception getException();

    /**
     * A task that has completed calls the listener at once.
     */
    @NonNull
    public abstract Task<TResult> addOnCompleteListener(@NonNull OnCompleteListener<TResult> listener);
}
