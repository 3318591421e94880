package obnonia.qlmobile.ui;

import android.view.View;
import android.widget.Button;

/**
 * 键盘按键: appends the key's text to the typed code and mirrors it into the search field.
 */
class KeypadButtonListener implements View.OnClickListener {
	final SearchWindow window;

	KeypadButtonListener(SearchWindow searchWindow) {
		window = searchWindow;
	}

	@Override
	public void onClick(View v) {
		window.inputBuffer.append(((Button) v).getText());
		window.searchEdit.setText(window.inputBuffer.toString());
	}
}
