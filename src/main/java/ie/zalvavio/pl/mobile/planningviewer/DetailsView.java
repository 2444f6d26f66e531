/*
 * Shows a multiple-choice list of the planning applications passed to Init. Back presses go to the
 * parent activity. Init needs onCreate to have run first, since it uses the list found there.
 */
package ie.zalvavio.pl.mobile.planningviewer;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import ie.zalvavio.pl.mobile.planningviewer.bll.PlanningApplication;

import java.util.ArrayList;

public class DetailsView extends Activity {
    private String TAG = DetailsView.class.getCanonicalName();
	ListView lvDetails;
	private ListViewDetailsDataAdapter _DataAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.applicationdetails);
		
		lvDetails = (ListView) findViewById(R.id.lvDetails);
	}
	
	@Override
	 public void onBackPressed(){
		DetailsView.this.getParent().onBackPressed();
	 }

	/**
	 * Replaces any earlier adapter, so each call shows only the given items.
	 */
	public void Init(ArrayList<PlanningApplication> items) {
		_DataAdapter = new ListViewDetailsDataAdapter(DetailsView.this, R.layout.list_item_row, items);
		lvDetails.setAdapter(_DataAdapter);
		lvDetails.setItemsCanFocus(false);
		lvDetails.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	}
}
