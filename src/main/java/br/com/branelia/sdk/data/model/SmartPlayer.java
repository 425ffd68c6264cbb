/*
 * Adds a token string, read from JSON by Gson, to what SmartCode carries; it has no setter.
 */
package br.com.branelia.sdk.data.model;

import br.com.branelia.sdk.common.SmartCode;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SmartPlayer extends SmartCode implements Serializable {

    @SerializedName("token")
    private String token;

    public String getToken() {
        return token;
    }
}
