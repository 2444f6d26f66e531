/*
 * Asks a hidden WebView whether street imagery exists at a coordinate, and blocks the calling
 * thread until the page's script answers through setHasStreetview or about 20 seconds pass. The
 * object registers itself as the page's JavaScript interface named "Android".
 */
package ie.zalvavio.pl.mobile.planningviewer.map;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import ie.zalvavio.pl.mobile.planningviewer.R;

class JavascriptStreetViewCheck {
	private final Context context;
	/**
	 * Volatile because the page's callback writes these flags on another thread while the waiting
	 * thread polls them.
	 */
	private volatile boolean hasStreetView  = false;
	private volatile boolean resultReceived = false;
	
	public JavascriptStreetViewCheck(Context context) {
		this.context = context;
	}

	public void setHasStreetview(boolean hasStreetView) {
		this.hasStreetView = hasStreetView;
		this.resultReceived = true;
	}
	
	/**
	 * Blocks until the check ends, then returns the last reported value, so a page that never
	 * answers yields false on a fresh instance.
	 */
	public boolean getHasStreetview(String latitude, String longitude) {
		checkIfLocationHasStreetView(context, latitude, longitude);
		return hasStreetView;
	}

	@SuppressWarnings("deprecation")
	private void checkIfLocationHasStreetView(Context ctx, String latitude,
			String longitude) {
		try {
			// Reset before loading, so a result left from an earlier call cannot end the wait at
			// once.
			this.resultReceived = false;
			WebView wvstreetView = new WebView(ctx);
			wvstreetView.setVisibility(View.GONE);
			wvstreetView.getSettings().setJavaScriptEnabled(true);
			wvstreetView.addJavascriptInterface(this, "Android");
			// The string resource is formatted with latitude and longitude as its two arguments.
			wvstreetView.loadDataWithBaseURL(null, this.context.getResources().getString(R.string.html_streetview, latitude, longitude), "text/html", "UTF-8", null);
			
			long delay = 0;

			// Wait until the page reports back through setHasStreetview, for at most 20 seconds
			while (this.resultReceived == false) {
				try {
					Thread.sleep(10);
					delay += 10;
					
					// The loop sleeps 10 ms per pass, so it gives up after about 2000 passes,
					// counting sleep time only.
					if (delay > 20000)
						break;

				} catch (InterruptedException e) {
				  break;
				}
			}
			wvstreetView.destroy();
		} catch (Exception e) { 
		
		}
	}
}
