// Stand-in for Google Maps (a renderer, not rebuilt here): a line the map keeps; nothing is drawn.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final List<LatLng> points;

    private float width;

    private int color;

    public Polyline(PolylineOptions options) {
        points = new ArrayList<>(options.points);
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
