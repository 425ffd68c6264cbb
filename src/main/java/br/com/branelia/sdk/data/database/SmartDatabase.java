/*
 * Holds the database file name and schema version as shared constants.
 */
package br.com.branelia.sdk.data.database;

public class SmartDatabase {
    public static final String NAME = "emergenciacore.realm";

    public static final int VERSION = 2;
}
