/*
 * Drives a PlanningViewer through its tabs and checks the results. Three of the four tests start
 * the viewer with five blank arguments. They check the Details row of a checked application, that
 * tabs 1 to 3 refuse to open until an application is checked, that the file-number label shows
 * only on tabs 2 and 3, that back presses step down one tab at a time, and that start-up deletes
 * the app's main folder. The fourth test checks that WebService.DownloadFile copies what a URL
 * holds or gives null.
 */
package ie.zalvavio.pl.mobile.planningviewer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import ie.zalvavio.pl.mobile.planningviewer.bll.WebService;
import ie.zalvavio.pl.mobile.planningviewer.utils.Const;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** Jobs 4, 5 and 11: the Details tab, the rules between tabs, and the app's files. */
public class TabsTest extends ServiceTestBase {

	/**
	 * Opens a tab by clicking its indicator view at the given index, so the change goes through
	 * the widget's click handling as a user's tap would.
	 */
	private static void open(PlanningViewer viewer, int tab) {
		viewer.getTabWidget().getChildTabViewAt(tab).performClick();
	}

	@Test
	public void checkingAnApplicationShowsAllItsDetails() {
		PlanningViewer viewer = startViewer("", "", "", "", "");
		// Checking row 1 is expected to switch straight to tab 1, the Details tab.
		check(viewer, 1);
		assertEquals(1, viewer.getTabHost().getCurrentTab());

		View details = row((ListView) tab(viewer, "DetailsView").findViewById(R.id.lvDetails), 0);
		String notAvailable = viewer.getString(R.string.str_not_available);
		assertEquals("C13/0101", text(details, R.id.txtRefNo));
		assertEquals("Aoife Kelly", text(details, R.id.txtApplicant).trim());
		assertEquals("21 Patrick Street, Cork", text(details, R.id.txtAddress));
		assertEquals("Shopfront signage and awning", text(details, R.id.txtDescription));
		assertEquals("Permission", text(details, R.id.txtApplicationType1));
		assertEquals("Further Information Requested", text(details, R.id.txtDecisionStatus));
		assertEquals("09/09/2013", text(details, R.id.txtReceivedDate));
		assertEquals("14/10/2013", text(details, R.id.txtSubmissionByDate));
		assertEquals("04/11/2013", text(details, R.id.txtDueDate));
		assertEquals("01/10/2013", text(details, R.id.txtFIRequested));
		// The four fields this application has no value for each show the not-available string,
		// not a blank.
		for (int unset : new int[] { R.id.txtDecisionType, R.id.txtDecisionDate, R.id.txtGrantDate, R.id.txtFIReceived }) {
			assertEquals(notAvailable, text(details, unset));
		}
	}

	@Test
	public void tabsNeedASelectionShowTheFileNumberAndGoBackInOrder() {
		PlanningViewer viewer = startViewer("", "", "", "", "");
		// With nothing checked, each of tabs 1 to 3 must show the select-first warning and leave
		// tab 0 current.
		for (int tab = 1; tab <= 3; tab++) {
			open(viewer, tab);
			assertEquals(viewer.getString(R.string.str_select_app_first_warn), alertMessage());
			assertEquals(0, viewer.getTabHost().getCurrentTab());
		}

		check(viewer, 0);
		TextView fileNumber = (TextView) viewer.findViewById(R.id.tvCurrentDocument);
		assertEquals(View.GONE, fileNumber.getVisibility());
		for (int tab = 2; tab <= 3; tab++) {
			open(viewer, tab);
			settle();
			assertEquals(View.VISIBLE, fileNumber.getVisibility());
			// The label is the file_number string followed directly by the reference of checked
			// row 0, with nothing in between.
			assertEquals(viewer.getString(R.string.file_number) + "D12/0345", fileNumber.getText().toString());
			// Back from tab 2 or 3 must land on tab 1 and hide the label again before the next tab
			// is tried.
			viewer.getCurrentActivity().onBackPressed();
			assertEquals(1, viewer.getTabHost().getCurrentTab());
			assertEquals(View.GONE, fileNumber.getVisibility());
		}
		viewer.getCurrentActivity().onBackPressed();
		assertEquals(0, viewer.getTabHost().getCurrentTab());
	}

	@Test
	public void startEmptiesTheDocumentFolder() throws Exception {
		// The file sits in a subfolder, so the test shows that start-up removes the whole tree and
		// not only top-level files.
		File left = new File(Const.PATH_MAIN_DIR, "old/left.pdf");
		left.getParentFile().mkdirs();
		Files.write(left.toPath(), new byte[] { 1, 2, 3 });
		startViewer("", "", "", "", "");
		assertFalse(new File(Const.PATH_MAIN_DIR).exists());
	}

	@Test
	public void downloadFileSavesWhatTheUrlHoldsOrReturnsNull() throws Exception {
		WebService webService = new WebService("", "", "");
		File source = new File("stubs/documents/site-layout.pdf");
		// A file URI is used, so the download reads a local file and needs no server.
		String saved = webService.DownloadFile(source.toURI().toString(), "plan.pdf");
		// The saved path is always external storage plus myclock/databases plus the given name,
		// whatever the URL.
		assertEquals(new File(android.os.Environment.getExternalStorageDirectory(), "myclock/databases/plan.pdf").getAbsolutePath(), saved);
		assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(new File(saved).toPath()));
		// A URL with no file behind it gives null rather than an exception.
		assertNull(webService.DownloadFile(new File("stubs/documents/missing.pdf").toURI().toString(), "missing.pdf"));
	}
}
