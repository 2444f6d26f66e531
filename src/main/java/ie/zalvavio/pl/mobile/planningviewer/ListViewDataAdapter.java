/*
 * Binds planning applications to rows that each have a checkbox, and keeps at most one row checked
 * at a time. getView fills each row and wires its checkbox to onClick. onClick updates the shared
 * selectedItems list, redraws the rows so the other boxes follow it, and passes that list to every
 * registered ItemSelectedListener in an ItemSelectedEvent.
 */
package ie.zalvavio.pl.mobile.planningviewer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import ie.zalvavio.pl.mobile.planningviewer.bll.PlanningApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EventObject;
import java.util.Iterator;
import java.util.Locale;

class ListViewDataAdapter extends ArrayAdapter<PlanningApplication> implements View.OnClickListener{

	private ArrayList<PlanningApplication> planningApplicartions;
	private Context context;

	private ArrayList<ItemSelectedListener> _listeners = new ArrayList<ItemSelectedListener>();
	/**
	 * Holds zero or one item; onClick clears it before each change, and listeners receive this
	 * same list object.
	 */
	private ArrayList<PlanningApplication> selectedItems = new ArrayList<PlanningApplication>();

	static class ViewHolder {
		TextView txtAddress;
		TextView txtApplicant;
		TextView txtDescription;
		TextView txtReceivedDate;
		TextView txtRefNo;
		CheckBox cbxCheck;
	}

	public ListViewDataAdapter(Context context, int textViewResourceId,
			ArrayList<PlanningApplication> dataItems) {
		super(context, textViewResourceId, dataItems);

		this.context = context;
		this.planningApplicartions = dataItems;
	}

	void addItemSelectedListener(ItemSelectedListener l) {
		_listeners.add(l);
	}

	void removeItemSelectedListener(ItemSelectedListener l) {
		_listeners.remove(l);
	}

	/**
	 * Listeners run in registration order on the calling thread, and all of them get the same
	 * event.
	 */
	private void onItemSelected(ArrayList<PlanningApplication> selectedItems) {
		ItemSelectedEvent e = new ItemSelectedEvent(this, selectedItems);
		Iterator<ItemSelectedListener> listeners = _listeners.iterator();
		while (listeners.hasNext()) {
			listeners.next().itemSelectedReceived(e);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		ViewHolder holder;

		if (v == null) {

			LayoutInflater layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Rows always inflate list_item_row; the resource id given to the constructor only
			// goes to the superclass.
			v = layoutInflater.inflate(R.layout.list_item_row, null, false);
		}

		PlanningApplication item = planningApplicartions.get(position);
		holder = new ViewHolder();

		holder.txtAddress = (TextView) v.findViewById(R.id.txtAddress);
		holder.txtApplicant = (TextView) v.findViewById(R.id.txtApplicant);
		holder.txtDescription = (TextView) v
				.findViewById(R.id.txtDescription);
		holder.txtReceivedDate = (TextView) v
				.findViewById(R.id.txtReceivedDate);
		holder.txtRefNo = (TextView) v.findViewById(R.id.txtRefNo);
		holder.cbxCheck = (CheckBox) v.findViewById(R.id.bcheck);
		// The tag carries the row's item so onClick can tell which application was clicked.
		holder.cbxCheck.setTag(item);

		// Checked state is set on every bind because a recycled view still shows whatever its
		// previous row had.
		if (selectedItems.contains(item)) {
			holder.cbxCheck.setChecked(true);
		} else {
			holder.cbxCheck.setChecked(false);
		}

		holder.cbxCheck.setOnClickListener(this);

		String existingAddress = planningApplicartions.get(position)
				.getFullAddress();
		// An empty string shows "Not Set"; the applicant and description fields below follow the
		// same rule.
		holder.txtAddress.setText((existingAddress.length() > 0) ? existingAddress
				: "Not Set");

		String existingApplicantName = planningApplicartions.get(position)
				.getApplicantFullName();
		holder.txtApplicant
				.setText((existingApplicantName.length() > 0) ? existingApplicantName
						: "Not Set");

		String devdescription = planningApplicartions.get(position)
				.getDevelopmentDescription();
		holder.txtDescription
				.setText((devdescription.length() > 0) ? devdescription
						: "Not Set");

		Calendar rdate = planningApplicartions.get(position)
				.getReceivedDate();
		// A year above 1 counts as a real date and prints as day/month/four-digit year in English
		// format; a year of 1 or less shows "Not Set".
		holder.txtReceivedDate
				.setText(rdate.get(Calendar.YEAR) > 1 ? new SimpleDateFormat(
						"dd/MM/yyyy", Locale.ENGLISH).format(rdate.getTime())
						: "Not Set");

		holder.txtRefNo.setText(planningApplicartions.get(position)
				.getReferenceNumber());
		return v;
	}

	@Override
	public void onClick(View v) {
		CheckBox cBox = (CheckBox) v;
		PlanningApplication item = (PlanningApplication) cBox.getTag();

		// Clearing first makes the selection single: checking a row replaces any earlier choice,
		// and unchecking leaves none, though listeners are still notified, with an empty list.
		selectedItems.clear();
		if (cBox.isChecked()) {
			selectedItems.add(item);
		}

		// Redraws all rows so the box of the previously checked row is unchecked, based on
		// selectedItems.
		notifyDataSetChanged();
		onItemSelected(selectedItems);
	}

	public ArrayList<PlanningApplication> GetSelectedApplications() {
		return selectedItems;
	}

	class ItemSelectedEvent extends EventObject {
		private static final long serialVersionUID = 1L;
		private ArrayList<PlanningApplication> _SelectedItems = null;

		public ItemSelectedEvent(Object source,
				ArrayList<PlanningApplication> selectedItems) {
			super(source);

			// Keeps the reference rather than a copy, so a later click changes what an earlier
			// event reports.
			this._SelectedItems = selectedItems;
		}

		public ArrayList<PlanningApplication> get_SelectedItems() {
			return _SelectedItems;
		}
	}

	interface ItemSelectedListener {
		public void itemSelectedReceived(ItemSelectedEvent e);
	}

}
