/*
 * Keeps a trip in Realm under a primary-key id, together with the server's trip id, an in-progress
 * flag and the ordered list of its stored events.
 */
package br.com.branelia.sdk.data.realm;

import androidx.annotation.NonNull;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class SmartTripRealm extends RealmObject {

    @PrimaryKey
    private String id;

    private String serverTripId;

    private Boolean inProgress;

    private RealmList<SmartEventRealm> events;

    public SmartTripRealm() {

    }

    public String getId() {
        return id;
    }

    public void inProgress(Boolean inProgress) {
        this.inProgress = inProgress;
    }

    public String getServerTripId() {
        return serverTripId;
    }

    public void setServerTripId(@NonNull String tripId) {
        serverTripId = tripId;
    }

    public RealmList<SmartEventRealm> getEvents() {
        return events;
    }

    /**
     * Appends to the existing events list and never creates it, so the list must already be
     * present, or this throws NullPointerException.
     */
    public void addEvent(@NonNull SmartEventRealm eventRealm) {
        getEvents().add(eventRealm);
    }

}
