/*
 * Request body carrying a cancellation reason type and free text; it has no getters or setters,
 * and the constructor alone fills both fields for Gson.
 */
package br.com.branelia.sdk.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SmartCancel implements Serializable {

    @SerializedName("reason_type")
    private String reasonType;

    @SerializedName("reason_txt")
    private String reasonText;

    public SmartCancel(String reasonType, String reasonText) {
        this.reasonType = reasonType;
        this.reasonText = reasonText;
    }
}
