/*
 * Backspace for the SearchWindow pad: drops the last character of inputBuffer and copies the
 * buffer into searchEdit. An empty buffer is left untouched.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class NumberPadBackspaceListener implements View.OnClickListener {
	final SearchWindow numberPad;

	NumberPadBackspaceListener(SearchWindow numberPad) {
		this.numberPad = numberPad;
	}

	@Override
	public void onClick(View v) {
		if (numberPad.inputBuffer.length() > 0) {
			numberPad.inputBuffer.deleteCharAt(numberPad.inputBuffer.length() - 1);
			numberPad.searchEdit.setText(numberPad.inputBuffer.toString());
		}
	}

}
