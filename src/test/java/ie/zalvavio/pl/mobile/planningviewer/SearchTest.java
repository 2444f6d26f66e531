/*
 * Starts PlanningViewer with the five criteria extras, as the splash screen does, lets the first
 * search finish, and reads the ApplicationSearch tab's result list. Tests check how fields are
 * shown, how filtering works, what happens with no match or a stopped service, and the tab's own
 * search dialog. The tab dialog reuses the date-picking checks from SplashScreenActivityTest.
 */
package ie.zalvavio.pl.mobile.planningviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 3: searching the planning web service from the Search tab. */
public class SearchTest extends ServiceTestBase {

	private ListView results(PlanningViewer viewer) {
		return (ListView) tab(viewer, "ApplicationSearch").findViewById(R.id.lvResults);
	}

	/**
	 * Joins every row's reference with spaces and trims the result, so an empty list gives "".
	 */
	private String references(PlanningViewer viewer) {
		StringBuilder refs = new StringBuilder();
		for (int i = 0; i < results(viewer).getCount(); i++) {
			refs.append(text(row(results(viewer), i), R.id.txtRefNo)).append(' ');
		}
		return refs.toString().trim();
	}

	@Test
	public void blankCriteriaListEveryApplicationWithItsFields() {
		PlanningViewer viewer = startViewer("", "", "", "", "");
		// Blank criteria list all five applications in the order the service returns them.
		assertEquals("D12/0345 C13/0101 G14/0777 L15/0020 X16/0001", references(viewer));

		View dublin = row(results(viewer), 0);
		assertEquals("Seamus Murphy", text(dublin, R.id.txtApplicant).trim());
		assertEquals("14 Dawson Street, Dublin 2", text(dublin, R.id.txtAddress));
		assertEquals("Change of use of ground floor from office to cafe", text(dublin, R.id.txtDescription));
		assertEquals("15/03/2012", text(dublin, R.id.txtReceivedDate));
		assertEquals("Unit 4 O'Connell Street, Limerick, V94 X2Y3", text(row(results(viewer), 3), R.id.txtAddress));

		View galway = row(results(viewer), 2);
		// A missing applicant or description shows as "Not Set", as does a missing received date
		// in row 4.
		assertEquals("Not Set", text(galway, R.id.txtApplicant));
		assertEquals("Not Set", text(galway, R.id.txtDescription));
		assertEquals("Not Set", text(row(results(viewer), 4), R.id.txtReceivedDate));
		assertEquals(View.VISIBLE, tab(viewer, "ApplicationSearch").findViewById(R.id.tv_search_results).getVisibility());
	}

	@Test
	public void criteriaFilterByContainedTextAndReceivedDateRange() {
		// Criteria match contained text regardless of case. For example, "c13" matches C13/0101
		// and "patrick street" matches its address.
		assertEquals("C13/0101", references(startViewer("c13", "Kelly", "patrick street", "", "")));
		// Dates are dd/MM/yyyy. The range 01/01/2013 to 27/01/2014 keeps C13/0101 and G14/0777.
		assertEquals("C13/0101 G14/0777", references(startViewer("", "", "", "01/01/2013", "27/01/2014")));
		// A From date with no To date leaves the range open at the end.
		assertEquals("L15/0020", references(startViewer("", "", "", "20/01/2015", "")));
	}

	@Test
	public void noMatchShowsNoResultsAndAStoppedServiceCannotBeReached() {
		PlanningViewer viewer = startViewer("Z99", "", "", "", "");
		assertEquals(0, results(viewer).getCount());
		assertEquals("No Results.", alertMessage());

		// Once the service is stopped, the next search cannot connect and shows the access error.
		service.stop();
		startViewer("", "", "", "", "");
		assertEquals("Cannot access search server", alertMessage());
	}

	@Test
	public void tabSearchButtonClearsTheFormAndTheDialogRunsTheNewCriteria() {
		PlanningViewer viewer = startViewer("D12", "Murphy", "Dawson", "", "");
		ApplicationSearch search = (ApplicationSearch) tab(viewer, "ApplicationSearch");
		// Both the dialog's search button and its search image run the search.
		for (int control : new int[] { R.id.btnSearch, R.id.ivDialogSearch }) {
			search.findViewById(R.id.btnSearchMain).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			for (int field : new int[] { R.id.txtRefNumber, R.id.txtApplicantName, R.id.txtDevelopmentAddress, R.id.txtDateFrom, R.id.txtDateTo }) {
				// The dialog opens with every field empty, even though the viewer was started with
				// criteria.
				assertEquals("", ((EditText) dialog.findViewById(field)).getText().toString());
			}
			((EditText) dialog.findViewById(R.id.txtApplicantName)).setText(control == R.id.btnSearch ? "walsh" : "shannon");
			dialog.findViewById(control).performClick();
			settle();
			assertEquals(control == R.id.btnSearch ? "X16/0001" : "L15/0020", references(viewer));
		}
	}

	@Test
	public void tabDialogDatesShowAsDayMonthYearAndCancelClearsThem() {
		ApplicationSearch search = (ApplicationSearch) tab(startViewer("", "", "", "", ""), "ApplicationSearch");
		search.findViewById(R.id.btnSearchMain).performClick();
		SplashScreenActivityTest.assertDatePicking(ShadowDialog.getLatestDialog());
	}
}
