/*
 * Maps family relationships to numeric codes and Portuguese display labels, with lookups from
 * either key that fall back to INVALID. getList and getStringList offer the choices in declaration
 * order without INVALID, each call returning a new mutable list.
 */
package br.com.branelia.sdk.data.type;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public enum RelationshipType {

    /**
     * Codes 1 to 11 follow declaration order, so fromInt(7) yields SPOUSE and fromInt(12) yields
     * INVALID.
     */
    INVALID(-1, "INVALID"),
    FATHER(1, "Pai"),
    MOTHER(2, "Mãe"),
    SIBLING(3, "Irmão (ã)"),
    CHILDREN(4, "Filho (a)"),
    UNCLE_AUNT(5, "Tio (a)"),
    GRAND(6, "Avô (ó)"),
    SPOUSE(7, "Esposo (a)"),
    COUSIN(8, "Primo (a)"),
    GRANDCHILD(9, "Neto (a)"),
    GREAT_GRANDCHILD(10, "Bisneto (a)"),
    OTHERS(11, "Outros");

    //region PROPERTIES

    private final int value;
    private final String name;

    //endregion

    //region CONSTRUCTOR

    RelationshipType(int value, @NonNull String name) {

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
    public static RelationshipType fromInt(int type) {

        for (RelationshipType value: RelationshipType.values()) {
            if (type == value.getValue()) {
                return value;
            }
        }

        return RelationshipType.INVALID;
    }

    @NonNull
    public static RelationshipType fromName(@NonNull String name) {

        for (RelationshipType value: RelationshipType.values()) {
            // The label must match exactly, spaces and parentheses included: "Irmão (ã)" yields
            // SIBLING, "Irmão" yields INVALID; a null name throws NullPointerException.
            if (name.equals(value.getName())) {
                return value;
            }
        }

        return RelationshipType.INVALID;
    }

    @NonNull
    public static List<RelationshipType> getList() {

        // Copied into ArrayList because the list from Arrays.asList is fixed-size and cannot
        // remove.
        final List<RelationshipType> relationships = new ArrayList<>(Arrays.asList(RelationshipType.values()));
        final Iterator<RelationshipType> it = relationships.iterator();

        while (it.hasNext()) {
            // Filters on code -1, which only INVALID holds.
            if (it.next().getValue() == RelationshipType.INVALID.getValue()) {
                it.remove();
            }
        }

        return relationships;
    }

    @NonNull
    public static List<String> getStringList() {

        final List<RelationshipType> relationShips = new ArrayList<>(Arrays.asList(RelationshipType.values()));
        final List<String> relationShip = new ArrayList<>();

        for (RelationshipType relationshipType : relationShips) {
            if (relationshipType != RelationshipType.INVALID) {
                relationShip.add(relationshipType.getName());
            }
        }

        return relationShip;
    }

    //endregion

    //region OVERRIDES

    @NonNull
    @Override
    public String toString() {

        // Returns the label, e.g. "Neto (a)", not the identifier.
        return name;
    }

    //endregion
}
