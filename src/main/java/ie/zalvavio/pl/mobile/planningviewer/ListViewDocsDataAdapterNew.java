package ie.zalvavio.pl.mobile.planningviewer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import ie.zalvavio.pl.mobile.planningviewer.bll.DocsApplication;

import java.util.ArrayList;
import java.util.EventObject;

/**
 * Document list whose rows are either group headers or document rows with a checkbox. Document
 * selection is single-choice, as in ListViewDocsDataAdapter.
 */
class ListViewDocsDataAdapterNew extends ArrayAdapter<DocsApplication> implements View.OnClickListener {

	//declaring our ArrayList of items
	private ArrayList<DocsApplication> planningApplicartions;
	/* here we must override the constructor for ArrayAdapter
	* the only variable we care about now is ArrayList<Item> objects,
	* because it is the list of objects we want to display.
	*/
	public ListViewDocsDataAdapterNew(Context context, int textViewResourceId, ArrayList<DocsApplication> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.planningApplicartions = objects;
	}

	private Context context;
	static class ViewHolder{
		TextView tvTitle;
		CheckBox cbxCheck;
		TextView tvAuthor;
		TextView tvDate;
		TextView tvVersion;
		TextView tvDocType;
		String documentGUID;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 * Function to get and bind view to array elements
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//	a new view is always inflated; group items and document items use different layouts
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		/*the ViewHolder pattern is a way to reduce calls to findViewById()
		* */
		DocsApplication item = planningApplicartions.get(position);
		View v;
		ViewHolder viewHolder = new ViewHolder();

		// getIsGroup() of 0 marks a document row; any other value marks a group header. A new view
		// is inflated for every row, because a recycled view may have the other row kind's layout.
		if(item.getIsGroup() == 0)
		{
			v = inflater.inflate(R.layout.docs_list_item_row, null, false);

			viewHolder.tvTitle = ((TextView) v.findViewById(R.id.tv_title_value));
			viewHolder.tvAuthor = ((TextView) v.findViewById(R.id.tv_author_value));
			viewHolder.tvDate = ((TextView) v.findViewById(R.id.tv_date_value));
			viewHolder.tvVersion = ((TextView) v.findViewById(R.id.tv_version_value));
			viewHolder.tvDocType = ((TextView) v.findViewById(R.id.tv_doc_type_value));
			viewHolder.cbxCheck = (CheckBox)v.findViewById(R.id.bcheck);
			viewHolder.cbxCheck.setTag(item);

			// The checked state is rebuilt from selectedItems on every bind, using DocsApplication
			// equality.
			if(selectedItems.contains(item))
				viewHolder.cbxCheck.setChecked(true);
			else
				viewHolder.cbxCheck.setChecked(false);
			viewHolder.cbxCheck.setOnClickListener(this);

			viewHolder.tvTitle.setText(item.getTitle().length() > 0 ? item.getTitle() : "Not Set");
			viewHolder.tvAuthor.setText(item.getAuthor().length() > 0 ? item.getAuthor() : "Not Set");
			viewHolder.tvDate.setText(item.getCreateDate().length() > 0 ? item.getCreateDate() : "Not Set");
			viewHolder.tvVersion.setText(item.getVersion().length() > 0 ? item.getVersion() : "Not Set");
			viewHolder.tvDocType.setText(item.getDocumentType().length() > 0 ? item.getDocumentType() : "Not Set");
			viewHolder.documentGUID = item.getDocumentGUID().length() > 0 ? item.getDocumentGUID() : "Not Set";
		}
		else
		{
			v = inflater.inflate(R.layout.docs_group_list_item, null, false);

			// The item is tagged on the whole header view, because onClick reads it from the
			// clicked view's tag.
			v.setTag(item);
			//get the Title Text View
			viewHolder.tvTitle = ((TextView) v.findViewById(R.id.tvDocsGroupTitle));
			// A header shows its document type as the title.
			viewHolder.tvTitle.setText(item.getDocumentType().length() > 0 ? item.getDocumentType() : "Not Set");

			// onClick acts on a header only when the clicked view's id is llDocsItemHeader,
			// tvDocsGroupTitle or ivDocsGroupTitle. Any other id on this layout's root is ignored.
			v.setOnClickListener(this);

		}

		return v;
	}

	//Currently selected item (at most one)
	private ArrayList<DocsApplication> selectedItems = new ArrayList<>();

	public ArrayList<DocsApplication> GetSelectedApplications()
	{
		return  selectedItems;
	}
	@Override
	public void onClick(View v) {
		// Dispatches by view id: either a document checkbox or a group header.
		if(v.getId() == R.id.bcheck) {
			CheckBox cBox = (CheckBox) v;
			DocsApplication item = (DocsApplication) cBox.getTag();

			selectedItems.clear();
			if (cBox.isChecked()) {
				selectedItems.add(item);
			}

			// Redraws the rows so a box checked in another row is unchecked.
			this.notifyDataSetChanged();

			//When the check item is clicked inform listeners
			onItemSelected(selectedItems);
		}
		else if(v.getId() == R.id.llDocsItemHeader
				|| v.getId() == R.id.tvDocsGroupTitle
				|| v.getId() == R.id.ivDocsGroupTitle){
			// A header click replaces any checked document with the group item. No
			// ItemSelectedListener is notified. The next line casts the context to DocsViewNew, so
			// this adapter only works inside that screen.
			selectedItems.clear();
			DocsApplication item = (DocsApplication) v.getTag();
			selectedItems.add(item);
			((DocsViewNew)context).rebindDocsAdapter(selectedItems.get(0).getDocumentTypeId(), false);
		}
	}

	//To be able to communicate between this class and the calling class
	class ItemSelectedEvent extends EventObject {
		private static final long serialVersionUID = 2L;
		private ArrayList<DocsApplication> _SelectedItems = null;

		/**
		 * Constructs a prototypical Event.
		 *
		 * @param source the adapter raising the event.
		 */
		public ItemSelectedEvent(Object source, ArrayList<DocsApplication> selectedItems) {
			super(source);
			this._SelectedItems = selectedItems;
		}

		public ArrayList<DocsApplication> get_SelectedItems()
		{
			return _SelectedItems;
		}
	}

    /*
	 * - Listener interface to intiate in the clsss where we want to listen to
	 * events
	 */
	interface ItemSelectedListener {
		public void itemSelectedReceived(ItemSelectedEvent eventArgs);
	}

	private ArrayList<ItemSelectedListener> _listeners = new ArrayList<ItemSelectedListener>();

	// To hook up a listener
	public void addItemSelectedListener(ItemSelectedListener l) {
		_listeners.add(l);
	}

	// To remove a listener
	public void removeItemSelectedListener(ItemSelectedListener l) {
		_listeners.remove(l);
	}

	// To notify all the listeners
	private void onItemSelected(ArrayList<DocsApplication> selectedItems) {
		// The event shares the live selectedItems list, so listeners see it change on the next
		// click.
		ItemSelectedEvent e = new ItemSelectedEvent(this, selectedItems);
		for (ItemSelectedListener l : _listeners) {
			l.itemSelectedReceived(e);
		}
	}
}
