/*
 * Associates each emergency service with a numeric code, a string resource id for its display name
 * and a number string from getNumber. fromInt resolves a code and returns INVALID for unknown
 * ones.
 */
package br.com.branelia.sdk.data.type;

import androidx.annotation.NonNull;

import br.com.branelia.sdk.R;

public enum ServiceType {

    INVALID(-1, -1, ""),
    /**
     * Codes do not follow declaration order: fromInt(1) returns AMBULANCE, fromInt(3) returns
     * POLICE, and fromInt(4) returns INVALID.
     */
    POLICE(3, R.string.SDK_CORE_emergencia_police, "190"),
    FIREFIGHTER(2, R.string.SDK_CORE_emergencia_firefighter, "193"),
    AMBULANCE(1, R.string.SDK_CORE_emergencia_ambulance, "192");

    // region PROPERTIES

    private final int value;
    /**
     * An int resource id, not text; INVALID stores -1 here.
     */
    private final int name;
    private final String number;

    // endregion

    // region CONSTRUCTOR

    private ServiceType(int value, int name, @NonNull String number) {

        this.value = value;
        this.name = name;
        this.number = number;
    }

    // endregion

    // region GETTERS

    @NonNull
    public int getValue() {

        return value;
    }

    @NonNull
    public int getName() {

        return name;
    }

    @NonNull
    public String getNumber() {

        return number;
    }

    // endregion

    // region STATIC METHODS

    @NonNull
    public static ServiceType fromInt(int type) {

        for (ServiceType value: ServiceType.values()) {
            if (type == value.getValue()) {

                return value;
            }
        }

        return ServiceType.INVALID;
    }

    // endregion
}
