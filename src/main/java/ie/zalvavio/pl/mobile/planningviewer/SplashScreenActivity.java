/*
 * Shows the splash layout and, on demand, a search dialog that collects a reference number,
 * applicant name, development address and a from/to date range, then hands those five strings to
 * PlanningViewer as intent extras. onClickSearch builds a new dialog on every call. It wires date
 * pickers whose set-listeners write into the mYear/mMonth/mDay fields and re-render the date text
 * through updateDisplayDateFrom/To, and it attaches two identical search handlers. The date fields
 * are state shared by the dialog, the picker listeners and the formatters. They are reset to today
 * each time the dialog is built, so a picker first opens on today's date.
 */
package ie.zalvavio.pl.mobile.planningviewer;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import ie.zalvavio.pl.mobile.planningviewer.utils.EditTextWithClearButton;

import java.util.Calendar;

public class SplashScreenActivity extends Activity {

	/**
	 * The dialog and the view fields below are reassigned on every onClickSearch call, so they
	 * always point at the most recently built dialog; the click handlers read them at click time,
	 * not when they were attached.
	 */
	Button btnSearch;
	Dialog searchDialog;
			
	TextView txtRefNo;
	TextView txtApplicantName;
	TextView txtDevelopmentAddress;
	EditTextWithClearButton txtDateFrom;
	EditTextWithClearButton txtDateTo;
	
	/**
	 * Picker state for the "from" date, with the month zero-based as Calendar and DatePicker use
	 * it; onClickSearch sets it to today before any picker can open.
	 */
	private int mYearFrom;
	private int mMonthFrom;
	private int mDayFrom;
	
	private int mYearTo;
	private int mMonthTo;
	private int mDayTo;
	
	/**
	 * Runs when the user confirms the "from" picker: it stores the chosen date and renders it into
	 * txtDateFrom. Cancelling the picker never reaches here, so the stored date keeps its previous
	 * value even though the field text is cleared.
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
	
	/**
	 * Same as the "from" listener, but for the "to" date and txtDateTo.
	 */
	DatePickerDialog.OnDateSetListener mDateSetListenerTo = new DatePickerDialog.OnDateSetListener() {
		
	    public void onDateSet(DatePicker view, int year, int monthOfYear,
	            int dayOfMonth) {
	        mYearTo = year;
	        mMonthTo = monthOfYear;
	        mDayTo = dayOfMonth;
	        updateDisplayDateTo();
	    }
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);
		
	}
	
	/**
	 * Builds and shows the search dialog. The clicked view's window token is used to force the
	 * keyboard open and, on cancel, to hide it again.
	 */
	public void onClickSearch(View view) {
        
        Log.i("", "onclick serch"); 
        searchDialog = new Dialog(this);  
        // The no-title feature is requested before setContentView, as Android requires; setLayout
        // then stretches the dialog to full screen width, anchored to the top by the gravity set
        // above.
        searchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);  
        searchDialog.getWindow().setGravity(Gravity.TOP);
        searchDialog.setContentView(R.layout.search_dialog);  
        searchDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);  

         txtRefNo = (TextView)searchDialog.findViewById(R.id.txtRefNumber);
         txtApplicantName = (TextView)searchDialog.findViewById(R.id.txtApplicantName);
         txtDevelopmentAddress = (TextView)searchDialog.findViewById(R.id.txtDevelopmentAddress);
         txtDateFrom = (EditTextWithClearButton)searchDialog.findViewById(R.id.txtDateFrom);
         // Both date fields start empty on every open, and an empty string is what gets sent as
         // the date extra when no date is chosen.
         txtDateFrom.setText("");
         txtDateTo = (EditTextWithClearButton)searchDialog.findViewById(R.id.txtDateTo);
         txtDateTo.setText("");
         
         txtDateFrom.setOnClickListener(new android.view.View.OnClickListener()
         {
             public void onClick(View v) {
             // Opens on the stored "from" date: today on first use, or the date last confirmed
             // since the dialog was built. Cancelling clears the field, which sends an empty
             // dateFrom, but leaves mYearFrom/mMonthFrom/mDayFrom unchanged.
             DatePickerDialog DPD=new DatePickerDialog(SplashScreenActivity.this, mDateSetListenerFrom, mYearFrom, mMonthFrom, mDayFrom);
             DPD.setOnCancelListener(new OnCancelListener()
             {

                 @Override
                 public void onCancel(DialogInterface dialog)
                 {
                     Log.i("","onCancle");
                     txtDateFrom.setText("");
                 }

             });

             DPD.show();             
             Log.e("ApplicationSearch","DateFrom onClickListener");
             
             
             }
         });
         // These assignments run while the dialog is built, before the field can be tapped, so the
         // first picker opens on today.
         final Calendar c = Calendar.getInstance();
         mYearFrom = c.get(Calendar.YEAR);
         mMonthFrom = c.get(Calendar.MONTH);
         mDayFrom = c.get(Calendar.DAY_OF_MONTH);
         
         txtDateTo.setOnClickListener(new android.view.View.OnClickListener()
          {
         
             public void onClick(View v) {
             DatePickerDialog DPD=new DatePickerDialog(SplashScreenActivity.this, mDateSetListenerTo, mYearTo, mMonthTo, mDayTo); 
             DPD.setOnCancelListener(new OnCancelListener()
             {

                 @Override
                 public void onCancel(DialogInterface dialog)
                 {
                     Log.i("","onCancle");
                     txtDateTo.setText("");
                 }

             });
             DPD.show();
             Log.e("ApplicationSearch","DateTo onClickListener");
             }
         });
         Calendar c2 =Calendar.getInstance();
         mYearTo = c2.get(Calendar.YEAR);
         mMonthTo = c2.get(Calendar.MONTH);
         mDayTo = c2.get(Calendar.DAY_OF_MONTH);

         ImageView imgSearch = (ImageView)searchDialog.findViewById(R.id.ivDialogSearch);
         // Reads all five fields at click time and launches PlanningViewer with them; each extra
         // is a String, and an untouched field yields "". The keyboard is hidden with the tapped
         // view's token, and the dialog is dismissed before the new activity starts. btnSearch
         // below runs the same steps.
         imgSearch.setOnClickListener(new View.OnClickListener() {
             
             @Override
             public void onClick(View view) {
                 
                 String ref = txtRefNo.getText().toString();
                 String appName =  txtApplicantName.getText().toString();
                 String address =  txtDevelopmentAddress.getText().toString();
                 String dateFrom = txtDateFrom.getText().toString();
                 String dateTo =  txtDateTo.getText().toString();                                  
                 Intent intent = new Intent(SplashScreenActivity.this, PlanningViewer.class);
                 intent.putExtra("ref", ref);
                 intent.putExtra("appName", appName);
                 intent.putExtra("address", address);
                 intent.putExtra("dateFrom", dateFrom);
                 intent.putExtra("dateTo", dateTo);
                 InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                 imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                 searchDialog.dismiss();
                 startActivity(intent);

             }
         });
         btnSearch = (Button)searchDialog.findViewById(R.id.btnSearch);
         btnSearch.setOnClickListener(new View.OnClickListener() {
             
             @Override
             public void onClick(View view) {
                 
                 String ref = txtRefNo.getText().toString();
                 String appName =  txtApplicantName.getText().toString();
                 String address =  txtDevelopmentAddress.getText().toString();
                 String dateFrom = txtDateFrom.getText().toString();
                 String dateTo =  txtDateTo.getText().toString();                                  
                 Intent intent = new Intent(SplashScreenActivity.this, PlanningViewer.class);
                 intent.putExtra("ref", ref);
                 intent.putExtra("appName", appName);
                 intent.putExtra("address", address);
                 intent.putExtra("dateFrom", dateFrom);
                 intent.putExtra("dateTo", dateTo);
                 InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                 imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                 searchDialog.dismiss();
                 startActivity(intent);

             }
         });
         
         InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
         // Forces the keyboard open as the dialog appears; both search handlers hide it again, and
         // so does closing the dialog with Back or a tap outside.
         imm.toggleSoftInputFromWindow(view.getWindowToken(), InputMethodManager.SHOW_FORCED,0);
         searchDialog.setOnCancelListener(new OnCancelListener()
         {
             @Override
             public void onCancel(DialogInterface dialog)
             {
                 ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
             }
         });

         
         searchDialog.show();// this is show dialog on screen  
    }
	/**
	 * Renders the "from" date as dd/MM/yyyy with day and month zero-padded. For example, day 5
	 * with zero-based month 2 becomes "05/03/" followed by the year, and day 12 with month 10
	 * gives "12/11/". The >0 checks never fail for picker values, since days start at 1 and
	 * month+1 runs from 1 to 12.
	 */
	private void updateDisplayDateFrom() {
		
		    String day="" + mDayFrom;
		    if(mDayFrom>0 && mDayFrom<10){
		    	day = "0" + mDayFrom;
		    }
		    // Month is 0 based so add 1
		    String month= "" + (mMonthFrom+1);
		    if((mMonthFrom+1)>0 && (mMonthFrom+1)<10){
		    	month = "0" + (mMonthFrom+1);
		    }
	        txtDateFrom.setText(
	            new StringBuilder()
	             		.append(day).append("/")
	                    .append(month).append("/")	            
	                    .append(mYearFrom));
	}
	/**
	 * Same formatting as updateDisplayDateFrom, applied to the "to" date and written into
	 * txtDateTo.
	 */
	private void updateDisplayDateTo() {
		
		String day="" + mDayTo;
	    if(mDayTo>0 && mDayTo<10){
	    	day = "0" + mDayTo;
	    }
	    // Month is 0 based so add 1
	    String month= "" + (mMonthTo+1);
	    if((mMonthTo+1)>0 && (mMonthTo+1)<10){
	    	month = "0" + (mMonthTo+1);
	    }
        txtDateTo.setText(
            new StringBuilder()
                    .append(day).append("/")
                    .append(month).append("/")
                    .append(mYearTo));
	}
}
