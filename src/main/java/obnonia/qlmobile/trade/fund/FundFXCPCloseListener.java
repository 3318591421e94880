/*
 * Click handler that closes the fund activity it holds by calling finish, whatever view was
 * clicked.
 */
package obnonia.qlmobile.trade.fund;

import android.view.View;

class FundFXCPCloseListener implements View.OnClickListener{
	final FundFXCPActivity activity;
	FundFXCPCloseListener(FundFXCPActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
