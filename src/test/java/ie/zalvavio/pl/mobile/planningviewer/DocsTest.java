/*
 * Tests the Docs tab (tab index 2) of PlanningViewer against the local service. Each test opens
 * the tab through openTab, which searches with blank criteria and checks one result. Tests then
 * walk the group tree and back, check a document so that GetDocument starts, and inspect the saved
 * file, the viewer intent, result codes, prompts and return messages. GetDocument is built by the
 * test rather than by the viewer, so returnResult sends its result code back to the Docs tab by
 * hand.
 */
package ie.zalvavio.pl.mobile.planningviewer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ComponentCaller;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import ie.zalvavio.pl.mobile.planningviewer.utils.Const;
import ie.zalvavio.pl.mobile.planningviewer.utils.ShPref;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Jobs 6 and 7: the Docs tab's document tree and opening a document. */
public class DocsTest extends ServiceTestBase {

	/**
	 * Index 2 in the tab widget is the Docs tab.
	 */
	private DocsViewNew openDocs(int application) {
		return (DocsViewNew) openTab(application, 2);
	}

	private static ListView list(DocsViewNew docs) {
		return (ListView) docs.findViewById(R.id.lvDetails);
	}

	/** Titles of the listed rows: a group's title, or a document's. */
	private static String titles(DocsViewNew docs) {
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < list(docs).getCount(); i++) {
			View row = row(list(docs), i);
			// Group header rows have the id llDocsItemHeader and keep their title in
			// tvDocsGroupTitle, while document rows use tv_title_value. Each title is followed by
			// " | ", so two groups read "Drawings | Application Forms | ".
			TextView title = (TextView) row.findViewById(row.getId() == R.id.llDocsItemHeader ? R.id.tvDocsGroupTitle : R.id.tv_title_value);
			titles.append(title.getText()).append(" | ");
		}
		return titles.toString();
	}

	/** Checks the document at the position and starts GetDocument as the app asks. */
	private GetDocument getDocument(DocsViewNew docs, int position) {
		// The check box makes the app start GetDocument from the viewer activity that hosts the
		// tab, so the started intent is read from viewer.
		row(list(docs), position).findViewById(R.id.bcheck).performClick();
		Intent started = shadowOf((Activity) viewer).getNextStartedActivity();
		assertEquals(GetDocument.class.getName(), started.getComponent().getClassName());
		// The captured intent is replayed into a real GetDocument, and settle() then runs its
		// background fetch and the main-thread callbacks.
		GetDocument getDocument = Robolectric.buildActivity(GetDocument.class, started).setup().get();
		settle();
		return getDocument;
	}

	/** Hands GetDocument's result to the tab that asked for it, as the system does. */
	private void returnResult(GetDocument getDocument) {
		// Calls the viewer's dispatchActivityResult with the embedded activity id "DocsView",
		// request code 11, GetDocument's result code and no data. This routes the result to the
		// Docs tab as the framework does for an embedded activity.
		ReflectionHelpers.callInstanceMethod(viewer, "dispatchActivityResult", ClassParameter.from(String.class, "DocsView"),
				ClassParameter.from(int.class, 11), ClassParameter.from(int.class, shadowOf(getDocument).getResultCode()),
				ClassParameter.from(Intent.class, null), ClassParameter.from(ComponentCaller.class, null),
				ClassParameter.from(String.class, "ACTIVITY_RESULT"));
		settle();
	}

	@Test
	public void groupsOpenToTheirChildrenAndBackGoesUp() {
		DocsViewNew docs = openDocs(0);
		// The top level lists only the two groups.
		assertEquals("Drawings | Application Forms | ", titles(docs));

		row(list(docs), 0).performClick();
		assertEquals("Location map | Site layout | Site Plans | Elevations | ", titles(docs));
		// Row 3 under Drawings, Elevations, is itself a group, so clicking it lists its own child.
		row(list(docs), 3).performClick();
		assertEquals("Survey report | ", titles(docs));

		docs.onBackPressed();
		assertEquals("Location map | Site layout | Site Plans | Elevations | ", titles(docs));
		docs.onBackPressed();
		assertEquals("Drawings | Application Forms | ", titles(docs));
		// A third back press at the top level leaves the Docs tab, and the viewer shows tab 1.
		docs.onBackPressed();
		assertEquals(1, viewer.getTabHost().getCurrentTab());
	}

	@Test
	public void anApplicationWithoutDocumentsSaysSo() {
		// The search result at position 2 has no documents.
		DocsViewNew docs = openDocs(2);
		assertEquals(0, list(docs).getCount());
		assertEquals(View.VISIBLE, docs.findViewById(R.id.tvNoDocumentFound).getVisibility());
	}

	@Test
	public void aDocumentIsSavedOpenedInAViewerAndDeletedAfterwards() throws Exception {
		// Registers an activity that handles ACTION_VIEW for file URIs of type application/pdf, so
		// the viewer intent resolves.
		ComponentName pdfViewer = new ComponentName("org.example.reader", "org.example.reader.View");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(pdfViewer);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("file");
		filter.addDataType("application/pdf");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(pdfViewer, filter);

		DocsViewNew docs = openDocs(0);
		row(list(docs), 0).performClick();
		// Under Drawings, row 1 is Site layout. Its bytes should be saved under the document's
		// GUID with a .pdf extension.
		GetDocument getDocument = getDocument(docs, 1);

		File saved = new File(Const.PATH_MAIN_DIR, "6f1c2a9e-0b4d-4c1e-9a57-3d2f8e7b1c01.pdf");
		assertArrayEquals(Files.readAllBytes(new File("stubs/documents/site-layout.pdf").toPath()), Files.readAllBytes(saved.toPath()));
		// The saved path is also kept in ShPref.
		assertEquals(saved.getAbsolutePath(), new ShPref(getDocument).getFile());
		Intent view = shadowOf(getDocument).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(saved), view.getData());
		assertEquals("application/pdf", view.getType());
		// A new task would hand back RESULT_CANCELED at once and the file would go before the viewer reads it.
		assertEquals(0, view.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

		// The viewer returns RESULT_OK to GetDocument, which finishes. The saved file disappears
		// only after the tab receives the result.
		shadowOf(getDocument).receiveResult(view, Activity.RESULT_OK, null);
		assertTrue(getDocument.isFinishing());
		returnResult(getDocument);
		assertFalse(saved.exists());
	}

	@Test
	public void withoutAViewerTheDocsTabPromptsForOneAndDeletesTheFile() {
		// With checkActivities on, starting an activity that nothing resolves throws, so neither
		// document type has a viewer.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		DocsViewNew docs = openDocs(0);
		row(list(docs), 0).performClick();
		// Each case gives the saved file name, GetDocument's expected result code and the
		// extension named in the prompt. Rows 0 and 1 under Drawings are a .djvu and a .pdf
		// document.
		String[][] cases = { { "a3e5b7c9-1d2f-4a6b-8c0e-2f4a6b8c0d02.djvu", "15", ".djvu" }, { "6f1c2a9e-0b4d-4c1e-9a57-3d2f8e7b1c01.pdf", "16", ".pdf" } };
		for (int i = 0; i < cases.length; i++) {
			GetDocument getDocument = getDocument(docs, i);
			File saved = new File(Const.PATH_MAIN_DIR, cases[i][0]);
			assertTrue(saved.exists());
			assertEquals(Integer.parseInt(cases[i][1]), shadowOf(getDocument).getResultCode());
			assertTrue(getDocument.isFinishing());

			returnResult(getDocument);
			// The prompt comes from the tab once it receives the result, and by then the file has
			// been deleted.
			assertEquals("Please install the application which can read " + cases[i][2] + " files", alertMessage());
			assertFalse(saved.exists());
			// The positive button tries to open a market app, which also fails to resolve, so a
			// toast follows instead.
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			settle();
			assertEquals("No market application", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void aReturnMessageShowsWithItsLinkAndOkCloses() {
		DocsViewNew docs = openDocs(0);
		row(list(docs), 0).performClick();
		row(list(docs), 3).performClick();
		// Survey report, under Elevations, comes back with a return message instead of document
		// bytes.
		GetDocument getDocument = getDocument(docs, 0);

		TextView message = (TextView) getDocument.findViewById(R.id.tv_msg);
		assertTrue(message.getText().toString().startsWith("The document is too large"));
		// The message's URL becomes a clickable URLSpan.
		URLSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), URLSpan.class);
		assertEquals("http://planning-service.example/documents/c0ffee00-2b4d-4e6f-8a1c-3e5a7c9e1f03", links[0].getURL());
		getDocument.findViewById(R.id.btn_ok).performClick();
		assertTrue(getDocument.isFinishing());
	}

	@Test
	public void anUnknownDocumentCannotBeFetchedAndAnEmptyOneHasNoResults() {
		// GetDocument is built directly with the docGUID and fName extras. The first GUID is
		// unknown to the service and gives the access error; the second names an empty document
		// and gives "No Results.".
		String[][] cases = { { "00000000-0000-0000-0000-000000000000", "Cannot access search server" },
				{ "f6e5d4c3-5e70-4192-9d4f-6b8d0f2b4c06", "No Results." } };
		for (String[] c : cases) {
			Intent intent = new Intent().putExtra("docGUID", c[0]).putExtra("fName", "form.pdf");
			Robolectric.buildActivity(GetDocument.class, intent).setup();
			settle();
			assertEquals(c[1], alertMessage());
		}
	}
}
