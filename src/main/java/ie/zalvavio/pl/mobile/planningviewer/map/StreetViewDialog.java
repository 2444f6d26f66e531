/*
 * Shows a dialog that reports whether street imagery exists at the location given to setLocation
 * and offers to open it in an external viewer. The dialog and its views are built on the first
 * showDialog and reused after that. Every showDialog starts a fresh StreetViewCheckAsync:
 * onPreExecute puts the dialog in its checking state, and onPostExecute shows the answer.
 * setLocation has to come before showDialog, because both the background check and the open button
 * read geoPoint.
 */
package ie.zalvavio.pl.mobile.planningviewer.map;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ProgressBar;

import ie.zalvavio.pl.mobile.planningviewer.R;
import ie.zalvavio.pl.mobile.planningviewer.utils.Helper;

public class StreetViewDialog {
	private Dialog       svInfo = null;
	private Activity parentActivity = null;
	private Location geoPoint = null;
	private ProgressBar  progressBar = null;
	private View  lblInfoAvailable = null;
	private View  lblInfoNotAvailable = null;
	private View  lblChecking = null;
	private Button  btnOpen = null;
	
	public StreetViewDialog(Activity parent) {
		parentActivity = parent;
	}
	
	public void setLocation(Location location) {
		geoPoint = location;
	}
	
	public void showDialog() {
		// Built only once; later calls just show the same dialog again and re-run the check.
		if(svInfo == null) {
			svInfo = new Dialog(parentActivity);
			svInfo.setTitle("Street View");
	    
			svInfo.getWindow().setGravity(Gravity.CENTER);
			svInfo.setContentView(R.layout.streetviewdialog);
	    
			// The width fills the screen and the height wraps the content.
			svInfo.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	    
			lblInfoAvailable = svInfo.findViewById(R.id.lblInfoAvailable);
			lblInfoNotAvailable = svInfo.findViewById(R.id.lblInfoNotAvailable);
			lblChecking = svInfo.findViewById(R.id.lblChecking);
			progressBar = (ProgressBar)svInfo.findViewById(R.id.progressBar); 
		    
			final Button btnClose = (Button) svInfo.findViewById(R.id.btnCloseStreetView);
			btnOpen = (Button) svInfo.findViewById(R.id.btnOpenStreetView);
		    
		    
			btnClose.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					svInfo.dismiss();
				}
			});
			
			btnOpen.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if(parentActivity != null && geoPoint != null) {				
				    	// Example: latitude 53.3 and longitude -6.2 give
				    	// "google.streetview:cbll=53.3,-6.2" followed by the fixed cbp part.
				    	String uri = "google.streetview:cbll=" + geoPoint.getLatitude() + "," + geoPoint.getLongitude() + "&cbp=1,180,,0,1.0";
				    	Intent streetView = new Intent(android.content.Intent.ACTION_VIEW,  Uri.parse(uri));
				    	// A negative request code means no result is delivered back to
				    	// onActivityResult.
				    	parentActivity.startActivityForResult(streetView, -1);
						svInfo.dismiss();
					} else {
						Helper.ShowMessage(parentActivity, "Error while opening street view", "Error", "Close");
					}
				}
			});
		}
    
		svInfo.show();	
		
		// A new task on every show, because an AsyncTask instance can run only once.
		new StreetViewCheckAsync().execute();
	}
	
	/**
	 * While checking, only the progress label and bar are visible. Afterwards exactly one of the
	 * two info labels is shown, and the open button is enabled only when imagery is available.
	 */
	private void setStreetViewDialogState(boolean checkInProgress, boolean streetViewAvailable) {
		if(checkInProgress) {
			lblChecking.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			lblInfoAvailable.setVisibility(View.GONE);
			lblInfoNotAvailable.setVisibility(View.GONE);
			btnOpen.setEnabled(false);
		} else {
			lblChecking.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			if(streetViewAvailable) {
				lblInfoAvailable.setVisibility(View.VISIBLE);
				lblInfoNotAvailable.setVisibility(View.GONE);
				btnOpen.setEnabled(true);
			} else {
				lblInfoAvailable.setVisibility(View.GONE);
				lblInfoNotAvailable.setVisibility(View.VISIBLE);
				btnOpen.setEnabled(false);
			}
		}
	}
	
	private class StreetViewCheckAsync extends AsyncTask<Void, Void, Object> {
	    @Override
	    protected void onPreExecute() {
		    if(progressBar != null)
		    	setStreetViewDialogState(true, false);
	    }

	    @Override
	    protected void onPostExecute(Object status) {
	    	if(progressBar != null)
	    		setStreetViewDialogState(false, Boolean.parseBoolean(status.toString()));
	    }
		
	    @Override
	    protected Object doInBackground(Void... urls) {

	        // The WebView used for the check needs a looper on this thread
	        if(Looper.myLooper() == null) {
	            Looper.prepare();
	        }      
	        
	        // Blocks this worker thread for up to about 20 seconds; running off the UI thread
	        // keeps the dialog responsive meanwhile.
	        boolean ret = (new JavascriptStreetViewCheck(parentActivity)).getHasStreetview(Double.toString(geoPoint.getLatitude()), Double.toString(geoPoint.getLongitude()));
	        
	        if(Looper.myLooper() != null) {
	        	Looper.myLooper().quit();
	        }
	        
	        return ret;
	    }


	}
}
