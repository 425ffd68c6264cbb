/*
 * Extends the platform LocationListener so one object also supplies a provider name, minimum time
 * and minimum distance.
 */
package br.com.fenlerel.sdk.location;

import android.location.LocationListener;

public interface LocationSdkListener extends LocationListener {

    String getProvider();
    long getMinTime();
    float getMinDistance();

}
