/*
 * Wraps a trip id that Gson reads from the id JSON key.
 */
package br.com.branelia.sdk.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SmartTrip implements Serializable {

    @SerializedName("id")
    private String id;

    public String getId() {
        return id;
    }

}
