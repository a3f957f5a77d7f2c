/*
 * Caps an input field at 140 characters and, after every edit, shows the number of characters
 * still allowed in a separate text view.
 */
package com.drabetro.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 分享输入框字数统计：显示还能输入的字数，超出上限的部分删除
 */
public class TextCounterWatcher implements TextWatcher {

	private static final int MAX_LENGTH = 140;

	private final EditText input;
	private final TextView counter;

	public TextCounterWatcher(EditText input, TextView counter) {
		this.input = input;
		this.counter = counter;
	}

	public int getMaxLength() {
		return MAX_LENGTH;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		if (editable.length() > MAX_LENGTH) {
			// Cuts the excess in place. Editing the Editable here fires the watcher again, which
			// then sees length 140 and only refreshes the counter. For example, pasting up to 150
			// characters deletes the range 140..150.
			editable.delete(MAX_LENGTH, editable.length());
			// Puts the cursor at the end of the kept 140 characters.
			input.setSelection(MAX_LENGTH);
		}
		// Shows 0 right after a cut; 100 characters shows 40.
		counter.setText(String.valueOf(MAX_LENGTH - editable.length()));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
