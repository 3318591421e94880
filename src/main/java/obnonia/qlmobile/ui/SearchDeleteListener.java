/*
 * Backspace key of the search keypad. It removes the last character from the search window's input
 * buffer and copies the buffer back into the edit box.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class SearchDeleteListener implements View.OnClickListener {
	final SearchWindow window;

	SearchDeleteListener(SearchWindow searchWindow) {
		window = searchWindow;
	}

	@Override
	public void onClick(View v) {
		// An empty buffer is left alone. Otherwise, for example, "600" becomes "60".
		if (window.inputBuffer.length() > 0) {
			window.inputBuffer.deleteCharAt(window.inputBuffer.length() - 1);
			window.searchEdit.setText(window.inputBuffer.toString());
		}
	}
}
