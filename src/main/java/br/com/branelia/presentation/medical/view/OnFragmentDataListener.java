/*
 * Lets a screen copy its inputs into a shared record and return it.
 */
package br.com.branelia.presentation.medical.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface OnFragmentDataListener<T> {
    @Nullable
    T onFragmentData(@NonNull T data);
}
