package com.seldera.oilrecord.util;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Shows the whole number typed into an EditText with thousands commas, e.g. 1234567 as
 * "1,234,567". Readers strip "," before parsing.
 */
public class NumberTextWatcher implements TextWatcher {

	private EditText editText;

	public NumberTextWatcher(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String digits = s.toString().replaceAll("[^0-9]", "");
		String formatted = TextUtils.isEmpty(digits) ? "" : CommonUtil.decimailChanger(Long.parseLong(digits), "");
		if (formatted.equals(s.toString())) {
			return;
		}
		// Removed while the text is replaced, so that the change does not come back here.
		editText.removeTextChangedListener(this);
		editText.setText(formatted);
		editText.setSelection(formatted.length());
		editText.addTextChangedListener(this);
	}
}
