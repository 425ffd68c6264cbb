package br.com.branelia.presentation.medical.view.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * One row of MedicalChoiceRecyclerAdapter: a named choice that can be checked, with an optional
 * free-text description.
 */
public class MedicalChoice {

    private final String name;
    private final boolean hasDescription;
    private String description;
    private boolean checked;

    /**
     * A choice with a description field, filled with the given text.
     */
    public MedicalChoice(@NonNull String name, @Nullable String description, boolean checked) {
        this.name = name;
        this.hasDescription = true;
        this.description = description;
        this.checked = checked;
    }

    public MedicalChoice(@NonNull String name, boolean hasDescription, boolean checked) {
        this.name = name;
        this.hasDescription = hasDescription;
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public boolean hasDescription() {
        return hasDescription;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
