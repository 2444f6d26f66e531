/*
 * Lists the documents for one planning reference and opens the one picked. Init stores the
 * reference and starts LoadResults2, which fetches DocsApplication.searchDocs results on a worker
 * thread and installs an adapter on the list. Picking an item starts GetDocument for a result
 * under SHOW_DOC. onActivityResult logs the outcome, prompts the user to install a viewer for
 * result code 15 or 16, and then passes the file kept in ShPref to Const.dellFile. Init must
 * follow onCreate, because the list is looked up there.
 */
package ie.zalvavio.pl.mobile.planningviewer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import ie.zalvavio.pl.mobile.planningviewer.bll.DocsApplication;
import ie.zalvavio.pl.mobile.planningviewer.utils.Const;
import ie.zalvavio.pl.mobile.planningviewer.utils.Helper;
import ie.zalvavio.pl.mobile.planningviewer.utils.InfoDialog;
import ie.zalvavio.pl.mobile.planningviewer.utils.ShPref;

import java.util.ArrayList;

public class DocsView extends Activity {
    String TAG = DocsView.class.getCanonicalName();
	ListView lvDetails;
	private ListViewDocsDataAdapter _DataAdapter = null;
	/**
	 * Set by Init before the task starts and read by doInBackground on the worker thread.
	 */
	String mREfNumber = "";
	Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.applicationdetails);
		lvDetails = (ListView) findViewById(R.id.lvDetails);
	}
	
	@Override
	 public void onBackPressed(){
		// Back presses are handed to the parent activity that hosts this one.
		DocsView.this.getParent().onBackPressed();
	 }

	public void Init(String refNumber) {
		mREfNumber = refNumber;
		Log.i(TAG, "on resume refnum:" +mREfNumber);
    	
		new LoadResults2().execute();
	}
	
	private class LoadResults2 extends AsyncTask<Void, Void, ListViewDocsDataAdapter> {
		/**
		 * Uses the parent's context for the dialog, as the adapters below also do.
		 */
		private ProgressDialog Dialog = new ProgressDialog(DocsView.this.getParent());

		protected void onPreExecute() {
			this.Dialog.setMessage("Loading. Please wait...");
			this.Dialog.show();
		}

		@Override
		protected void onPostExecute(ListViewDocsDataAdapter result) {
			this.Dialog.dismiss();

			boolean error = false;
			Log.i("aookucatuibsearch", "onpost ex result:" + result);
			// Null means searchDocs threw; an empty adapter keeps the list and listener working,
			// and the flag selects the error message.
			if (result == null) {
				result = new ListViewDocsDataAdapter(DocsView.this.getParent(), R.layout.docs_list_item_row, new ArrayList<DocsApplication>());
				error = true;
			}
		
			result.addItemSelectedListener(new ListViewDocsDataAdapter.ItemSelectedListener() {
				public void itemSelectedReceived(ListViewDocsDataAdapter.ItemSelectedEvent event) {
					if (!event.get_SelectedItems().isEmpty()) {
						// Only the first selected document is used, matching the single-choice
						// mode set below.
						Log.i(TAG, "selected item: "+event.get_SelectedItems().get(0).getDocumentGUID());

						// The document's GUID and file name go to GetDocument.
						Intent intent = new Intent(DocsView.this, GetDocument.class);
						intent.putExtra("docGUID", event.get_SelectedItems().get(0).getDocumentGUID());
						intent.putExtra("fName",  event.get_SelectedItems().get(0).getFileName());
        				startActivityForResult(intent, SHOW_DOC);
					}
				}
			});
			_DataAdapter = result;

			DocsView.this.lvDetails.setAdapter(_DataAdapter);
			DocsView.this.lvDetails.setItemsCanFocus(false);
			DocsView.this.lvDetails.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

			// The error message takes precedence over the no-results message; when there are
			// results, no message appears.
			if (error) {
				ie.zalvavio.pl.mobile.planningviewer.utils.Helper
						.ShowMessage(
								DocsView.this.getParent(),
								"Cannot access search server",
								"Error",
								"Close");
			} else if (result.isEmpty()) {
				Helper.ShowMessage(
						DocsView.this.getParent(),
						"No Results.",
						"Search",
						"Close");
			}
		}

		@Override
		protected ListViewDocsDataAdapter doInBackground(Void... params) {
			// Left null if the search or the adapter constructor throws, which onPostExecute
			// treats as an error.
			ListViewDocsDataAdapter adapter = null;
			try {
				Log.i(TAG, "doinback ref:" + mREfNumber);
				
				ArrayList<DocsApplication> searchResults = DocsApplication.searchDocs(mREfNumber);
				
				adapter = new ListViewDocsDataAdapter(DocsView.this.getParent(), R.layout.docs_list_item_row, searchResults);
			} catch (Exception ex) {
				Log.e("application search exception:",
						"Exception: " + ex.toString());
			}
			return adapter;
		}
	}
	
	
	/**
	 * Request code passed to startActivityForResult and matched when the result comes back.
	 */
	private static final int SHOW_DOC = 11;
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      //Detect if this is the onActivityResult we want based on the request code we supplied
        if (requestCode == SHOW_DOC)
        {
        	// The checks are separate ifs on distinct values, so at most one of them matches a
        	// given code; 15 and 16 are neither RESULT_OK nor RESULT_CANCELED.
        	if (resultCode == Activity.RESULT_OK) {
        		Log.i(TAG, "res ok");
        	}
        	if (resultCode == Activity.RESULT_CANCELED) {
        		Log.i(TAG, "res cancle");
        	}
        	// GetDocument reports 15 when no .djvu viewer is available and 16 for .pdf.
        	if (resultCode == 15) {
        		Log.i(TAG, "res cancle 15");
           		InfoDialog.show(this, "Warning", "Please install the application which can read .djvu files", "Ok",  Const.TYPE_DJVU, DocsView.this);
        	}
        	if (resultCode == 16) {
        		Log.i(TAG, "res cancle 16");
           		InfoDialog.show(this, "Warning", "Please install the application which can read .pdf files", "Ok",  Const.TYPE_PDF, DocsView.this);

        	}
        	
            Log.i(TAG, "resultCode:" + resultCode);
            
            // Runs for every result code under SHOW_DOC, handing the path stored through ShPref
            // (read via the parent context) to Const.dellFile.
            ShPref pref = new ShPref(this.getParent());
            Const.dellFile(pref.getFile());
        }
    }
}
