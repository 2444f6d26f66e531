/*
 * Stand-in for the legacy Google Maps add-on (com.google.android.maps, a map renderer, not
 * rebuilt here): only what MapView and map/ call, so they compile and run plainly; see stubs/ in
 * README.md.
 */
package com.google.android.maps;

public class OverlayItem {

    private final GeoPoint point;

    public OverlayItem(GeoPoint point, String title, String snippet) {
        this.point = point;
    }

    public GeoPoint getPoint() {
        return point;
    }
}
