/*
 * Lists special conditions with Portuguese display labels and maps a label back to its constant.
 * The label is the only key. Both list builders return a new mutable list in declaration order
 * without INVALID.
 */
package br.com.branelia.sdk.data.type;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public enum SpecialConditionsType {

    /**
     * INVALID is what fromName returns on no match.
     */
    INVALID("INVALID"),
    SPEAKS("Deficiência de fala"),
    MOTOR("Deficiência motora"),
    HEARING("Deficiência auditiva"),
    VISUAL("Deficiência visual"),
    PREGNANT("Sou gestante"),
    OTHERS("Outra");

    //region PROPERTIES

    private final String name;

    //endregion

    //region CONSTRUCTOR

    SpecialConditionsType(@NonNull String name) {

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
    public static SpecialConditionsType fromName(@NonNull String name) {

        for (SpecialConditionsType specialConditionsType: SpecialConditionsType.values()) {
            // Exact, case-sensitive match: "Sou gestante" yields PREGNANT, "sou gestante" yields
            // INVALID; a null name throws NullPointerException.
            if (name.equals(specialConditionsType.getName())) {
                return specialConditionsType;
            }
        }

        return SpecialConditionsType.INVALID;
    }

    @NonNull
    public static List<SpecialConditionsType> getList() {

        // The ArrayList copy lets the iterator remove, which the fixed-size Arrays.asList list
        // refuses.
        final List<SpecialConditionsType> specials = new ArrayList<>(Arrays.asList(SpecialConditionsType.values()));
        final Iterator<SpecialConditionsType> it = specials.iterator();

        while (it.hasNext()) {
            if (it.next() == SpecialConditionsType.INVALID) {
                it.remove();
            }
        }

        return specials;
    }

    @NonNull
    public static List<String> getStringList() {

        final List<SpecialConditionsType> specials = new ArrayList<>(Arrays.asList(SpecialConditionsType.values()));
        final List<String> special = new ArrayList<>();

        for (SpecialConditionsType specialType : specials) {
            if (specialType != SpecialConditionsType.INVALID) {
                special.add(specialType.getName());
            }
        }

        return special;
    }

    //endregion

    //region OVERRIDES

    @NonNull
    @Override
    public String toString() {

        // Gives the label, e.g. "Outra", not the identifier that name() returns.
        return name;
    }

    //endregion
}
