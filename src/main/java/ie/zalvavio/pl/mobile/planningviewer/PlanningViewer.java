/*
 * Hosts a four-tab screen of search, details, documents and map, each tab backed by its own child
 * activity started from an intent. Search criteria passed in as intent extras are copied onto the
 * search tab's intent. When the user opens any of the other three tabs, the listener asks the
 * search activity for its selected planning applications. If none are chosen it warns and returns
 * to the search tab; otherwise it hands the selection to the chosen tab's activity. The
 * file-number label is shown only on the map and docs tabs, and the docs tab reloads only when the
 * first selected reference differs from the one kept in mLastRefNumber.
 */
package ie.zalvavio.pl.mobile.planningviewer;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import ie.zalvavio.pl.mobile.planningviewer.bll.PlanningApplication;
import ie.zalvavio.pl.mobile.planningviewer.utils.Const;
import ie.zalvavio.pl.mobile.planningviewer.utils.ShPref;

import java.util.ArrayList;

public class PlanningViewer extends TabActivity {
	private TextView tvFileNumber;
	/**
	 * Reference number last passed to the docs tab, kept so that reopening that tab with the same
	 * first selection skips reloading it.
	 */
	private String mLastRefNumber;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
	    super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		tvFileNumber = (TextView)findViewById(R.id.tvCurrentDocument);
		getResources(); 
	    final TabHost tabHost = getTabHost(); 
	  
	    //Let's SEARCH
	    Intent intentSearch = new Intent().setClass(this, ApplicationSearch.class);
	    // Only extras actually present are forwarded, so the search tab receives just the criteria
	    // the caller supplied.
	    if(getIntent().hasExtra("ref"))
	    {
	    	String value = getIntent().getStringExtra("ref");	    	
	    	intentSearch.putExtra("ref", value);	    	
	    }
	    if(getIntent().hasExtra("appName"))
	    {
	    	String value = getIntent().getStringExtra("appName");	   
	    	intentSearch.putExtra("appName", value);	    	
	    }
	    if(getIntent().hasExtra("address"))
	    {
	    	String value = getIntent().getStringExtra("address");	    	
	    	intentSearch.putExtra("address", value);	    	
	    }
	    if(getIntent().hasExtra("dateFrom"))
	    {
	    	String value = getIntent().getStringExtra("dateFrom");	    	
	    	intentSearch.putExtra("dateFrom", value);
	    }
	    if(getIntent().hasExtra("dateTo"))
	    {
	    	String value = getIntent().getStringExtra("dateTo");	    	
	    	intentSearch.putExtra("dateTo", value);
	    }
	    
	    TabHost.TabSpec tabSpecAppSearch = tabHost.newTabSpec("ApplicationSearch");
	    View tabIndicator = createTabView(tabHost.getContext(), "Search",R.layout.tab_view,R.drawable.ic_tab_search);
	    tabSpecAppSearch
	    .setIndicator(tabIndicator)
	    .setContent(intentSearch);
	    tabHost.addTab(tabSpecAppSearch);
	    
	    Intent intentDetails = new Intent().setClass(this, DetailsView.class);
	    TabHost.TabSpec tabSpecAppDetails = tabHost.newTabSpec("DetailsView");
	    tabIndicator = createTabView(tabHost.getContext(), "Details",R.layout.tab_view,R.drawable.ic_tab_details);
	    tabSpecAppDetails
	    .setIndicator(tabIndicator)
		.setContent(intentDetails);
	    tabHost.addTab(tabSpecAppDetails);
	    
	    Intent intentDocs = new Intent().setClass(this, DocsViewNew.class);
	    TabHost.TabSpec tabSpecDocs = tabHost.newTabSpec("DocsView");
	    tabIndicator = createTabView(tabHost.getContext(), "Docs",R.layout.tab_view,R.drawable.perm_group_user_dictionary);
	    tabSpecDocs
	    .setIndicator(tabIndicator)
	    .setContent(intentDocs);
	    tabHost.addTab(tabSpecDocs);
	    
	    Intent intentMap = new Intent().setClass(this, NewMapView.class);
	    TabHost.TabSpec tabSpecMap = tabHost.newTabSpec("MapView");
	    tabIndicator = createTabView(tabHost.getContext(), "Map",R.layout.tab_view,R.drawable.ic_tab_map);
	    tabSpecMap
	    .setIndicator(tabIndicator)
	    .setContent(intentMap);
	    tabHost.addTab(tabSpecMap);
	    
	    // Showing tab 2 once makes the tab host start the docs activity before returning to
	    // search. Both switches happen before the listener is registered, so neither triggers the
	    // selection check.
	    tabHost.setCurrentTab(2);
	    tabHost.setCurrentTab(0);
	    
	    tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() 
	    {	
			public void onTabChanged(String tabId) 
			{
				// Each of the three result tabs needs a selection from the search tab; opening the
				// search tab itself only hides the file number.
				if(tabId == "MapView" || tabId == "DetailsView" || tabId == "DocsView")
				{
					// The child activity is looked up by the same id given to newTabSpec, so
					// renaming a tab id means changing it here too.
					ApplicationSearch item = (ApplicationSearch)getLocalActivityManager().getActivity("ApplicationSearch");
					ArrayList<PlanningApplication> selectedApps = item.GetSelectedItems();
					if(selectedApps.size() == 0)
					{
						AlertDialog alertDialog = new AlertDialog.Builder(tabHost.getContext()).create();
						alertDialog.setTitle("Details");
						alertDialog.setButton("Close", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {								
								dialog.cancel();		
							}
						});
						alertDialog.setMessage(getString(R.string.str_select_app_first_warn));
						alertDialog.show();
						displayFileNumber(false);
						// Switching back to tab 0 re-enters this listener with the search id,
						// which takes the else branch and hides the label.
						tabHost.setCurrentTab(0);
					}
					else
					{
						// The map and details tabs are re-initialised with the whole selection
						// every time they open, whereas the docs tab uses only the first selected
						// application.
						if(tabId == "MapView")
						{
							displayFileNumber(true);
							NewMapView mapView = (NewMapView)getLocalActivityManager().getActivity("MapView");
							mapView.Init(selectedApps, true);
						}
						if(tabId == "DetailsView")
						{
							displayFileNumber(false);
							DetailsView appDetails = (DetailsView)getLocalActivityManager().getActivity("DetailsView");
							appDetails.Init(selectedApps);
						}
						if(tabId == "DocsView")
						{
							displayFileNumber(true);
							// Example: opening docs with reference A first loads A; opening it
							// again with A still first skips Init; making B first then reloads for
							// B. The remembered value is updated afterwards either way.
							if(getmLastRefNumber() != selectedApps.get(0).getReferenceNumber())
							{
								DocsViewNew docsView = (DocsViewNew)getLocalActivityManager().getActivity("DocsView");
								docsView.Init(selectedApps.get(0).getReferenceNumber());
							}
							setmLastRefNumber(selectedApps.get(0).getReferenceNumber());
						}
					}
				}
				else
				{
					displayFileNumber(false);
				}
			}
	    });
	    
	    new ShPref(this);
	    
	    Const.deleteFolder(Const.PATH_MAIN_DIR);
	}
	
	@Override
	public void onBackPressed()
	{
	    // Back goes from details (1) to search (0), and from docs (2) or map (3) to details; only
	    // on the search tab does it leave the activity.
	    if(getTabHost().getCurrentTab() == 1)
	    {
	    	getTabHost().setCurrentTab(0);
	    }
	    else if(getTabHost().getCurrentTab() == 2)
	    {
	    	getTabHost().setCurrentTab(1);
	    }
	    else if(getTabHost().getCurrentTab() == 3)
	    {
	    	getTabHost().setCurrentTab(1);
	    }
	    else
	    {
	        super.onBackPressed();
	    }
	}
	
	/**
	 * Lets a child activity jump to the details tab; that switch fires the listener, which checks
	 * the selection before filling the details view.
	 */
	public void ShowApplicationDetails()
	{
	    getTabHost().setCurrentTab(1);
	}
	
	public String getmLastRefNumber() {
		return mLastRefNumber;
	}
	public void setmLastRefNumber(String mLastRefNumber) {
		this.mLastRefNumber = mLastRefNumber;
	}
	/**
	 * Builds a tab indicator by inflating the given layout, which must contain a TextView with id
	 * txt and an ImageView with id img.
	 */
	private static View createTabView(final Context context, final String text, final int res, final int img) {
	    View view = LayoutInflater.from(context).inflate(res, null);
	    TextView tv = (TextView) view.findViewById(R.id.txt);
	    tv.setText(text);
	    ImageView im = (ImageView) view.findViewById(R.id.img);
	    im.setImageResource(img);
	    return view;
	}
	
	/**
	 * When visible, the label gets the file_number string followed by the first selected
	 * application's reference and is shown. With no selection, or when visible is false, the label
	 * is set to GONE so it takes no layout space.
	 */
	public void displayFileNumber(Boolean visible)
	{
		if(visible)
		{
			ApplicationSearch item = (ApplicationSearch)getLocalActivityManager().getActivity("ApplicationSearch");
			ArrayList<PlanningApplication> apps = item.GetSelectedItems();
			if(apps != null && apps.size() > 0)
			{			
				tvFileNumber.setText(getString(R.string.file_number) + apps.get(0).getReferenceNumber());
	
				tvFileNumber.setVisibility(View.VISIBLE);
			}
			else
				tvFileNumber.setVisibility(View.GONE);
		}
		else
			tvFileNumber.setVisibility(View.GONE);
	}
}
