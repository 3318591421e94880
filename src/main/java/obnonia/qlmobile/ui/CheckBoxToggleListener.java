/*
 * Flips the attached check box on each click of the view it is set on, so tapping anywhere on a
 * row toggles that row's box.
 */
package obnonia.qlmobile.ui;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxToggleListener implements View.OnClickListener {
	final SendMailActivity.BrokerAdapter holder ;
	final CheckBox box ;
	
	CheckBoxToggleListener(SendMailActivity.BrokerAdapter holder, CheckBox box) {
		this.holder = holder ;
		this.box = box ;
	}
	
	@Override
	public void onClick(View v) {
		boolean b = box.isChecked();
		// setChecked runs any checked-change listener registered on the box, so the selection
		// bookkeeping happens there rather than here.
		box.setChecked(!b);
	}
}
