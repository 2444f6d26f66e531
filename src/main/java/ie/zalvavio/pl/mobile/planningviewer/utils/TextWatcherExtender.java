/*
 * Passes each text change of one EditText to a TextWatcherListener, along with that EditText, so
 * one listener can serve several fields and tell them apart. Only onTextChanged forwards anything;
 * the before and after hooks do nothing.
 */
package ie.zalvavio.pl.mobile.planningviewer.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * TextWatcher that hands each text change on to a listener together with the EditText it watches.
 */
public class TextWatcherExtender implements TextWatcher {

	public interface TextWatcherListener {
		void onTextChanged(EditText view, String text);
	}

	private final EditText editText;
	private final TextWatcherListener listener;

	public TextWatcherExtender(EditText editText, TextWatcherListener listener) {
		this.editText = editText;
		this.listener = listener;
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// s is the field's whole current text, not just the changed range, so the listener always
		// receives the full contents.
		listener.onTextChanged(editText, s.toString());
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void afterTextChanged(Editable s) {
	}
}
