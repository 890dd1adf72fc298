/*
 * One TextWatcher serves both features: beforeTextChanged notes a deleted space, afterTextChanged
 * reformats and refreshes the clear icon, and a focus listener refreshes the icon too. The
 * formatting flag marks the watcher's own edits so they skip reformatting.
 */
package com.lannelor.venus.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * A form field. With showType a clear button shows at the right while there is text; with
 * showMobileType the digits are shown as a mobile number, "xxx xxxx xxxx". Readers strip the
 * spaces (NumberShowUtil.NumberShow).
 */
public class FormEditText extends EditText {
	public boolean showType;
	public boolean showMobileType;
	private Drawable clearDrawable;
	private boolean formatting;
	/**
	 * Index of a space removed by the last single-character delete, or -1.
	 */
	private int spaceDeletedAt = -1;

	public FormEditText(Context context) {
		super(context);
		init();
	}

	public FormEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		clearDrawable = getResources().getDrawable(android.R.drawable.ic_delete);
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
		addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (!formatting) {
					spaceDeletedAt = (count == 1 && after == 0 && s.charAt(start) == ' ') ? start : -1;
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (showMobileType && !formatting) {
					// Deleting a space alone would be undone by reformatting, so the digit before
					// it goes too: deleting the space of "138 1234" leaves "1381234", the 8 is
					// removed, and "131234" becomes "131 234". A space at index 0 is skipped.
					if (spaceDeletedAt > 0) {
						int at = spaceDeletedAt;
						spaceDeletedAt = -1;
						formatting = true;
						s.delete(at - 1, at);
						formatting = false;
					}
					String formatted = formatMobile(s.toString());
					if (!formatted.equals(s.toString())) {
						formatting = true;
						// The replace calls the watcher again; with formatting set, that nested
						// pass only refreshes the clear icon.
						s.replace(0, s.length(), formatted);
						formatting = false;
					}
				}
				updateClearButton();
			}
		});
		setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				updateClearButton();
			}
		});
	}

	/**
	 * Groups the digits 3, 4, 4, dropping any other character.
	 */
	private static String formatMobile(String text) {
		String digits = text.replaceAll("\\D", "");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digits.length(); i++) {
			// Example: "13812345678" gives "138 1234 5678"; digits past the eleventh stay in the
			// last group.
			if (i == 3 || i == 7) {
				sb.append(' ');
			}
			sb.append(digits.charAt(i));
		}
		return sb.toString();
	}

	private void updateClearButton() {
		boolean show = showType && isFocused() && getText().length() > 0;
		Drawable[] drawables = getCompoundDrawables();
		setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only x is tested: any touch-up lying within the icon's width to the left of the right
		// padding clears the text.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
