// Stand-in for Play services Tasks (Google sign-in is not rebuilt): makes tasks that have already completed, for the other stand-ins to return.
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class Tasks {

    private Tasks() {
    }

    public static <TResult> Task<TResult> forSuccess() {
        return new CompletedTask<>(null);
    }

    public static <TResult> Task<TResult> forException(@NonNull Exception exception) {
        return new CompletedTask<>(exception);
    }

    private static final class CompletedTask<TResult> extends Task<TResult> {

        private final Exception exception;

        CompletedTask(@Nullable Exception exception) {
            this.exception = exception;
        }

        @Override
        public boolean isSuccessful() {
            return exception == null;
        }

        @Nullable
        @Override
        public Exception getException() {
            return exception;
        }

        @NonNull
        @Override
        public Task<TResult> addOnCompleteListener(@NonNull OnCompleteListener<TResult> listener) {
            // Runs the listener on the calling thread, unlike Play services, which runs it on the
            // main thread.
            listener.onComplete(this);
            return this;
        }
    }
}
