/*
 * Maps cancellation reason codes 1 to 4 to constants, and fromInt falls back to INVALID for any
 * other code: fromInt(2) yields VICTIM_RESCUED, fromInt(0) yields INVALID.
 */
package br.com.branelia.sdk.data.type;

import androidx.annotation.NonNull;

public enum CancelType {

    INVALID(-1),
    VICTIM_NOT_ON_LOCATION(1),
    VICTIM_RESCUED(2),
    DONT_NEED_ATTENDANCE(3),
    OTHER(4);

    //region PROPERTIES

    private final int value;

    //endregion

    //region CONSTRUCTOR

    CancelType(int value) {

        this.value = value;
    }

    //endregion

    //region GETTERS

    public int getValue() {

        return value;
    }

    //endregion

    //region STATIC METHODS

    @NonNull
    public static CancelType fromInt(int type) {

        for (CancelType value: CancelType.values()) {
            if (type == value.getValue()) {
                return value;
            }
        }

        return CancelType.INVALID;
    }

    //endregion
}
