/*
 * Searches planning applications and lists the results. The criteria are typed into a dialog
 * anchored to the top of the screen: reference, applicant, address, and a from/to date range. Each
 * date is picked in a DatePickerDialog whose callback stores the day, month and year in fields and
 * writes them into the text box as dd/MM/yyyy. A search starts from the dialog's image, from its
 * button, or automatically at the end of onCreate. Each start runs a LoadResults task, which
 * closes the dialog, reads the field texts, calls PlanningApplication.Search off the UI thread and
 * installs the returned adapter on the list.
 */
package ie.zalvavio.pl.mobile.planningviewer;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ie.zalvavio.pl.mobile.planningviewer.bll.PlanningApplication;
import ie.zalvavio.pl.mobile.planningviewer.utils.EditTextWithClearButton;
import ie.zalvavio.pl.mobile.planningviewer.utils.Helper;

import java.util.ArrayList;
import java.util.Calendar;

public class ApplicationSearch extends Activity {

	/**
	 * Built once in onCreate and reused on every open; its text fields are what LoadResults reads
	 * when it builds the query.
	 */
	Dialog searchDialog;
	TextView txtRefNo;
	TextView txtApplicantName;
	TextView txtDevelopmentAddress;
	EditTextWithClearButton txtDateFrom;
	EditTextWithClearButton txtDateTo;
	ListView lvResults;
	Button btnSearch;
	Button btnSearchMain;
	private ListViewDataAdapter _DataAdapter = null;
	/**
	 * Last picked From date, seeded to today in onCreate; the month is 0-based as in Calendar, so
	 * 0 means January.
	 */
	private int mYearFrom;
	private int mMonthFrom;
	private int mDayFrom;

	/**
	 * Last picked To date, kept the same way as the From fields.
	 */
	private int mYearTo;
	private int mMonthTo;
	private int mDayTo;

	private TextView mTvSearchRes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.applicationsearch);

		mTvSearchRes = (TextView) findViewById(R.id.tv_search_results);

		// The dialog drops its title and fills the width with wrapped height, so it sits as a bar
		// across the top of the activity.
		searchDialog = new Dialog(this);
		searchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		searchDialog.getWindow().setGravity(Gravity.TOP);
		searchDialog.setContentView(R.layout.search_dialog);
		searchDialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

		txtRefNo = (TextView) searchDialog.findViewById(R.id.txtRefNumber);
		txtApplicantName = (TextView) searchDialog.findViewById(R.id.txtApplicantName);
		txtDevelopmentAddress = (TextView) searchDialog.findViewById(R.id.txtDevelopmentAddress);
		txtDateFrom = (EditTextWithClearButton) searchDialog.findViewById(R.id.txtDateFrom);
		txtDateFrom.setText("");
		txtDateTo = (EditTextWithClearButton) searchDialog.findViewById(R.id.txtDateTo);
		txtDateTo.setText("");

		txtDateFrom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The picker opens at the stored From date; cancelling clears the text box but
				// leaves the stored date, so the next open starts there again.
				DatePickerDialog DPD = new DatePickerDialog(ApplicationSearch.this, mDateSetListenerFrom, mYearFrom, mMonthFrom, mDayFrom);
				DPD.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						Log.i("", "onCancle");
						txtDateFrom.setText("");
					}
				});
				DPD.show();
				Log.e("ApplicationSearch", "DateFrom onClickListener");
			}
		});

		// These fields are seeded after the listener is registered but still inside onCreate,
		// before any click can reach it, so the first picker always opens at today.
		Calendar calFrom = Calendar.getInstance();
		mYearFrom = calFrom.get(Calendar.YEAR);
		mMonthFrom = calFrom.get(Calendar.MONTH);
		mDayFrom = calFrom.get(Calendar.DAY_OF_MONTH);

		txtDateTo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				DatePickerDialog DPD = new DatePickerDialog(ApplicationSearch.this, mDateSetListenerTo, mYearTo, mMonthTo, mDayTo);
				DPD.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						Log.i("", "onCancle");
						txtDateTo.setText("");
					}
				});
				DPD.show();
				Log.e("ApplicationSearch", "DateTo onClickListener");
			}
		});

		Calendar calTo = Calendar.getInstance();
		mYearTo = calTo.get(Calendar.YEAR);
		mMonthTo = calTo.get(Calendar.MONTH);
		mDayTo = calTo.get(Calendar.DAY_OF_MONTH);

		// The result list lives in the activity's own layout, not in the dialog.
		lvResults = (ListView) findViewById(R.id.lvResults);

		ImageView imgSearch = (ImageView) searchDialog.findViewById(R.id.ivDialogSearch);
		imgSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The keyboard is hidden before searching so it does not cover the progress dialog
				// or the results.
				InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				new LoadResults().execute();
			}
		});

		btnSearch = (Button) searchDialog.findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				new LoadResults().execute();
			}
		});

		btnSearchMain = (Button) findViewById(R.id.btnSearchMain);
		btnSearchMain.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
				// Forces the keyboard open for the dialog's text fields.
				imm.toggleSoftInputFromWindow(v.getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
				// Clearing the texts gives a blank form each time, but the stored picker dates are
				// not reset.
				txtRefNo.setText("");
				txtApplicantName.setText("");
				txtDevelopmentAddress.setText("");
				txtDateFrom.setText("");
				txtDateTo.setText("");
				searchDialog.show();
			}
		});

		// Prefill the search fields from the launching intent
		if (getIntent().hasExtra("ref")) {
			String ref = getIntent().getStringExtra("ref");
			txtRefNo.setText(ref);
		}

		if (getIntent().hasExtra("appName")) {
			String appName = getIntent().getStringExtra("appName");
			txtApplicantName.setText(appName);
		}

		if (getIntent().hasExtra("address")) {
			String address = getIntent().getStringExtra("address");
			txtDevelopmentAddress.setText(address);
		}

		if (getIntent().hasExtra("dateFrom")) {
			String dateFrom = getIntent().getStringExtra("dateFrom");
			txtDateFrom.setText(dateFrom);
		}

		if (getIntent().hasExtra("dateTo")) {
			String dateTo = getIntent().getStringExtra("dateTo");
			txtDateTo.setText(dateTo);
		}

		// Runs the first search straight away, with the prefilled values or with empty fields.
		new LoadResults().execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		((DatePickerDialog) dialog).updateDate(mYearFrom, mMonthFrom, mDayFrom);
	}

	/**
	 * Stores the chosen From date so the picker reopens there, then rewrites the text box.
	 */
	DatePickerDialog.OnDateSetListener mDateSetListenerFrom = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYearFrom = year;
			mMonthFrom = monthOfYear;
			mDayFrom = dayOfMonth;
			updateDisplayDateFrom();
		}
	};

	DatePickerDialog.OnDateSetListener mDateSetListenerTo = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYearTo = year;
			mMonthTo = monthOfYear;
			mDayTo = dayOfMonth;
			updateDisplayDateTo();
		}
	};

	// updates the date in the text view
	private void updateDisplayDateFrom() {
		// Pads single digits with a zero; day 5 with month index 2 gives "05" and "03", so the
		// text reads 05/03/ followed by the year.
		String day = "" + mDayFrom;
		if (mDayFrom > 0 && mDayFrom < 10) {
			day = "0" + mDayFrom;
		}
		String month = "" + (mMonthFrom + 1);
		if (mMonthFrom + 1 > 0 && mMonthFrom + 1 < 10) {
			month = "0" + (mMonthFrom + 1);
		}
		txtDateFrom.setText(new StringBuilder()
				// Month is 0 based so add 1
				.append(day).append("/").append(month).append("/").append(mYearFrom));
	}

	// updates the date in the text view
	private void updateDisplayDateTo() {
		String day = "" + mDayTo;
		if (mDayTo > 0 && mDayTo < 10) {
			day = "0" + mDayTo;
		}
		String month = "" + (mMonthTo + 1);
		if (mMonthTo + 1 > 0 && mMonthTo + 1 < 10) {
			month = "0" + (mMonthTo + 1);
		}
		txtDateTo.setText(new StringBuilder()
		// Month is 0 based so add 1
		.append(day).append("/").append(month).append("/").append(mYearTo));
	}

	/**
	 * Returns an empty list, never null, until the first search has installed an adapter.
	 */
	public ArrayList<PlanningApplication> GetSelectedItems() {
		return _DataAdapter != null ? _DataAdapter.GetSelectedApplications() : new ArrayList<PlanningApplication>();
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker; a null
	 * result signals failure.
	 */
	private class LoadResults extends AsyncTask<Void, Void, ListViewDataAdapter> {
		/**
		 * Created against the parent activity's context, because this activity runs inside a
		 * parent.
		 */
		private ProgressDialog Dialog = new ProgressDialog(ApplicationSearch.this.getParent());

		protected void onPreExecute() {
			// Closes the search form so the progress dialog and then the results are visible.
			searchDialog.dismiss();
			this.Dialog.setMessage("Loading. Please wait...");
			this.Dialog.show();
		}

		@Override
		protected void onPostExecute(ListViewDataAdapter result) {
			this.Dialog.dismiss();

			boolean error = false;
			Log.i("aookucatuibsearch", "onpost ex result:" + result);
			// A null result means Search threw. It is replaced by an empty adapter so the list and
			// the listener are still set up, and the error flag picks the message.
			if (result == null) {
				result = new ListViewDataAdapter(ApplicationSearch.this, R.layout.list_item_row, new ArrayList<PlanningApplication>());
				error = true;
			}

			// Any non-empty selection asks the parent to show details, so the parent must be a
			// PlanningViewer or the cast fails.
			result.addItemSelectedListener(new ListViewDataAdapter.ItemSelectedListener() {
				public void itemSelectedReceived(ListViewDataAdapter.ItemSelectedEvent event) {
					if (!event.get_SelectedItems().isEmpty()) {
						((PlanningViewer) ApplicationSearch.this.getParent()).ShowApplicationDetails();
					}
				}
			});
			// Kept in a field so GetSelectedItems reads the latest search's selection.
			_DataAdapter = result;

			ApplicationSearch.this.lvResults.setAdapter(_DataAdapter);
			ApplicationSearch.this.lvResults.setItemsCanFocus(false);
			ApplicationSearch.this.lvResults.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

			// The error case wins over the empty case; a non-empty result shows no message.
			if (error) {
				ie.zalvavio.pl.mobile.planningviewer.utils.Helper
						.ShowMessage(
								ApplicationSearch.this,
								"Cannot access search server",
								"Error",
								"Close");
			} else if (result.isEmpty()) {
				Helper.ShowMessage(
						ApplicationSearch.this,
						"No Results.",
						"Search",
						"Close");
			}
			// The results label becomes visible after every search, including a failed one.
			mTvSearchRes.setVisibility(View.VISIBLE);
		}

		@Override
		protected ListViewDataAdapter doInBackground(Void... params) {
			// Stays null if anything in the try throws; the exception is only logged.
			ListViewDataAdapter adapter = null;
			try {
				// The three text criteria are trimmed, while the dates pass through as displayed,
				// either dd/MM/yyyy or empty.
				ArrayList<PlanningApplication> searchResults = PlanningApplication.Search(txtRefNo.getText().toString().trim(),
						txtApplicantName.getText().toString().trim(),
						txtDevelopmentAddress.getText().toString().trim(), 
						txtDateFrom.getText().toString(), 
						txtDateTo.getText().toString());
				adapter = new ListViewDataAdapter(ApplicationSearch.this, R.layout.list_item_row, searchResults);
			} catch (Exception ex) {
				Log.e("application search exception:", "Exception: " + ex.toString());
			}
			return adapter;
		}
	}

}
