/*
 * Stand-in for the legacy Google Maps add-on (com.google.android.maps, a map renderer, not
 * rebuilt here): only what MapView and map/ call, so they compile and run plainly; see stubs/ in
 * README.md.
 */
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

    protected abstract boolean isRouteDisplayed();
}
