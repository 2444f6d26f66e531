/*
 * Starts SplashScreenActivity, clicks the first view whose text contains "Search" and keeps the
 * dialog that opens. Tests cover the empty date fields, date picking and cancelling, the clear
 * icon at a field's right edge, and the intent with the five criteria started by both the Search
 * button and the search image. assertDatePicking is shared with SearchTest for the viewer's own
 * search dialog.
 */
package ie.zalvavio.pl.mobile.planningviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1 and 2: the launcher's search button and the search form it opens. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

	private SplashScreenActivity activity;
	private Dialog dialog;

	@Before
	public void openSearchDialog() {
		activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		ArrayList<View> buttons = new ArrayList<View>();
		// FIND_VIEWS_WITH_TEXT matches views whose text contains "Search", ignoring case, and the
		// first match is clicked.
		activity.getWindow().getDecorView().findViewsWithText(buttons, "Search", View.FIND_VIEWS_WITH_TEXT);
		buttons.get(0).performClick();
		dialog = ShadowDialog.getLatestDialog();
	}

	private EditText field(int id) {
		return (EditText) dialog.findViewById(id);
	}

	@Test
	public void searchButtonOpensTheSearchDialog() {
		assertTrue(dialog.isShowing());
		assertEquals("", field(R.id.txtDateFrom).getText().toString());
		assertEquals("", field(R.id.txtDateTo).getText().toString());
	}

	@Test
	public void pickedDateShowsAsDayMonthYearAndCancelClearsIt() {
		assertDatePicking(dialog);
	}

	/** The From and To fields of a search dialog: a pick shows as dd/MM/yyyy, a cancel clears. */
	static void assertDatePicking(Dialog dialog) {
		// The current year is used so the picked date is within the picker's range.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		for (int id : new int[] { R.id.txtDateFrom, R.id.txtDateTo }) {
			EditText field = (EditText) dialog.findViewById(id);
			field.performClick();
			DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
			// Calendar months count from 0, so month 2 with day 5 is 5 March and shows as "05/03/"
			// followed by the year.
			picker.updateDate(year, 2, 5);
			picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Idling the main looper lets the picker's callback write the field before it is read.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("05/03/" + year, field.getText().toString());

			field.performClick();
			((DatePickerDialog) ShadowDialog.getLatestDialog()).cancel();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("", field.getText().toString());
		}
	}

	@Test
	public void clearIconEmptiesTheField() {
		EditText ref = field(R.id.txtRefNumber);
		ref.setText("PL/123");
		// Laying the field out makes its width 400, so x = 399 falls on the right edge.
		ref.layout(0, 0, 400, 80);
		for (float x : new float[] { 1, ref.getWidth() - 1 }) {
			long now = SystemClock.uptimeMillis();
			ref.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
			ref.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 1, 0));
			// A tap at the left edge leaves the text alone, while a tap at the right edge, where
			// the clear icon sits, empties the field.
			assertEquals(x == 1 ? "PL/123" : "", ref.getText().toString());
		}
	}

	@Test
	public void searchButtonAndSearchImageStartPlanningViewerWithTheCriteria() {
		for (int control : new int[] { R.id.btnSearch, R.id.ivDialogSearch }) {
			// Each control gets a fresh activity and dialog, because the previous click dismissed
			// the dialog and started the viewer.
			openSearchDialog();
			field(R.id.txtRefNumber).setText("PL/1");
			field(R.id.txtApplicantName).setText("Murphy");
			field(R.id.txtDevelopmentAddress).setText("Main Street");
			field(R.id.txtDateFrom).setText("01/02/2020");
			field(R.id.txtDateTo).setText("03/04/2021");
			dialog.findViewById(control).performClick();

			// The intent is read from the new activity, which the second call to openSearchDialog
			// replaced.
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(PlanningViewer.class.getName(), started.getComponent().getClassName());
			assertEquals("PL/1", started.getStringExtra("ref"));
			assertEquals("Murphy", started.getStringExtra("appName"));
			assertEquals("Main Street", started.getStringExtra("address"));
			assertEquals("01/02/2020", started.getStringExtra("dateFrom"));
			assertEquals("03/04/2021", started.getStringExtra("dateTo"));
			// Starting the search also dismisses the dialog.
			assertTrue(!dialog.isShowing());
		}
	}
}
