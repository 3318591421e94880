/*
 * Spinner listener for TradeTransferActivity_Base. It stores the selected position in moneyIndex
 * before calling updateSelectedBank, so that method sees the new index. Clearing the selection
 * only logs.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;

class TransferBaseItemSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {
	final TradeTransferActivity_Base base;

	TransferBaseItemSelectedListener(TradeTransferActivity_Base base) {
		this.base = base;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		base.moneyIndex = position;
		base.updateSelectedBank();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		Logger.logDebug("TradeTransferActivity_Base", "money->onNothingSelected");
	}
}
