/*
 * Reads a single string id from JSON through Gson; it has no setter.
 */
package br.com.branelia.sdk.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SmartId implements Serializable {

    @SerializedName("id")
    private String id;

    public String getId() {
        return id;
    }
}
