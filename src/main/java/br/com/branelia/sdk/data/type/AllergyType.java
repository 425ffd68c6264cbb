/*
 * Maps allergy categories to Portuguese display labels and back. fromName turns a label into its
 * constant, and getList and getStringList build the selectable choices without INVALID. The label
 * is the only key, so editing one stops fromName from matching strings earlier taken from getName
 * or getStringList.
 */
package br.com.branelia.sdk.data.type;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public enum AllergyType {

    /**
     * fromName returns INVALID when nothing matches, and both list builders skip it.
     */
    INVALID("INVALID"),
    MEDICINES("Alergia a medicamentos"),
    ANIMALS("Alergia a animais"),
    FOOD("Alergia a alimentos"),
    COSMETICS("Alergia a cosméticos"),
    OTHERS("Outros");

    //region PROPERTIES

    private final String name;

    //endregion

    //region CONSTRUCTOR

    AllergyType(@NonNull String name) {

        this.name = name;
    }

    //endregion

    //region GETTERS

    public String getName() {

        return name;
    }

    //endregion

    //region STATIC METHODS

    @NonNull
    public static AllergyType fromName(@NonNull String name) {

        for (AllergyType allergyType: AllergyType.values()) {
            // Exact, case-sensitive match: "Alergia a animais" yields ANIMALS, "alergia a animais"
            // yields INVALID; a null name throws NullPointerException.
            if (name.equals(allergyType.getName())) {
                return allergyType;
            }
        }

        return AllergyType.INVALID;
    }

    @NonNull
    public static List<AllergyType> getList() {

        final List<AllergyType> allergyTypes = new ArrayList<>(Arrays.asList(AllergyType.values()));
        final Iterator<AllergyType> it = allergyTypes.iterator();

        while (it.hasNext()) {
            if (it.next() == AllergyType.INVALID) {
                // Removing through the iterator avoids ConcurrentModificationException during the
                // walk.
                it.remove();
            }
        }

        return allergyTypes;
    }

    @NonNull
    public static List<String> getStringList() {

        final List<AllergyType> allergyTypes = new ArrayList<>(Arrays.asList(AllergyType.values()));
        final List<String> allergies = new ArrayList<>();

        for (AllergyType allergyType : allergyTypes) {
            if (allergyType != AllergyType.INVALID) {
                allergies.add(allergyType.getName());
            }
        }

        return allergies;
    }

    //endregion

    //region OVERRIDES

    @NonNull
    @Override
    public String toString() {

        // Gives the label, not the identifier that name() returns.
        return name;
    }

    //endregion
}
