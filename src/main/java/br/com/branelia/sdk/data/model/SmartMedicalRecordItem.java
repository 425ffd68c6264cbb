package br.com.branelia.sdk.data.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A searchable name for the medical record; type 1 is a disease and type 2 a medicine.
 */
public class SmartMedicalRecordItem implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("type")
    private int type;

    /**
     * The items of the given type, in their original order, as a new list.
     */
    @NonNull
    public static List<SmartMedicalRecordItem> parse(int type, @NonNull List<SmartMedicalRecordItem> items) {
        final List<SmartMedicalRecordItem> result = new ArrayList<>();
        for (SmartMedicalRecordItem item : items) {
            if (item.type == type) {
                result.add(item);
            }
        }
        return result;
    }

    public String getName() {
        return name;
    }
}
