package com.evnetra.htjy.android.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Cuts the text of an input back to its maximum length.
 */
public class InputLengthWatcher implements TextWatcher {
	private final EditText editText;
	private final int maxLength;

	public InputLengthWatcher(EditText editText, int maxLength, Context context) {
		this.editText = editText;
		this.maxLength = maxLength;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		if (s.length() > maxLength) {
			s.delete(maxLength, s.length());
			editText.setSelection(maxLength);
		}
	}
}
