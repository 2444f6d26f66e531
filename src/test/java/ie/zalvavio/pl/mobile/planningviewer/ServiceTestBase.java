package ie.zalvavio.pl.mobile.planningviewer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import planningservice.PlanningWebService;

/**
 * Runs the planning web service stand-in on 127.0.0.1 and points the JVM's HTTP proxy at it, so
 * the app's own service URLs reach it. AsyncTasks run on a background thread when settle() asks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServiceTestBase {

	protected PlanningWebService service;
	protected PlanningViewer viewer;
	private final PausedExecutorService background = new PausedExecutorService();

	@Before
	public void startService() throws Exception {
		service = PlanningWebService.start(new File("stubs/planning-data.xml"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(service.getPort()));
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	@After
	public void stopService() {
		service.stop();
		background.shutdown();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Runs background work and main-thread callbacks until neither has anything left. */
	protected void settle() {
		do {
			shadowOf(Looper.getMainLooper()).idle();
		} while (background.runAll() > 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** PlanningViewer as the splash screen's Search starts it, with its first search done. */
	protected PlanningViewer startViewer(String ref, String appName, String address, String dateFrom, String dateTo) {
		Intent intent = new Intent().putExtra("ref", ref).putExtra("appName", appName).putExtra("address", address)
				.putExtra("dateFrom", dateFrom).putExtra("dateTo", dateTo);
		PlanningViewer started = Robolectric.buildActivity(PlanningViewer.class, intent).setup().get();
		settle();
		return started;
	}

	protected static Activity tab(PlanningViewer viewer, String tag) {
		return viewer.getLocalActivityManager().getActivity(tag);
	}

	protected static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The message of the newest alert dialog. */
	protected static String alertMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Searches with blank criteria, checks the result at the position and opens the tab. */
	protected Activity openTab(int application, int tab) {
		viewer = startViewer("", "", "", "", "");
		check(viewer, application);
		viewer.getTabWidget().getChildTabViewAt(tab).performClick();
		settle();
		return viewer.getCurrentActivity();
	}

	/** Checks the box of the search result with the given position, as a user taps it. */
	protected void check(PlanningViewer viewer, int position) {
		ListView results = (ListView) tab(viewer, "ApplicationSearch").findViewById(R.id.lvResults);
		row(results, position).findViewById(R.id.bcheck).performClick();
		settle();
	}
}
