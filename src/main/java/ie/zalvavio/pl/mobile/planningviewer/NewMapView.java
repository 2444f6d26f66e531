/*
 * Shows the same planning-application map using a SupportMapFragment in a FragmentActivity.
 * onCreate gets the GoogleMap, sets its UI options, and wires the buttons and settings dialog. It
 * then calls Init with the static paItems, which converts each application's Irish grid position
 * to WGS84 and adds one marker, moving the camera to each marker in turn. The statics paItems and
 * currentViewType are shared across instances, with the view type stored as MapView.ViewType.
 * Street View opens through an external intent at the last marker added.
 */
package ie.zalvavio.pl.mobile.planningviewer;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import ie.zalvavio.pl.mobile.planningviewer.bll.PlanningApplication;

import java.util.ArrayList;
import java.util.List;

import uk.me.jstott.jcoord.IrishRef;

public class NewMapView extends FragmentActivity  implements GoogleMap.OnMarkerClickListener {
	
	/**
	 * The tag used for every log line in this class.
	 */
	private static final String TAG = NewMapView.class.getCanonicalName();
	
	/**
	 * Set in onCreate and cleared when that instance is destroyed. getInstance returns the most
	 * recently created instance, or null before the first one and after it is destroyed.
	 */
	private static NewMapView mInstance = null;
	/**
	 * The marker Init added last, which showStreetView uses. It is null until Init adds one.
	 */
	private Marker mLocMarker;
	private GoogleMap myMap;
	
	private List<Marker> mMarkerList = new ArrayList<Marker>(); 
	private List<LatLng> mLatLngTempList;
	
	private static ArrayList<PlanningApplication> paItems = null;
	/**
	 * Shares the MapView enum. null is treated as MAP.
	 */
	private static MapView.ViewType currentViewType = null;
	
	public static NewMapView getInstance() {
		return mInstance;
	}
	
	private ImageButton btnSettings = null;
	private ImageButton btnScreen = null;
	private RadioGroup rgSettingsViewType = null;
	private RadioButton rbMapView = null;
	private RadioButton rbSatelliteView = null;
	private Button btnSettingsOpenStreetView = null;
	private Button btnSettingsClose = null;
	private Dialog dlgSettings = null;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mapview);
        
        // Keeps the screen on while this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mInstance = this;
        mLatLngTempList = new ArrayList<LatLng>();
        
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapview);
        // getMap can return null when the map is unavailable, and every use of myMap in this class
        // checks for that.
        myMap = mapFragment.getMap();
        if (myMap != null) {
        	myMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);   
       
        	myMap.getUiSettings().setCompassEnabled(true);
        	myMap.getUiSettings().setZoomControlsEnabled(true);
        	myMap.getUiSettings().setZoomGesturesEnabled(true);
        	myMap.getUiSettings().setRotateGesturesEnabled(true);
        	myMap.getUiSettings().setScrollGesturesEnabled(true);
        	myMap.getUiSettings().setTiltGesturesEnabled(true);
        	myMap.setMyLocationEnabled(false);
        	// Marker taps go to onMarkerClick below.
        	myMap.setOnMarkerClickListener(this);
        }
        
        btnSettings = (ImageButton) findViewById(R.id.btnSettings);
        btnSettings.getBackground().setAlpha(140);
        btnSettings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlgSettings.show();
			}
		});
        
        // Initialise settings
        dlgSettings = new Dialog(this);
        dlgSettings.setTitle("Map Settings");
        dlgSettings.getWindow().setGravity(Gravity.CENTER);
        dlgSettings.setContentView(R.layout.mapviewsettings_dialog);
        dlgSettings.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

        rgSettingsViewType = (RadioGroup) dlgSettings.findViewById(R.id.rgViewType);
        // This fires on any change to the group, including setChecked calls made in code.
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
  
        btnScreen = (ImageButton) findViewById(R.id.btnScreen);
        btnScreen.getBackground().setAlpha(140);
        btnScreen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeDisplayMode();
			}
        });
        
        
        // running as a child activity
        if (this.getParent() != null) {
        	
        	// When paItems is null, only the dialog's radio buttons are preset. The resulting
        	// setChecked events run ChangeMapView through the group listener.
        	if (paItems != null) {
        		// we have data to plot
	        	Init(paItems, false);
        	} else {
        		// default to map view
	        	rbMapView.setChecked(true);
	        	rbSatelliteView.setChecked(false);
        	}
     
        } else {
        	// running as main activity
        	Init(paItems, false);
        	// The full-screen instance shows a close-style icon because its btnScreen finishes the
        	// activity.
        	btnScreen.setImageDrawable(getResources().getDrawable(R.drawable.ic_clear_search_api_holo_light));
        }
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// mInstance is cleared only if no newer instance has replaced it. For example, an embedded
    	// instance destroyed after a full-screen one was created leaves the full-screen reference
    	// in place.
    	if (mInstance == this) {
    		mInstance = null;
    	}
    }
    
    @Override
	public void onBackPressed() {  
    	// When embedded, the host activity handles the back press.
    	if (this.getParent() != null) {
    		this.getParent().onBackPressed();
    	} else {
    		super.onBackPressed();
    	}
    } 
    
    private void restoreCurrentView() {
    	// restore current map view if necessary
		if (currentViewType == MapView.ViewType.MAP || currentViewType == null) {
			rbMapView.setChecked(true);
			rbSatelliteView.setChecked(false);
		} else {
			rbMapView.setChecked(false);
			rbSatelliteView.setChecked(true);
		}
		ChangeMapView();
	}
	
	/**
	 * Sets each marker in the list visible. An empty list does nothing.
	 */
	public void markerShow(List<Marker> marker) {
		for(int i=0; i < marker.size(); i++){
			marker.get(i).setVisible(true);
		}
	}
	
	/**
	 * Hides each marker in the list. An empty list does nothing.
	 */
	public void markerHide(List<Marker> marker) {
		for(int i=0; i < marker.size(); i++){
			marker.get(i).setVisible(false);
		}
	}
	
	/**
	 * Stores the list, then returns early if there is no map or no list. Otherwise it clears every
	 * marker and adds one marker per item.
	 */
	public void Init(ArrayList<PlanningApplication> items, boolean applicationIsChanged) {
    	paItems = items;
    	
        double latitude = 0;
        double longitude = 0;
        
        // Nothing to plot on a map that getMap did not give, or from a list not loaded yet (a
        // full-screen map restored in a new process).
        if (myMap == null || paItems == null) {
        	return;
        }
        myMap.clear();
        
        for (PlanningApplication item : paItems) {

        	double eastings = item.getGridEastings().doubleValue();
        	double northings = item.getGridNorthings().doubleValue();
        	// An item is skipped only when both values are exactly zero. Each skipped item shows
        	// its own toast.
        	if(eastings == 0 && northings == 0){
        		Toast.makeText(this, getString(R.string.str_incorect_coordinates), Toast.LENGTH_LONG).show();        		
				continue;
        	}
        	
        	uk.me.jstott.jcoord.LatLng coords = new IrishRef(eastings, northings).toLatLng();
        	// toWGS84 converts this jcoord LatLng in place to the WGS84 datum that Google Maps
        	// uses.
        	coords.toWGS84();
			latitude  = coords.getLatitude();
			longitude = coords.getLongitude();
			Log.e(TAG,"LAT: " + latitude + " LON: " + longitude);
			LatLng position = new LatLng(latitude, longitude);
			// Each iteration overwrites mLocMarker, so it ends up holding the last marker added.
			mLocMarker = myMap.addMarker(new MarkerOptions()
					.position(position)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_maps_indicator))					
					.title(item.getReferenceNumber())
					.snippet(item.getFullAddress()));
			mLocMarker.setVisible(true);
			Log.i(TAG,"position:"+position.latitude);
			// Each marker moves the camera to itself at zoom 13. With three items, the camera ends
			// on the third.
			CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(position, 13);
			myMap.moveCamera(cu);
			
			// This is set again on every iteration with the same behaviour, so only one listener
			// is active. Clicking an info window hides it.
			myMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
				
				@Override
				public void onInfoWindowClick(Marker marker) {
					Log.e(TAG,"Marke InfoWindow is clicked");
					marker.hideInfoWindow();
				}
			});
        }
    }

	/**
	 * Returning false lets the map's default marker-click behaviour run as well.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {		 
		marker.showInfoWindow();  
		return false;
	}
	
	/**
	 * An embedded instance starts a standalone NewMapView. A standalone instance finishes.
	 */
	private void changeDisplayMode() {
		if (this.getParent() != null) {
			// we are displayed as a child activity
			Intent intent = new Intent().setClass(this.getBaseContext(), NewMapView.class);
			startActivity(intent);
		} else {
			finish();
		}
	}
	
	/**
	 * Without a map nothing is recorded, not even currentViewType. When neither button is checked,
	 * the map falls back to NORMAL.
	 */
	private void ChangeMapView() {
		if(myMap != null){
			if (rbMapView.isChecked()) {
				currentViewType = MapView.ViewType.MAP;
				myMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				
			} else if (rbSatelliteView.isChecked()) {
				currentViewType = MapView.ViewType.SATELLITE;
				myMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
			} else {
				currentViewType = MapView.ViewType.MAP;
				myMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				
			}
		}
	}
	
	/**
	 * Builds a google.streetview URI from the position of mLocMarker, with the other parameters
	 * fixed. It does nothing when no marker has been added.
	 */
	private void showStreetView() { 
		if (mLocMarker != null) {
			  String markerLat = String.valueOf(mLocMarker.getPosition().latitude);
			  String markerLon = String.valueOf( mLocMarker.getPosition().longitude);
	          String streetViewPosition = "google.streetview:cbll="+markerLat+","+markerLon+"&cbp=1,90,,0,1.0&mz=8";
	          Intent streetView = new Intent(Intent.ACTION_VIEW, Uri.parse(streetViewPosition));
	          // With no installed app for this URI a toast says so.
	          try {
	        	  // When no installed app handles this URI, startActivity throws
	        	  // ActivityNotFoundException, which the catch turns into a toast.
	        	  startActivity(streetView);
	          } catch (ActivityNotFoundException ex) {
	        	  Toast.makeText(this, "No Street View application", Toast.LENGTH_SHORT).show();
	          }
	    }
	}

}
