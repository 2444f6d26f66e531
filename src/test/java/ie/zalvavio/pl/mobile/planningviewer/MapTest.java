/*
 * Tests the Map tab (tab index 3) of PlanningViewer for a checked search result, reading the
 * GoogleMap held by the SupportMapFragment with id mapview. Covered are the marker's title,
 * snippet and position, the camera, the toast for missing coordinates, info windows, and the
 * settings dialog's map type and Street View intent. The full-screen map started by the screen
 * button is tested too, including when it is restored with no search loaded.
 */
package ie.zalvavio.pl.mobile.planningviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageButton;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 8, 9 and 10: the Map tab, its settings and the full-screen map. */
public class MapTest extends ServiceTestBase {

	/**
	 * Index 3 in the tab widget is the Map tab.
	 */
	private NewMapView openMap(int application) {
		return (NewMapView) openTab(application, 3);
	}

	private static GoogleMap map(NewMapView mapView) {
		return ((SupportMapFragment) mapView.getSupportFragmentManager().findFragmentById(R.id.mapview)).getMap();
	}

	@Test
	public void anApplicationIsAMarkerAtItsWgs84Position() {
		GoogleMap map = map(openMap(0));
		assertEquals(1, map.getMarkers().size());
		Marker marker = map.getMarkers().get(0);
		assertEquals("D12/0345", marker.getTitle());
		assertEquals("14 Dawson Street, Dublin 2", marker.getSnippet());
		// Positions are compared with a tolerance of 0.0002 degrees, not exactly.
		assertEquals(53.34375, marker.getPosition().latitude, 0.0002);
		assertEquals(-6.25905, marker.getPosition().longitude, 0.0002);
		// The camera is centred on the marker at zoom 13.
		assertEquals(marker.getPosition(), map.getCameraPosition().target);
		assertEquals(13, map.getCameraPosition().zoom, 0);
	}

	@Test
	public void anApplicationWithoutCoordinatesGetsAToastAndNoMarker() {
		// The result at position 4 has unusable coordinates, so it gets the
		// str_incorect_coordinates toast and no marker.
		GoogleMap map = map(openMap(4));
		assertEquals(viewer.getString(R.string.str_incorect_coordinates), ShadowToast.getTextOfLatestToast());
		assertEquals(0, map.getMarkers().size());
	}

	@Test
	public void tappingAMarkerShowsItsInfoWindowAndTappingThatHidesIt() {
		GoogleMap map = map(openMap(0));
		Marker marker = map.getMarkers().get(0);
		map.tapMarker(marker);
		assertTrue(marker.isInfoWindowShown());
		// Tapping the shown info window hides it again.
		map.tapInfoWindow(marker);
		assertFalse(marker.isInfoWindowShown());
	}

	@Test
	public void settingsSwitchTheMapTypeOpenStreetViewAndClose() {
		NewMapView mapView = openMap(0);
		GoogleMap map = map(mapView);
		mapView.findViewById(R.id.btnSettings).performClick();
		Dialog settings = ShadowDialog.getLatestDialog();
		assertTrue(settings.isShowing());
		// The dialog's radio buttons set the map type as soon as they are clicked, with no confirm
		// step.
		settings.findViewById(R.id.rbSatelliteView).performClick();
		assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
		settings.findViewById(R.id.rbMapView).performClick();
		assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());

		// Street View closes the dialog and starts ACTION_VIEW from the viewer with a
		// google.streetview URI. Its cbll value is the marker's latitude and longitude, and more
		// parameters follow the "&", so only the prefix is compared.
		settings.findViewById(R.id.btnSettingsOpenStreetView).performClick();
		assertFalse(settings.isShowing());
		Intent streetView = shadowOf((Activity) viewer).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, streetView.getAction());
		Marker marker = map.getMarkers().get(0);
		assertTrue(streetView.getDataString().startsWith(
				"google.streetview:cbll=" + marker.getPosition().latitude + "," + marker.getPosition().longitude + "&"));

		mapView.findViewById(R.id.btnSettings).performClick();
		settings.findViewById(R.id.btnSettingsClose).performClick();
		assertFalse(settings.isShowing());
	}

	@Test
	public void streetViewWithoutAnAppToShowItSaysSo() {
		// With checkActivities on, the Street View intent resolves to nothing, so the app shows a
		// toast instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		openMap(0).findViewById(R.id.btnSettings).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnSettingsOpenStreetView).performClick();
		assertEquals("No Street View application", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theScreenButtonOpensAFullScreenMapThatItsCloseIconCloses() {
		// The screen button starts another NewMapView from the viewer, and the test then builds it
		// from that intent.
		openMap(0).findViewById(R.id.btnScreen).performClick();
		Intent started = shadowOf((Activity) viewer).getNextStartedActivity();
		assertEquals(NewMapView.class.getName(), started.getComponent().getClassName());

		NewMapView fullScreen = Robolectric.buildActivity(NewMapView.class, started).setup().get();
		assertEquals("D12/0345", map(fullScreen).getMarkers().get(0).getTitle());
		ImageButton screen = (ImageButton) fullScreen.findViewById(R.id.btnScreen);
		// In full-screen mode the same button shows the clear icon and finishes the activity.
		assertEquals(R.drawable.ic_clear_search_api_holo_light, shadowOf(screen.getDrawable()).getCreatedFromResId());
		screen.performClick();
		assertTrue(fullScreen.isFinishing());
	}

	@Test
	public void aFullScreenMapRestoredBeforeAnySearchShowsNoMarkers() {
		// A new process restores the full-screen map with nothing loaded.
		ReflectionHelpers.setStaticField(NewMapView.class, "paItems", null);
		NewMapView fullScreen = Robolectric.buildActivity(NewMapView.class).setup().get();
		assertEquals(0, map(fullScreen).getMarkers().size());
	}
}
