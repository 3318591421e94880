/*
 * On click, sets the SearchWindow's keyboardView to GONE, which also frees its layout space.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class HideViewClickListener implements View.OnClickListener {
	final SearchWindow numberPad;

	HideViewClickListener(SearchWindow numberPad) {
		this.numberPad = numberPad;
	}

	@Override
	public void onClick(View v) {
		numberPad.keyboardView.setVisibility(View.GONE);				
	}

}
