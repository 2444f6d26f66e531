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
 * Document list adapter in which at most one document is checked at a time. The adapter handles
 * its own checkbox clicks and reports each change to ItemSelectedListener instances.
 */
class ListViewDocsDataAdapter extends ArrayAdapter<DocsApplication> implements View.OnClickListener {

	//declaring our ArrayList of items
	private ArrayList<DocsApplication> planningApplicartions;
	/* here we must override the constructor for ArrayAdapter
	* the only variable we care about now is ArrayList<Item> objects,
	* because it is the list of objects we want to display.
	*/
	public ListViewDocsDataAdapter(Context context, int textViewResourceId, ArrayList<DocsApplication> objects) {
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
		//assign the view we are converting to a local variable
		View v = convertView;

		//	first check to see if the view is null. if so, we have to inflate it.
		//	to inflate it basically means to render, or show, the view
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			v = inflater.inflate(R.layout.docs_list_item_row, null, false);
		}

		/*the ViewHolder pattern is a way to reduce calls to findViewById()
		* */
		DocsApplication item = planningApplicartions.get(position);

		ViewHolder viewHolder = new ViewHolder();
		viewHolder.tvTitle = ((TextView) v.findViewById(R.id.tv_title_value));
		viewHolder.tvAuthor = ((TextView) v.findViewById(R.id.tv_author_value));
		viewHolder.tvDate = ((TextView) v.findViewById(R.id.tv_date_value));
		viewHolder.tvVersion = ((TextView) v.findViewById(R.id.tv_version_value));
		viewHolder.tvDocType = ((TextView) v.findViewById(R.id.tv_doc_type_value));
		viewHolder.cbxCheck = (CheckBox)v.findViewById(R.id.bcheck);
		// The tag carries this row's item so onClick knows which document was tapped. It is reset
		// on every bind because recycled rows are reused for other items.
		viewHolder.cbxCheck.setTag(item);

		// The checked state is rebuilt from selectedItems on every bind. Otherwise a recycled
		// checkbox would keep the state of the row it last showed. Matching uses DocsApplication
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
		return v;
	}

	//Currently selected item (at most one)
	private ArrayList<DocsApplication> selectedItems = new ArrayList<>();

	/**
	 * Returns the live list, not a copy. It is cleared and refilled on each click, so callers
	 * holding it see those changes.
	 */
	public ArrayList<DocsApplication> GetSelectedApplications()
	{
		return  selectedItems;
	}
	@Override
	public void onClick(View v) {
		CheckBox cBox = (CheckBox)v;
		DocsApplication item = (DocsApplication)cBox.getTag();

		// Clearing before adding keeps the selection to at most one item. Unchecking leaves the
		// list empty.
		selectedItems.clear();
		if( cBox.isChecked())
		{
			selectedItems.add(item);
		}

		// Redraws the rows so a box checked in another row is unchecked.
		this.notifyDataSetChanged();

		//When the check item is clicked inform listeners
		onItemSelected(selectedItems);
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
		// Duplicates are kept, so a listener added twice is notified twice. remove drops only one
		// occurrence.
		_listeners.add(l);
	}

	// To remove a listener
	public void removeItemSelectedListener(ItemSelectedListener l) {
		_listeners.remove(l);
	}

	// To notify all the listeners
	private void onItemSelected(ArrayList<DocsApplication> selectedItems) {
		// The event holds the same list instance as selectedItems, so its contents change on the
		// next click.
		ItemSelectedEvent e = new ItemSelectedEvent(this, selectedItems);
		for (ItemSelectedListener l : _listeners) {
			l.itemSelectedReceived(e);
		}
	}
}
