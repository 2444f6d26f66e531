/*
 * Stand-in for the Google Maps Android API v2 (a map renderer, not rebuilt here): it keeps the
 * state that NewMapView sets and draws no map; see stubs/ in README.md.
 */
package com.google.android.gms.maps;

/** The stand-in draws no controls and takes no gestures, so these settings change nothing. */
public class UiSettings {

    public void setCompassEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setScrollGesturesEnabled(boolean enabled) {
    }

    public void setTiltGesturesEnabled(boolean enabled) {
    }
}
