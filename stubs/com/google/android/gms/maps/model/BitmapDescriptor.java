// Stand-in for Google Maps (a renderer, not rebuilt here): names the image of a marker; nothing is decoded.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
