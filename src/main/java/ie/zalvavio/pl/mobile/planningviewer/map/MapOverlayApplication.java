/*
 * Keeps the OverlayItems of an ItemizedOverlay in a list that the overlay reads by index through
 * size() and createItem(i). Every item is drawn with the marker passed to the constructor.
 */
package ie.zalvavio.pl.mobile.planningviewer.map;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * Map overlay that holds the pins of planning applications, all drawn with one marker.
 */
public class MapOverlayApplication extends ItemizedOverlay<OverlayItem> {

	/**
	 * Holds the items in the order they were added, so an item's position here is the index that
	 * createItem receives.
	 */
	private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();

	public MapOverlayApplication(Drawable defaultMarker, Context context) {
		super(defaultMarker);
	}

	public void addOverlay(OverlayItem overlay) {
		mOverlays.add(overlay);
		// populate() makes the overlay read size() and createItem(i) again, so without it a new
		// item would not be drawn.
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return mOverlays.get(i);
	}

	@Override
	public int size() {
		return mOverlays.size();
	}
}
