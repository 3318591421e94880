package obnonia.qlmobile.ui;

import android.view.View;

/**
 * 取消: clears the typed code and the search field.
 */
class SearchCancelListener implements View.OnClickListener {
	final SearchWindow window;

	SearchCancelListener(SearchWindow searchWindow) {
		window = searchWindow;
	}

	@Override
	public void onClick(View v) {
		window.inputBuffer.setLength(0);
		window.searchEdit.setText("");
	}
}
