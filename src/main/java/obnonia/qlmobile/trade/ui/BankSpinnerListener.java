/*
 * Reacts to a bank choice on the HK transfer screen by rebuilding the currency spinner from the
 * list the account data keeps under that bank's name. It writes bankIndex, moneyNames and
 * moneyAdapter on the shared activity. It then reattaches the currency listener and selects the
 * first entry.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import obnonia.qlmobile.tools.Logger;

class BankSpinnerListener implements AdapterView.OnItemSelectedListener {
	private final HK_TradeTransferActivity_Base base;

	BankSpinnerListener(HK_TradeTransferActivity_Base base) {
		super();
		this.base = base;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		base.bankIndex = position;
		String bankName = base.bankNames.get(base.bankIndex);
		Logger.logDebug("TradeTransferActivity_Base", "bank select = " + position + ", name = "
				+ bankName);
		// The old list is emptied and then replaced by a clone of the stored list. Later edits to
		// moneyNames therefore leave the list held in bankNamesByCode unchanged.
		base.moneyNames.clear();
		base.moneyNames = (ArrayList) base.app.accountData.bankNamesByCode.get(bankName)
				.clone();
		base.moneyAdapter = new ArrayAdapter<>(base.context,
				android.R.layout.simple_spinner_item, base.moneyNames);
		base.moneyAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		base.spinnerMoney.setAdapter(base.moneyAdapter);
		base.spinnerMoney.setOnItemSelectedListener(base.moneySpinnerListener);
		// Selecting position 0 makes the first currency of the new bank the current choice.
		base.spinnerMoney.setSelection(0);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		Logger.logDebug("TradeTransferActivity_Base", "bank->onNothingSelected");
	}
}
