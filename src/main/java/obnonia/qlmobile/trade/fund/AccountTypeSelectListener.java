/*
 * Reacts to the account-type spinner on the fund account-opening screen. Position 0 hides the
 * previous-account row and drops its focus. Any other position shows the row and focuses its entry
 * field.
 */
package obnonia.qlmobile.trade.fund;

import android.view.View;
import android.widget.AdapterView;

class AccountTypeSelectListener implements AdapterView.OnItemSelectedListener{
	
	final OpenAccountActivity_New activity;
	
	AccountTypeSelectListener(final OpenAccountActivity_New activity){
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		if(position == 0){
			activity.oldAccountLayout.setVisibility(View.GONE);
			activity.oldAccountEdit.clearFocus();
		}else{
		  activity.oldAccountLayout.setVisibility(View.VISIBLE);
		  activity.oldAccountEdit.requestFocus();
		}
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		//Do nothing
	}
}
