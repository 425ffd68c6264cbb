/*
 * Wraps a single service number string that Gson reads from the service_number JSON key.
 */
package br.com.branelia.sdk.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SmartServiceNumber implements Serializable {

    @SerializedName("service_number")
    private String serviceNumber;

    public String getServiceNumber() {
        return serviceNumber;
    }
}
