package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;

class HKMoneySpinnerListener implements AdapterView.OnItemSelectedListener {
	private final HK_TradeTransferActivity_Base base ;

	HKMoneySpinnerListener(HK_TradeTransferActivity_Base base) {
		super();
		this.base = base;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The selected currency position is kept in currencyIndex. Code that reads the currency
		// choice must use that field.
		base.currencyIndex = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		Logger.logDebug("TradeTransferActivity_Base", "money->onNothingSelected");
	}
}
