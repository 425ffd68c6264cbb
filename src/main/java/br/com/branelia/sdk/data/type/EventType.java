/*
 * Names event kinds whose labels equal their identifiers. fromName therefore acts like valueOf,
 * but unknown text yields INVALID instead of IllegalArgumentException; fromName("crash") yields
 * INVALID because the match is case-sensitive.
 */
package br.com.branelia.sdk.data.type;

import androidx.annotation.NonNull;

public enum EventType {

    INVALID("INVALID"),
    DEFAULT("DEFAULT"),
    CRASH("CRASH"),
    BREAKING("BREAKING");

    //region PROPERTIES

    private final String name;

    //endregion

    //region CONSTRUCTOR

    EventType(@NonNull String name) {

        this.name = name;
    }

    //endregion

    //region GETTERS

    @NonNull
    public String getName() {

        return this.name;
    }

    //endregion

    //region STATIC METHODS

    @NonNull
    public static EventType fromName(@NonNull String name) {

        for (EventType value: EventType.values()) {
            if (name.equals(value.getName())) {
                return value;
            }
        }

        return EventType.INVALID;
    }

    //endregion

    //region OVERRIDES

    @NonNull
    @Override
    public String toString() {

        return this.name;
    }

    //endregion
}
