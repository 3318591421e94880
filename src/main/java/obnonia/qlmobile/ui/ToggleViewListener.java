/*
 * Switches the search keypad between two views. The button text shows which one is hidden: "ABC"
 * means the first view is showing, and "123" means the second is.
 */
package obnonia.qlmobile.ui;

import android.view.View;
import android.widget.Button;

class ToggleViewListener implements View.OnClickListener {
	final SearchWindow window;
	final Button toggleButton;
	final View firstView;
	final View secondView;

	ToggleViewListener(SearchWindow searchWindow, final Button button,
			final View firstView, final View secondView) {
		this.window = searchWindow;
		this.toggleButton = button;
		this.firstView = firstView;
		this.secondView = secondView;
	}

	@Override
	public void onClick(View v) {
		// Only the text prefix decides; any label not starting with "ABC" takes the else branch
		// and shows the first view again.
		if (toggleButton.getText().toString().startsWith("ABC")) {
			firstView.setVisibility(View.GONE);
			secondView.setVisibility(View.VISIBLE);
			// After the switch, the label shows "123", so the next click returns to the first
			// view.
			toggleButton.setText("123");
		} else {
			secondView.setVisibility(View.GONE);
			firstView.setVisibility(View.VISIBLE);
			toggleButton.setText("ABC");
		}
	}
}
