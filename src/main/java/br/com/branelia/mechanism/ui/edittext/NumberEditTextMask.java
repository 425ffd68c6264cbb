package br.com.branelia.mechanism.ui.edittext;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.NonNull;

/**
 * Keeps only the digits of its EditText and lays them out over a mask in which each '#' takes one
 * digit and any other character is copied as is. For example, "12031990" under "##/##/####" reads
 * "12/03/1990". Digits beyond the mask are dropped.
 */
public class NumberEditTextMask implements TextWatcher {

    private final EditText editText;
    private final String mask;

    /**
     * True while this watcher writes the masked text, so the change it causes is not masked again.
     */
    private boolean isUpdating;

    public NumberEditTextMask(@NonNull EditText editText, @NonNull String mask) {
        this.editText = editText;
        this.mask = mask;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (isUpdating) {
            return;
        }

        String masked = applyMask(s.toString().replaceAll("[^0-9]", ""));
        if (!masked.equals(s.toString())) {
            isUpdating = true;
            editText.setText(masked);
            editText.setSelection(masked.length());
            isUpdating = false;
        }
    }

    /**
     * Stops at the first mask character that no digit is left for, so a literal never trails the
     * last digit and deleting it works.
     */
    @NonNull
    private String applyMask(@NonNull String digits) {
        StringBuilder masked = new StringBuilder();
        int digitIndex = 0;
        for (int i = 0; i < mask.length() && digitIndex < digits.length(); i++) {
            char maskChar = mask.charAt(i);
            if (maskChar == '#') {
                masked.append(digits.charAt(digitIndex++));
            } else {
                masked.append(maskChar);
            }
        }
        return masked.toString();
    }
}
