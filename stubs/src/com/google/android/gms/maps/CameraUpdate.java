/*
 * Stand-in for the Google Maps Android API v2 (a map renderer, not rebuilt here): it keeps the
 * state that NewMapView sets and draws no map; see stubs/ in README.md.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {

    private final CameraPosition cameraPosition;

    CameraUpdate(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
    }

    CameraPosition getCameraPosition() {
        return cameraPosition;
    }
}
