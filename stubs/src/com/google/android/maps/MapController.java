/*
 * Stand-in for the legacy Google Maps add-on (com.google.android.maps, a map renderer, not
 * rebuilt here): only what MapView and map/ call, so they compile and run plainly; see stubs/ in
 * README.md.
 */
package com.google.android.maps;

public class MapController {

    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setZoom(int zoomLevel) {
        mapView.zoomLevel = Math.max(1, Math.min(zoomLevel, mapView.getMaxZoomLevel()));
    }

    public void animateTo(GeoPoint point) {
        mapView.center = point;
    }
}
