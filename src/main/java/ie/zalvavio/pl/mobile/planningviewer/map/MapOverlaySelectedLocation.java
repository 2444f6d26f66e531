package ie.zalvavio.pl.mobile.planningviewer.map;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Overlay holding the one location picked by a double tap on MapViewEx.
 */
public class MapOverlaySelectedLocation extends MapOverlayApplication {

	public MapOverlaySelectedLocation(Drawable defaultMarker, Context context, Activity parent) {
		super(defaultMarker, context);
	}
}
