/*
 * Records the chosen in-account position on the HK transfer activity and logs the fund account
 * taken from that spinner entry.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;

class HKTransferInListener implements AdapterView.OnItemSelectedListener {
	private final HK_TradeTransferActivity_Base base ;

	HKTransferInListener(HK_TradeTransferActivity_Base base) {
		super();
		this.base = base;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// inAccountIndex must stay a valid index into inAccountNames, which HKTransferOutListener
		// rebuilds on each out-account change.
		base.inAccountIndex = position;
		// The lookup uses the index just stored, so inAccountNames must still match the spinner's
		// items. The display text is passed to getFundAccountFromSpinner only for the log line.
		Logger.logDebug("TradeTransferActivity_Base", "in select = " + position + ", name = "
				+ base.getFundAccountFromSpinner(base.inAccountNames.get(base.inAccountIndex)));
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		Logger.logDebug("TradeTransferActivity_Base", "in->onNothingSelected");
	}
}
