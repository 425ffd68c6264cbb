// Stand-in for Google Maps (a renderer, not rebuilt here): the callback that receives the map.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
