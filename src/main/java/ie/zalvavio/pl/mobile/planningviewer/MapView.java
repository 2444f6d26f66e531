/*
 * Shows planning applications as pins on a Google Maps MapActivity, with a settings dialog for
 * choosing map or satellite tiles and for opening Street View at a selected point. onCreate wires
 * the buttons and dialog, then calls Init to plot the static paItems list and restoreCurrentView
 * to reapply the static currentViewType. Both statics outlive any one instance, so a new instance,
 * such as the full-screen one started by changeDisplayMode, replots the same data in the same view
 * type. Init turns Irish grid eastings and northings into microdegree GeoPoints, and it recentres
 * and zooms only when the caller says the selected application changed.
 */
package ie.zalvavio.pl.mobile.planningviewer;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.OverlayItem;

import ie.zalvavio.pl.mobile.planningviewer.bll.PlanningApplication;
import ie.zalvavio.pl.mobile.planningviewer.map.MapOverlayApplication;
import ie.zalvavio.pl.mobile.planningviewer.map.MapViewEx;
import ie.zalvavio.pl.mobile.planningviewer.map.StreetViewDialog;
import ie.zalvavio.pl.mobile.planningviewer.utils.Helper;

import java.math.BigDecimal;
import java.util.ArrayList;

import uk.me.jstott.jcoord.IrishRef;
import uk.me.jstott.jcoord.LatLng;

public class MapView extends MapActivity {

	/**
	 * Shared by every instance and set by Init. onCreate replots it, so data given to an embedded
	 * map reappears in a full-screen instance. It stays null until Init is first called.
	 */
	private static ArrayList<PlanningApplication> paItems = null;
	/**
	 * The last view type chosen in the settings dialog. restoreCurrentView treats null the same as
	 * MAP.
	 */
	private static ViewType currentViewType = null;
	
	private MapViewEx ctlMapView;
	private ImageButton btnSettings = null;
	private ImageButton btnScreen = null;
	private StreetViewDialog streetView = null;
	private RadioGroup rgSettingsViewType = null;
	private RadioButton rbMapView = null;
	private RadioButton rbSatelliteView = null;
	private Button btnSettingsOpenStreetView = null;
	private Button btnSettingsClose = null;
	private Dialog dlgSettings = null;
	
	/**
	 * NewMapView also uses this to record the chosen tile set.
	 */
	enum ViewType {
		MAP,
		SATELLITE
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mapview);
        try {
	        ctlMapView = (MapViewEx) findViewById(R.id.mapview);
	        // Every later step uses ctlMapView, so a failed lookup or cast here ends setup through
	        // the catch at the bottom.
	        ctlMapView.Initialize(this);
	
	        btnSettings = (ImageButton) findViewById(R.id.btnSettings);
	        // An alpha of 140 out of 255 leaves the button background partly transparent over the
	        // map.
	        btnSettings.getBackground().setAlpha(140);
	        btnSettings.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// dlgSettings is assigned further down in onCreate, and by the time a click
					// can happen it has been set.
					dlgSettings.show();
				}
			});
	        
	        btnScreen = (ImageButton) findViewById(R.id.btnScreen);
	        btnScreen.getBackground().setAlpha(140);
	        btnScreen.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					changeDisplayMode();
				}
	        });
	        
	        // Initialise settings
	        dlgSettings = new Dialog(this);
	        dlgSettings.setTitle("Map Settings");
	        dlgSettings.getWindow().setGravity(Gravity.CENTER);
	        dlgSettings.setContentView(R.layout.mapviewsettings_dialog);
	        dlgSettings.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	
	        rgSettingsViewType = (RadioGroup) dlgSettings.findViewById(R.id.rgViewType);
	        // This fires on any change to the group, including the setChecked calls made in
	        // restoreCurrentView and in the default branch below.
	        rgSettingsViewType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					ChangeMapView();
				}
			});
	        
	        rbMapView = (RadioButton) dlgSettings.findViewById(R.id.rbMapView);
	        rbSatelliteView = (RadioButton) dlgSettings.findViewById(R.id.rbSatelliteView);
	        
	        btnSettingsOpenStreetView = (Button) dlgSettings.findViewById(R.id.btnSettingsOpenStreetView);
	        btnSettingsOpenStreetView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlgSettings.dismiss();
					showStreetView();
				}
			});
	        
	        btnSettingsClose = (Button) dlgSettings.findViewById(R.id.btnSettingsClose);
	        btnSettingsClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlgSettings.dismiss();
				}
			});
	        
	        // Initialise map
	        
	        ctlMapView.setBuiltInZoomControls(true);
	        ctlMapView.setStreetView(true);
	        
	        // zoom map if we are running as a child activity
	        if (this.getParent() != null) {
	        	ctlMapView.getController().setZoom(15);
	        	
	        	if (paItems != null) {
	        		// we have data to plot
	        		ctlMapView.clearOverlays();
		        	
		        	// Passing false keeps the current camera and shows no message, because this
		        	// rebuilds an earlier selection.
		        	Init(paItems, false);
		        	
		        	// restore current view
		        	restoreCurrentView();
	        	} else {
	        		// default to map view
		        	rbMapView.setChecked(true);
		        	rbSatelliteView.setChecked(false);
	        	}
	        	
	        	// Applies the preset or restored choice to the map. In the data branch
	        	// restoreCurrentView has already called it, and it sets the same state again.
	        	ChangeMapView();
	     
	        } else {
	        	// running as main activity
	        	Init(paItems, false);
	        	// The full-screen instance shows a close-style icon because its btnScreen finishes
	        	// the activity instead of opening another one.
	        	btnScreen.setImageDrawable(getResources().getDrawable(R.drawable.ic_clear_search_api_holo_light));
	        	restoreCurrentView();
	        }
        } catch (Exception ex) {
        	// exceptions during map setup are ignored
        }
	}
    
	/**
	 * An embedded instance starts a standalone MapView, which replots the shared paItems. A
	 * standalone instance finishes, which returns to the host.
	 */
	private void changeDisplayMode() {
		if (this.getParent() != null) {
			// we are displayed as a child activity
			Intent intent = new Intent().setClass(this.getBaseContext(), MapView.class);
			startActivity(intent);
		} else {
			finish();
		}
	}

	@Override
	protected void onResume() {
	     super.onResume();
	     ctlMapView.invalidate();
		 // Reapplies the static currentViewType, which another instance may have changed while
		 // this one was paused.
		 restoreCurrentView();
	}
	
	@Override
	protected void onDestroy() {
		if (this.getParent() == null) {
			// We are being displayed as the top level activity
	    	super.onDestroy();
		} else {
			super.onDestroy();
		}
	}
	
	/**
	 * MapActivity requires this method, and false reports that no route is shown.
	 */
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	/**
	 * When neither button is checked it falls back to MAP, and street view is enabled in every
	 * branch. Satellite tiles can have a lower maximum zoom. For example, if getMaxZoomLevel
	 * returns 19 while the map is at 21, the zoom is set to 19.
	 */
	private void ChangeMapView() {
		if (rbMapView.isChecked()) {
			currentViewType = ViewType.MAP;
			ctlMapView.setSatellite(false);
			ctlMapView.setStreetView(true);
		} else if (rbSatelliteView.isChecked()) {
			currentViewType = ViewType.SATELLITE;
			ctlMapView.setSatellite(true);
			ctlMapView.setStreetView(true);
		} else {
			currentViewType = ViewType.MAP;
			ctlMapView.setSatellite(false);
			ctlMapView.setStreetView(true);
		}
		
		int maxZoom = ctlMapView.getMaxZoomLevel();
		int currentZoom = ctlMapView.getZoomLevel();
		if (currentZoom > maxZoom) {
			// maximum zoom for requested view is less than the current zoom level; set zoom to max zoom
			ctlMapView.getController().setZoom(maxZoom);
		}
	}
	
	/**
	 * setChecked may also fire the group listener, so ChangeMapView can run more than once, and
	 * each run sets the same state.
	 */
	private void restoreCurrentView() {
    	// restore current map view if necessary
		if (currentViewType == ViewType.MAP || currentViewType == null) {
			rbMapView.setChecked(true);
			rbSatelliteView.setChecked(false);
		} else {
			rbMapView.setChecked(false);
			rbSatelliteView.setChecked(true);
		}
		ChangeMapView();
	}
	
	private void showStreetView() {
    	// Street View needs a point selected on ctlMapView. Without one, only a message is shown.
    	GeoPoint geoPoint = ctlMapView.getSelectedLocation();
		if (geoPoint != null) {
			// The dialog is created on first use and reused after that.
			if (streetView == null) {
				streetView = new StreetViewDialog(this);
			}
			
			streetView.showDialog();
		} else {
			// show message
			Helper.ShowMessage(this, "Location for Street View is not selected. Please double click on any road/street to select.", "Street View", "Close");
		}
	}
    
    /**
     * Replaces all overlays with one pin per application whose coordinates are both positive, and
     * keeps the bounding box of those pins. A true applicationIsChanged means a new selection.
     * With at least one pin, the camera moves to the box centre at zoom 15. With no pin, a message
     * is shown and the map pans to a fixed point at zoom 7.
     */
    public void Init(ArrayList<PlanningApplication> items, boolean applicationIsChanged) {
    	paItems = items;
    	
        int latitude = 0;
        int longitude = 0;
        boolean hasValidCoordinates = false;
        
        int maxLatitude = Integer.MIN_VALUE;
        int minLatitude = Integer.MAX_VALUE;
        int maxLongitude = Integer.MIN_VALUE;
        int minLongitude = Integer.MAX_VALUE;
        
        ctlMapView.clearOverlays();
        
    	for (PlanningApplication item : paItems) {
            // ensure coordinates are greater than 0
    		if ((BigDecimal.ZERO.compareTo(item.getGridEastings()) == -1) && (BigDecimal.ZERO.compareTo(item.getGridNorthings()) == -1)) {
    			hasValidCoordinates = true;
    			
	        	// convert easting and northing to latitude longitude values
    			LatLng convLatLon = new IrishRef(item.getGridEastings().doubleValue(), item.getGridNorthings().doubleValue()).toLatLng();
	        	// GeoPoint takes microdegrees. For example, 53.349805 becomes 53349805, and the
	        	// cast truncates toward zero.
	        	latitude  = (int) (convLatLon.getLatitude() * 1E6);
	        	longitude = (int) (convLatLon.getLongitude() * 1E6);
		        
		        // get the pin
		        Drawable drawable = this.getResources().getDrawable(R.drawable.ic_maps_indicator);
		        // Each item gets its own overlay holding a single OverlayItem.
		        MapOverlayApplication itemizedoverlay = new MapOverlayApplication(drawable, this);
		        
		        // add the item to the overlay
		        OverlayItem overlayitem = new OverlayItem(new GeoPoint(latitude,longitude), item.getReferenceNumber(),
		        		item.getFullAddress());
		        itemizedoverlay.addOverlay(overlayitem);
		        ctlMapView.getOverlays().add(itemizedoverlay);
		        
		        // With no valid item these stay at their MIN_VALUE and MAX_VALUE sentinels.
		        maxLatitude = Math.max(latitude, maxLatitude);
		        minLatitude = Math.min(latitude, minLatitude);
		        maxLongitude = Math.max(longitude, maxLongitude);
		        minLongitude = Math.min(longitude, minLongitude);
    		}
	    }
    	
    	// The centre is the midpoint of the box. For example, latitudes 53300000 and 53400000 give
    	// 53350000. With no pin the sums are MAX_VALUE + MIN_VALUE = -1, which halves to 0, and
    	// the branch further down then moves the map to the fixed default point.
    	if (applicationIsChanged) {
	        // reposition map
	        ctlMapView.getController().animateTo(new GeoPoint((maxLatitude + minLatitude)/2, 
	                (maxLongitude + minLongitude)/2));
	        
	        ctlMapView.invalidate();
    	}
    	
		// The same zoom clamp as in ChangeMapView.
		int maxZoom = ctlMapView.getMaxZoomLevel();
		int currentZoom = ctlMapView.getZoomLevel();
		if (currentZoom > maxZoom) {
			// maximum zoom for requested view is less than the current zoom level; set zoom to max zoom
			ctlMapView.getController().setZoom(maxZoom);
		}
    	
    	// give message if the current application has no coordinates and the selected application is changed...
    	if (!hasValidCoordinates && applicationIsChanged) {
    		// A message is shown only when the selection changed and no pin was plotted.
    		Helper.ShowMessage(this, "Map location details are not available for selected application.", "Map", "Close");
    		// Reposition map view to the default location
            ctlMapView.getController().animateTo(new GeoPoint(53476932, -8362427));
            ctlMapView.getController().setZoom(7);
    	} else if (applicationIsChanged) {
        	// This matches the zoom that onCreate sets for an embedded map.
        	ctlMapView.getController().setZoom(15);
    	}
    }
}
