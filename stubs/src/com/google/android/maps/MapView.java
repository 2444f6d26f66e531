/*
 * Stand-in for the legacy Google Maps add-on (com.google.android.maps, a map renderer, not
 * rebuilt here): only what MapView and map/ call, so they compile and run plainly; see stubs/ in
 * README.md.
 */
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    GeoPoint center = new GeoPoint(0, 0);
    int zoomLevel = 1;
    private boolean satellite;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public MapController getController() {
        return controller;
    }

    public void setBuiltInZoomControls(boolean on) {
    }

    public void setStreetView(boolean on) {
    }

    public void setSatellite(boolean on) {
        satellite = on;
    }

    public int getMaxZoomLevel() {
        return satellite ? 19 : 21;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    /** A flat projection around the centre: 256 pixels span the world at zoom 0. */
    public Projection getProjection() {
        return new Projection() {
            public GeoPoint fromPixels(int x, int y) {
                double microDegreesPerPixel = 360e6 / (256 * Math.pow(2, zoomLevel));
                return new GeoPoint((int) (center.getLatitudeE6() - (y - getHeight() / 2) * microDegreesPerPixel),
                        (int) (center.getLongitudeE6() + (x - getWidth() / 2) * microDegreesPerPixel));
            }
        };
    }
}
