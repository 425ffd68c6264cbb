/*
 * Wraps events under the "events" key so Gson sends them as one JSON object; the list reference is
 * stored as given.
 */
package br.com.branelia.sdk.data.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SmartEventList implements Serializable {

    @SerializedName("events")
    private List<SmartEvent> events;

    public SmartEventList(@NonNull List<SmartEvent> events) {
        this.events = events;
    }
}
