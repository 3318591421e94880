/*
 * Records the chosen in-account position as inIndex on the transfer activity and logs the fund
 * account taken from that spinner entry.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;

class TransferSpinnerListener implements AdapterView.OnItemSelectedListener {
	final TradeTransferActivity_Base base;

	TransferSpinnerListener(TradeTransferActivity_Base base) {
		super();
		this.base = base;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// inIndex indexes inAccounts, which TransferOutSelectListener rebuilds on each out-account
		// change, so the position is read against the current list.
		base.inIndex = position;
		Logger.logDebug("TradeTransferActivity_Base",
				"in select = " + position + ", name = " + base.getFundAccountFromSpinner(base.inAccounts.get(base.inIndex)));
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		Logger.logDebug("TradeTransferActivity_Base", "in->onNothingSelected");
	}
}
