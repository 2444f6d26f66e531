/*
 * Shows the documents found for one reference number as a navigable list inside a parent activity.
 * Init stores the reference number and starts LoadResults3, which fetches the full document list
 * off the UI thread, keeps it in myDocsList and binds the top level. rebindDocsAdapter then
 * filters that same list again for a chosen parent id, while myDisplayLevel and navigationIds
 * record the path so onBackPressed can step back up. Picking a row starts GetDocument for a
 * result, and onActivityResult reacts to its result codes and passes the saved file path to
 * Const.dellFile.
 */
package ie.zalvavio.pl.mobile.planningviewer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import ie.zalvavio.pl.mobile.planningviewer.bll.DocsApplication;
import ie.zalvavio.pl.mobile.planningviewer.utils.Const;
import ie.zalvavio.pl.mobile.planningviewer.utils.DocsAdapterFilter;
import ie.zalvavio.pl.mobile.planningviewer.utils.Helper;
import ie.zalvavio.pl.mobile.planningviewer.utils.InfoDialog;
import ie.zalvavio.pl.mobile.planningviewer.utils.ShPref;

import java.util.ArrayList;

public class DocsViewNew extends Activity {

	String TAG = DocsViewNew.class.getCanonicalName();
	
	/**
	 * Request code for GetDocument; onActivityResult only acts on results that carry it.
	 */
	private static final int SHOW_DOC = 11;
	
	/**
	 * Depth of the current view: 0 is the top level, and each forward rebind adds one.
	 */
	private int myDisplayLevel = 0;
	/**
	 * Parent ids opened so far; when the level is above 0, the last entry is the id currently
	 * shown.
	 */
	private ArrayList<Integer> navigationIds = new ArrayList<Integer>(0);
	
	//data
	private ListViewDocsDataAdapterNew _DataAdapter = null;
	/**
	 * Full result of the last search, filtered again on every rebind rather than fetched again.
	 */
	private ArrayList<DocsApplication> myDocsList = null;
	
    Context mContext;
	
    private TextView tvNoDocs;
    
	ListView lvDetails;
	
	 String mREfNumber = "";	
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	    setContentView(R.layout.applicationdetails);
        
        tvNoDocs=(TextView) findViewById(R.id.tvNoDocumentFound);
        lvDetails = (ListView)findViewById(R.id.lvDetails);
	}
	
    @Override
    public void onBackPressed() {    	    	  	
        // At the top level the back press goes to the parent activity; otherwise the level drops.
        // Example: after opening ids 5 then 9 the list is [5, 9] at level 2; back gives level 1,
        // removes 9 and shows the children of 5; back again gives level 0 and the top level.
        if (myDisplayLevel == 0){
        	getParent().onBackPressed();
        }else{
        	--myDisplayLevel;
        	if (myDisplayLevel == 0){
        		rebindDocsAdapter(0, true);
        	}else{
        		navigationIds.remove(navigationIds.size() - 1);			
        		rebindDocsAdapter(navigationIds.get(navigationIds.size() - 1), true);  
        	}
        	
        }
    }   
	
    /**
     * Nothing is listed until this runs, since only the load started here fills myDocsList, which
     * rebindDocsAdapter filters.
     */
    public void Init(String refNumber) { 
    	mREfNumber = refNumber; 
        Log.i(TAG, "on resume refnum:" + mREfNumber);
        new LoadResults3().execute();    
    }
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SHOW_DOC) {
     	  if(resultCode == RESULT_OK){    
         	  Log.i(TAG, "res ok");         	   
     	  }
     	  if (resultCode == RESULT_CANCELED) {    
         	  Log.i(TAG, "res cancle");   
           }
     	  // Codes 15 and 16 are set by GetDocument when no installed app can open the saved .djvu
     	  // or .pdf file.
     	  if (resultCode == 15) {    
         	  Log.i(TAG, "res cancle 15");      
         	  InfoDialog.show(this,"Warning", "Please install the application which can read .djvu files", "Ok", Const.TYPE_DJVU, this);
         	
         }
     	  if (resultCode == 16) {    
         	  Log.i(TAG, "res cancle 16");      
         	  InfoDialog.show(this,"Warning", "Please install the application which can read .pdf files", "Ok", Const.TYPE_PDF, this);
         	
         }
     	  Log.i(TAG, "resultCode:" + resultCode);
     	
     	    // For any result code, the path GetDocument stored in ShPref is passed to
     	    // Const.dellFile once the document activity returns.
     	    ShPref spref = new ShPref(getParent());
    		Const.dellFile(spref.getFile());			 
        }        
    }
    
    public int getMyDisplayLevel() {
        return myDisplayLevel;
    }

    public void setMyDisplayLevel(int myDisplayLevel) {
        this.myDisplayLevel = myDisplayLevel;
    }

	public void rebindDocsAdapter(int parentId, boolean isBack){
		// Forward moves (isBack false) push the id and deepen the level; back moves reuse the
		// state onBackPressed has already adjusted.
		if (!isBack){
			navigationIds.add(parentId);
			++myDisplayLevel;
		}
		
		// Id 0 means the top level, which uses its own filter instead of matching a parent id.
		if (parentId != 0){
			_DataAdapter = new ListViewDocsDataAdapterNew(this, R.layout.docs_list_item_row, DocsAdapterFilter.filterAdapterListForOtherLevels(myDocsList, parentId));
		}else{
			_DataAdapter = new ListViewDocsDataAdapterNew(this, R.layout.docs_list_item_row, DocsAdapterFilter.filterAdapterListForLevelOne(myDocsList));
		}
		
		
        
        // A new adapter replaces the old one on each rebind, so the listener has to be attached
        // again here.
        _DataAdapter.addItemSelectedListener(new ListViewDocsDataAdapterNew.ItemSelectedListener() {
           
        	public void itemSelectedReceived(ListViewDocsDataAdapterNew.ItemSelectedEvent e){
        		// Only the first selected item is opened; its GUID and file name go to
        		// GetDocument, which uses both to fetch the document and choose the file
        		// extension.
        		if (!(e.get_SelectedItems().isEmpty())){    
        			Log.i(TAG, "selected item: " + e.get_SelectedItems().get(0).getDocumentGUID() );  
        	
        			//show document!
  	    	    Intent ddetIntent = new Intent(DocsViewNew.this, GetDocument.class);
  		        ddetIntent.putExtra("docGUID", e.get_SelectedItems().get(0).getDocumentGUID());
  		        ddetIntent.putExtra("fName", e.get_SelectedItems().get(0).getFileName());
  		        
  		        startActivityForResult(ddetIntent, SHOW_DOC);
  	    	    
        		}
        	}
        });
        
		lvDetails.setAdapter(_DataAdapter);	    	
		lvDetails.setItemsCanFocus(false);
		lvDetails.setChoiceMode(ListView.CHOICE_MODE_SINGLE);	
	}


	 private class LoadResults3 extends AsyncTask< Void, Void, ArrayList<DocsApplication>> 
	    {

	        /**
	         * The progress dialog is built on the parent activity rather than on this one.
	         */
	        private ProgressDialog Dialog = new ProgressDialog(DocsViewNew.this.getParent());

	        protected void onPreExecute()
	        {
	        	Dialog.setMessage("Loading. Please wait...");
	            Dialog.show();
	        }

	        protected void onPostExecute(ArrayList<DocsApplication> result)
	        {
	            Dialog.dismiss();
	            //check here error:
	            boolean error = false;
	            Log.i("aookucatuibsearch", "onpost ex result:" + result);
	            // A null result means the search threw or returned null; it becomes an empty list
	            // so the rest of the method still runs, and error selects the server message
	            // below.
	            if (result == null){
	            	result = new ArrayList<DocsApplication>();
	            	error = true;
	            }
	            if (result.size() == 0){
	            	tvNoDocs.setVisibility(View.VISIBLE);
	        	}else {
	        		tvNoDocs.setVisibility(View.GONE);          		
	        	}
	            // Stored before binding so later rebinds and back navigation filter this list.
	            myDocsList = result;
	            
	            // Same binding as rebindDocsAdapter with id 0, but the level and navigation ids
	            // are left unchanged.
	            _DataAdapter = new ListViewDocsDataAdapterNew(DocsViewNew.this, R.layout.docs_list_item_row, DocsAdapterFilter.filterAdapterListForLevelOne(result));
		        
		        _DataAdapter.addItemSelectedListener(new ListViewDocsDataAdapterNew.ItemSelectedListener() {
		           
		        	public void itemSelectedReceived(ListViewDocsDataAdapterNew.ItemSelectedEvent e){
		        		if (!(e.get_SelectedItems().isEmpty())){    
		        			Log.i(TAG, "selected item: " + e.get_SelectedItems().get(0).getDocumentGUID() );  
		        	
		        			//show document!
		  	    	    Intent ddetIntent = new Intent(DocsViewNew.this, GetDocument.class);
		  		        ddetIntent.putExtra("docGUID", e.get_SelectedItems().get(0).getDocumentGUID());
		  		        ddetIntent.putExtra("fName", e.get_SelectedItems().get(0).getFileName());
		  		        
		  		        startActivityForResult(ddetIntent, SHOW_DOC);
		  	    	    
		        		}
		        	}
		        });
		        
				lvDetails.setAdapter(_DataAdapter);	    	
				lvDetails.setItemsCanFocus(false);
				lvDetails.setChoiceMode(ListView.CHOICE_MODE_SINGLE);	
	    	
	            // An error and an empty result both leave the empty-state label visible; only the
	            // dialog tells them apart.
	            if(error) {
	    			Helper.ShowMessage(DocsViewNew.this.getParent(), "Cannot access search server", "Error", "Close");
	            }
	            else if(result.isEmpty()) {
	    			Helper.ShowMessage(DocsViewNew.this.getParent(), "No Results.", "Search", "Close");
	            }
	        }

	        protected ArrayList<DocsApplication> doInBackground(Void... args)
	        {  
	        	
	        	// Stays null if searchDocs throws, and onPostExecute reports that as a server
	        	// error.
	        	ArrayList<DocsApplication> cnvrtedResults = null;
	            try
	            {
	            	Log.i(TAG, "doinback ref:" +  mREfNumber );  
	                cnvrtedResults = DocsApplication.searchDocs(mREfNumber);
	            }
	            catch (Exception ex)
	            {
	            	Log.e("application search exception:","Exception: " + ex.toString());
	            }

	            return cnvrtedResults;
	        }
	    }
}
