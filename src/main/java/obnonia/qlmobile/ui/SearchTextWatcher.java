package obnonia.qlmobile.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Each change of a non-empty search text schedules a search; quick keystrokes become one.
 */
class SearchTextWatcher implements TextWatcher {
	final SearchWindow window;

	SearchTextWatcher(SearchWindow searchWindow) {
		window = searchWindow;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		if (s.length() > 0) {
			window.scheduleRequest();
		}
	}
}
