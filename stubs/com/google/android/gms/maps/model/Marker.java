// Stand-in for Google Maps (a renderer, not rebuilt here): a marker the map keeps; nothing is drawn.
package com.google.android.gms.maps.model;

public final class Marker {

    private final BitmapDescriptor icon;

    private LatLng position;

    private boolean visible = true;

    public Marker(MarkerOptions options) {
        icon = options.icon;
        position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
