// Stand-in for Play services Tasks (Google sign-in is not rebuilt): told when a Task completes.
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

public interface OnCompleteListener<TResult> {

    void onComplete(@NonNull Task<TResult> task);
}
