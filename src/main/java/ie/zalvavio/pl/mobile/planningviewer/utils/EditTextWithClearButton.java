/*
 * Adds a clear icon on the right of a text field. The icon shows only while the field has focus
 * and holds text, and tapping the icon area empties the field. The view is its own touch and focus
 * listener and also gets text changes through a TextWatcherExtender. Listeners set from outside
 * are stored and called after its own handling instead of replacing it.
 */
package ie.zalvavio.pl.mobile.planningviewer.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class EditTextWithClearButton extends EditText implements
		View.OnTouchListener, View.OnFocusChangeListener,
		TextWatcherExtender.TextWatcherListener {

	/**
	 * Taken from the right compound drawable given in layout, or a system icon when none is set.
	 */
	private Drawable clearImage;
	private OnTouchListener touchListener;
	private OnFocusChangeListener focusListener;

	public EditTextWithClearButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public EditTextWithClearButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EditTextWithClearButton(Context context) {
		super(context);
		init();
	}

	/**
	 * Stores the listener instead of registering it, so the view's own touch handling stays in
	 * place and passes unconsumed events on.
	 */
	@Override
	public void setOnTouchListener(OnTouchListener l) {
		this.touchListener = l;
	}

	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener f) {
		this.focusListener = f;
	}

	private void init() {
		// Index 2 is the right-hand slot in the left, top, right, bottom order.
		this.clearImage = getCompoundDrawables()[2];

		if (clearImage == null) {
			clearImage = getResources().getDrawable(
					android.R.drawable.presence_offline);
		}

		// setCompoundDrawables needs bounds already set, or the icon would not be drawn.
		clearImage.setBounds(0, 0, clearImage.getIntrinsicWidth(),
				clearImage.getIntrinsicHeight());

		// The icon starts hidden until the field has both focus and text.
		setClearIconVisible(false);

		// Calls super so the overriding setOnTouchListener and setOnFocusChangeListener do not
		// capture this view.
		super.setOnTouchListener(this);
		super.setOnFocusChangeListener(this);

		addTextChangedListener(new TextWatcherExtender(this, this));
	}

	public void setClearIconVisible(boolean visible) {
		Drawable drawable = visible ? clearImage : null;
		// Only the right slot changes; the left, top and bottom drawables are kept.
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], drawable, getCompoundDrawables()[3]);
	}

	/**
	 * Called by TextWatcherExtender on each text change.
	 */
	public void onTextChanged(EditText view, String text) {
		setClearIconVisible(isFocused() && !isEmpty(text));
	}

	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			setClearIconVisible(!isEmpty(getText()));
		} else {
			setClearIconVisible(false);
		}

		if (focusListener != null) {
			focusListener.onFocusChange(v, hasFocus);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean consumed = false;
		// Taps count only while the icon is showing.
		if (getCompoundDrawables()[2] != null) {
			// Example: with width 400, right padding 10 and an icon 32 wide, any x greater than
			// 358 is a tap on the icon.
			boolean tappedX = event.getX() > (getWidth() - getPaddingRight() - clearImage
					.getIntrinsicWidth());
			if (tappedX) {
				// The field clears on release, but down and move events in the icon area are also
				// consumed so the field does not react to them.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					setText("");
				}
				consumed = true;
			}
		}
		
		if (!consumed && touchListener != null)
			consumed = touchListener.onTouch(v, event);

		return consumed;
	}

	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}
}
