/*
 * Generic response wrapper read by Gson: a message plus a typed data payload. Success means only
 * that data is non-null; the message is not consulted.
 */
package br.com.branelia.sdk.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseModel<T> implements Serializable {

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private T data;

    public boolean success() {
        return data != null;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
