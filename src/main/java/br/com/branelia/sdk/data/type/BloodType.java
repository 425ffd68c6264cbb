/*
 * Pairs each blood group with a numeric code and a display label, and converts either one back to
 * the constant. fromInt and fromName scan values() and return the first match, or INVALID if there
 * is none. getList and getStringList give the choices in declaration order without INVALID, each
 * call building a new mutable list.
 */
package br.com.branelia.sdk.data.type;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public enum BloodType {

    /**
     * Code -1 marks INVALID; the other codes run 1 to 9 in declaration order, so fromInt(5) yields
     * AB_PLUS and fromInt(0) or fromInt(10) yields INVALID.
     */
    INVALID(-1, "INVALID"),
    A_PLUS(1, "A+"),
    A_MINUS(2, "A-"),
    B_PLUS(3, "B+"),
    B_MINUS(4, "B-"),
    AB_PLUS(5, "AB+"),
    AB_MINUS(6, "AB-"),
    O_PLUS(7, "O+"),
    O_MINUS(8, "O-"),
    DONT_KNOW(9, "Não sei informar");

    //region PROPERTIES

    private final int value;
    private final String name;

    //endregion

    //region CONSTRUCTOR

    BloodType(int value, @NonNull String name) {

        this.value = value;
        this.name = name;
    }

    //endregion

    //region GETTERS

    public int getValue() {

        return value;
    }

    public String getName() {

        return name;
    }

    //endregion

    //region STATIC METHODS

    @NonNull
    public static BloodType fromInt(int type) {

        for (BloodType value: BloodType.values()) {
            if (type == value.getValue()) {
                return value;
            }
        }

        return BloodType.INVALID;
    }

    @NonNull
    public static BloodType fromName(@NonNull String name) {

        for (BloodType value: BloodType.values()) {
            // Needs the exact label: "O-" yields O_MINUS, while "0-" or "o-" yield INVALID.
            if (name.equals(value.getName())) {
                return value;
            }
        }

        return BloodType.INVALID;
    }

    @NonNull
    public static List<BloodType> getList() {

        final List<BloodType> bloodTypes = new ArrayList<>(Arrays.asList(BloodType.values()));
        final Iterator<BloodType> it = bloodTypes.iterator();

        while (it.hasNext()) {
            // Only INVALID carries code -1, so this filter removes exactly that constant.
            if (it.next().getValue() == BloodType.INVALID.getValue()) {
                it.remove();
            }
        }

        return bloodTypes;
    }

    @NonNull
    public static List<String> getStringList() {

        final List<BloodType> bloodTypes = new ArrayList<>(Arrays.asList(BloodType.values()));
        final List<String> blood = new ArrayList<>();

        for (BloodType bloodType : bloodTypes) {
            if (bloodType != BloodType.INVALID) {
                blood.add(bloodType.getName());
            }
        }

        return blood;
    }

    //endregion

    //region OVERRIDES

    @NonNull
    @Override
    public String toString() {

        // Prints the label, e.g. "AB-", not the identifier that name() returns.
        return name;
    }

    //endregion
}
