// Stand-in for Google Maps (a renderer, not rebuilt here): keeps the camera, markers, polylines, settings and listeners it is given; nothing is drawn and no listener is fired by it.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Can be called from any thread here, whereas Google Maps expects its map to be used from the main
 * thread.
 */
public final class GoogleMap {

    private final UiSettings uiSettings = new UiSettings();

    private final Projection projection = new Projection();

    private final List<Marker> markers = new ArrayList<>();

    private final List<Polyline> polylines = new ArrayList<>();

    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0);

    private OnMarkerClickListener onMarkerClickListener;

    private OnMapClickListener onMapClickListener;

    private OnCameraMoveStartedListener onCameraMoveStartedListener;

    private InfoWindowAdapter infoWindowAdapter;

    private OnInfoWindowCloseListener onInfoWindowCloseListener;

    GoogleMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.applyTo(cameraPosition);
    }

    /** Moves at once: there is no animation to wait for. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * The same projection whatever the camera, unlike Google Maps, whose projection follows the
     * current target and zoom.
     */
    public Projection getProjection() {
        return projection;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        onCameraMoveStartedListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowCloseListener(OnInfoWindowCloseListener listener) {
        onInfoWindowCloseListener = listener;
    }

    public interface OnMarkerClickListener {

        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {

        void onMapClick(LatLng latLng);
    }

    public interface OnCameraMoveStartedListener {

        int REASON_GESTURE = 1;

        void onCameraMoveStarted(int reason);
    }

    public interface InfoWindowAdapter {

        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowCloseListener {

        void onInfoWindowClose(Marker marker);
    }
}
