/*
 * Binds each PlanningApplication in the adapter's list to one detail row for an Android list view.
 * getView reuses the recycled row when one is given and otherwise inflates the row layout, then
 * finds every field view and fills it from the item at that position. Text fields fall back to the
 * str_not_available string when empty. Date fields are formatted as dd/MM/yyyy unless the
 * Calendar's year is 1 or less, which also falls back. The list given to the constructor is the
 * one getView reads, so later changes to it appear on the next bind.
 */
package ie.zalvavio.pl.mobile.planningviewer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import ie.zalvavio.pl.mobile.planningviewer.bll.PlanningApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

class ListViewDetailsDataAdapter extends ArrayAdapter<PlanningApplication> {

	//declaring our ArrayList of items
	private ArrayList<PlanningApplication> planningApplicartions;
	/* here we must override the constructor for ArrayAdapter
	* the only variable we care about now is ArrayList<Item> objects,
	* because it is the list of objects we want to display.
	*/
	public ListViewDetailsDataAdapter(Context context, int textViewResourceId, ArrayList<PlanningApplication> objects) {
		// ArrayAdapter gets the same list, so the row count it reports matches the positions that
		// getView reads from planningApplicartions.
		super(context, textViewResourceId, objects);
		// Kept for the inflater service and string resources in getView, so it must not be null
		// when rows are bound.
		this.context = context;
		this.planningApplicartions = objects;
	}

	private Context context;
	/**
	 * getView fills a fresh holder on each call and does not store it on the row, so every bind
	 * repeats the findViewById lookups.
	 */
	static class ViewHolder{
		CheckedTextView cbxCheck;
		TextView txtAddress;
		TextView txtApplicant;
		TextView txtDescription;
		TextView txtReceivedDate;
		TextView txtRefNo;
		TextView txtDueDate;
		TextView txtDecisionType;
		TextView txtGrantDate;
		TextView txtFIReceived;
		TextView txtSubmissionByDate;
		TextView txtDecisionDate;
		TextView txtDecisionStatus;
		TextView txtFIRequested;
		TextView txtApplicationType;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 * Function to get and bind view to array elements
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//assign the view we are converting to a local variable
		View v = convertView;

		//	first check to see if the view is null. if so, we have to inflate it.
		//	to inflate it basically means to render, or show, the view
		if (v == null) {
			// The inflater is fetched only when the list has no recycled row to hand back.
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// With a null root and attachToRoot false, the row comes back detached, and the list
			// view adds it itself.
			v = inflater.inflate(R.layout.list_item_row_details, null, false);
		}

		/*the ViewHolder pattern is a way to reduce calls to findViewById()
		* */
		PlanningApplication item = planningApplicartions.get(position);

		ViewHolder viewHolder = new ViewHolder();
		viewHolder.txtAddress = ((TextView) v.findViewById(R.id.txtAddress));
		viewHolder.txtApplicant = ((TextView) v.findViewById(R.id.txtApplicant));

		viewHolder.txtDescription = ((TextView) v.findViewById(R.id.txtDescription));
		viewHolder.txtReceivedDate = ((TextView) v.findViewById(R.id.txtReceivedDate));
		viewHolder.txtRefNo = ((TextView) v.findViewById(R.id.txtRefNo));
		viewHolder.txtDueDate = ((TextView) v.findViewById(R.id.txtDueDate));
		viewHolder.txtDecisionType = ((TextView) v.findViewById(R.id.txtDecisionType));
		viewHolder.txtGrantDate = ((TextView) v.findViewById(R.id.txtGrantDate));
		viewHolder.txtFIReceived = ((TextView) v.findViewById(R.id.txtFIReceived));
		viewHolder.txtSubmissionByDate = ((TextView) v.findViewById(R.id.txtSubmissionByDate));
		viewHolder.txtDecisionDate = ((TextView) v.findViewById(R.id.txtDecisionDate));
		viewHolder.txtDecisionStatus = ((TextView) v.findViewById(R.id.txtDecisionStatus));
		viewHolder.txtFIRequested = ((TextView) v.findViewById(R.id.txtFIRequested));
		// The application type field uses the id txtApplicationType1 in the row layout.
		viewHolder.txtApplicationType = ((TextView) v.findViewById(R.id.txtApplicationType1));

		// A value is shown only when its length is above zero; an empty string shows
		// str_not_available. A null value throws on length().
		viewHolder.txtAddress.setText(item.getFullAddress().length() > 0 ? item.getFullAddress() : context.getResources().getString(R.string.str_not_available));
		viewHolder.txtApplicant.setText(item.getApplicantFullName().length() > 0 ? item.getApplicantFullName() : context.getResources().getString(R.string.str_not_available));
		viewHolder.txtApplicationType.setText(item.getApplicationType().length() > 0 ? item.getApplicationType() : context.getResources().getString(R.string.str_not_available));

		viewHolder.txtDescription.setText(item.getDevelopmentDescription().length() > 0 ? item.getDevelopmentDescription() : context.getResources().getString(R.string.str_not_available));
		// A Calendar whose year is 1 or less shows str_not_available. Otherwise Locale.ENGLISH
		// keeps the digits the same on any device locale, giving a two-digit day and month and a
		// four-digit year.
		viewHolder.txtReceivedDate.setText(item.getReceivedDate().get(Calendar.YEAR) > 1 ? new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(item.getReceivedDate().getTime()) : context.getResources().getString(R.string.str_not_available));
		// The reference number has no fallback, so an empty value leaves the field blank.
		viewHolder.txtRefNo.setText(item.getReferenceNumber());

		viewHolder.txtDueDate.setText(item.getDecisionDueDate().get(Calendar.YEAR) > 1 ? new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(item.getDecisionDueDate().getTime()) : context.getResources().getString(R.string.str_not_available));
		viewHolder.txtDecisionType.setText(item.getDecisionType().length() > 0 ? item.getDecisionType() : context.getResources().getString(R.string.str_not_available));
		viewHolder.txtGrantDate.setText(item.getGrantDate().get(Calendar.YEAR) > 1 ? new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(item.getGrantDate().getTime()) : context.getResources().getString(R.string.str_not_available));

		viewHolder.txtFIReceived.setText(item.getFIReceived().get(Calendar.YEAR) > 1 ? new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(item.getFIReceived().getTime()) : context.getResources().getString(R.string.str_not_available));
		viewHolder.txtSubmissionByDate.setText(item.getSubmissionByDate().get(Calendar.YEAR) > 1 ? new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(item.getSubmissionByDate().getTime()) : context.getResources().getString(R.string.str_not_available));

		viewHolder.txtDecisionDate.setText(item.getDecisionDate().get(Calendar.YEAR) > 1 ? new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(item.getDecisionDate().getTime()) : context.getResources().getString(R.string.str_not_available));
		// The decision status field shows the application status value.
		viewHolder.txtDecisionStatus.setText(item.getApplicationStatus().length() > 0 ? item.getApplicationStatus() : context.getResources().getString(R.string.str_not_available));
		viewHolder.txtFIRequested.setText(item.getFIRequested().get(Calendar.YEAR) > 1 ? new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(item.getFIRequested().getTime()) : context.getResources().getString(R.string.str_not_available));

		// The same row is returned whether it was recycled or just inflated, now holding this
		// position's values.
		return v;
	}
}
