/*
 * Extends the map view so that a double tap drops a single selected-location marker at the tapped
 * point. A double tap is two ACTION_DOWN events less than 350 ms apart. The marker lives in a
 * MapOverlaySelectedLocation kept in selectedPosition, which getSelectedLocation reads and
 * clearOverlays drops. Initialize supplies the activity handed to each new overlay.
 */
package ie.zalvavio.pl.mobile.planningviewer.map;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.google.android.maps.Projection;

import ie.zalvavio.pl.mobile.planningviewer.R;
import ie.zalvavio.pl.mobile.planningviewer.utils.Helper;

public class MapViewEx extends MapView  {
	
	/**
	 * Time of the last first tap; -1 means no first tap is waiting.
	 */
	private long lastTouchTime = -1;
	private Activity parentActivity = null;
	private MapOverlaySelectedLocation selectedPosition = null;
	private GeoPoint lastClickPoint = null;
	
	public MapViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void Initialize(Activity parent) {
		parentActivity = parent;
	}
	
	public GeoPoint getSelectedLocation() {
		return selectedPosition != null ? selectedPosition.getItem(0).getPoint() : null;
	}
	
	public void clearOverlays() {
		this.getOverlays().clear();
		selectedPosition = null;
	}
	
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The map's own interception runs first, and its answer is returned unless handling the
		// tap throws.
		boolean ret = super.onInterceptTouchEvent(ev);
		try {			
	
			if(ev.getAction() == MotionEvent.ACTION_DOWN) {
				long thisTime = System.currentTimeMillis();
			    // Example: a first down at 1000 ms stores 1000; a down at 1200 gives 200 < 350 and
			    // places the marker, while a down at 1400 gives 400 and becomes a new first tap.
			    if (thisTime - lastTouchTime < 350) {
			    	
			    	Projection p = this.getProjection();
			    	lastClickPoint = p.fromPixels((int)ev.getX(), (int)ev.getY());
			    	
			    	// The old marker is removed first, so at most one selected marker is on the
			    	// map.
			    	if(selectedPosition != null) {
			    		this.getOverlays().remove(selectedPosition);
			    		selectedPosition = null;
			    	}
			    	
					Drawable drawable = this.getResources().getDrawable(R.drawable.ic_maps_selected_indicator);
					
					selectedPosition = new MapOverlaySelectedLocation(drawable, this.getContext(), parentActivity);
					OverlayItem overlayitem = new OverlayItem(new GeoPoint( (lastClickPoint.getLatitudeE6()), (lastClickPoint.getLongitudeE6())), "", "");
					selectedPosition.addOverlay(overlayitem);
					
					this.getOverlays().add(selectedPosition);
					
					// Reset so a third quick tap starts a new pair instead of completing another
					// double tap.
					lastTouchTime = -1;
					
			    } else {
			      lastTouchTime = thisTime;
			    }
			}
		} catch (Exception ex) {
			// Errors are shown in a dialog and the event is reported as not intercepted.
			Helper.ShowMessage(this.getContext(), ex.getMessage(), "Error", "Close");
			ret = false;
		}
		return ret;
	}	
}
