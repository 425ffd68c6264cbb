/*
 * Gives each gender three keys: a numeric code, a Portuguese display label and a lowercase English
 * response string. fromInt, fromName and fromResponse each look up one key and return INVALID if
 * nothing matches. getList and getStringList list the choices without INVALID, in declaration
 * order.
 */
package br.com.branelia.sdk.data.type;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public enum GenderType {

    INVALID(-1, "INVALID", "invalid"),
    MALE(1, "Masculino", "male"),
    FEMALE(2, "Feminino", "female"),
    TRANS_GENDER(3, "Transgênero", "trans"),
    NOT_INFORM(4, "Não informar", "not inform");

    //region PROPERTIES

    private final int value;
    private final String name;
    /**
     * A third key, separate from the label: FEMALE has label "Feminino" but response "female".
     */
    private final String response;

    //endregion

    //region CONSTRUCTOR

    GenderType(int value, @NonNull String name, @NonNull String response) {

        this.value = value;
        this.name = name;
        this.response = response;
    }

    //endregion

    //region GETTERS

    @NonNull
    public int getValue() {

        return this.value;
    }

    @NonNull
    public String getName() {

        return this.name;
    }

    @NonNull
    public String getResponse() {

        return this.response;
    }

    //endregion

    //region STATIC METHODS

    @NonNull
    public static GenderType fromInt(int type) {

        for (GenderType value: GenderType.values()) {
            // Codes 1 to 4 follow declaration order, so fromInt(3) yields TRANS_GENDER and
            // fromInt(-1) yields INVALID.
            if (type == value.getValue()) {
                return value;
            }
        }

        return GenderType.INVALID;
    }

    @NonNull
    public static GenderType fromName(@NonNull String name) {

        for (GenderType value: GenderType.values()) {
            if (name.equals(value.getName())) {
                return value;
            }
        }

        return GenderType.INVALID;
    }

    @NonNull
    public static GenderType fromResponse(@NonNull String response) {

        for (GenderType value: GenderType.values()) {
            // Calls equals on the stored value, so a null argument yields INVALID here rather than
            // throwing; "not inform", with its space, yields NOT_INFORM.
            if (value.getResponse().equals(response)) {
                return value;
            }
        }

        return GenderType.INVALID;
    }

    @NonNull
    public static List<GenderType> getList() {

        final List<GenderType> genders = new ArrayList<>(Arrays.asList(GenderType.values()));
        final Iterator<GenderType> it = genders.iterator();

        while (it.hasNext()) {
            // Code -1 belongs only to INVALID, so only INVALID is dropped.
            if (it.next().getValue() == GenderType.INVALID.getValue()) {
                it.remove();
            }
        }

        return genders;
    }

    @NonNull
    public static List<String> getStringList() {

        final List<GenderType> genders = new ArrayList<>(Arrays.asList(GenderType.values()));
        final List<String> gender = new ArrayList<>();

        for (GenderType genderType : genders) {
            if (genderType != GenderType.INVALID) {
                gender.add(genderType.getName());
            }
        }

        return gender;
    }

    //endregion

    //region OVERRIDES

    @NonNull
    @Override
    public String toString() {

        // Prints the Portuguese label, not the response string or the identifier.
        return this.name;
    }

    //endregion
}
