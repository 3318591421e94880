/*
 * Reacts to an out-account choice on the transfer screen by splitting the bank account items.
 * Items whose accountId matches the chosen fund account, ignoring case, add their currency to
 * sfcgMoneyNames, and all other items become in-account entries in inAccounts. New adapters over
 * both lists are attached to the in-account and currency spinners, each with its listener. Each
 * spinner then selects its first entry when it is not empty.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import trade.request.AccountData;
import obnonia.qlmobile.tools.Logger;

class TransferOutSelectListener implements AdapterView.OnItemSelectedListener {
	private final TradeTransferActivity_Base base;

	TransferOutSelectListener(TradeTransferActivity_Base base) {
		super();
		this.base = base;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		base.outIndex = position;
		String accountName = base.getFundAccountFromSpinner(base.outAccounts.get(base.outIndex));
		Logger.logDebug("TradeTransferActivity_Base", "out select = " + position + ", name = " + accountName);
		base.inAccounts.clear();
		base.sfcgMoneyNames.clear();
		String accountNo = new String();
		for(AccountData.BankAccountItem item : base.app.accountData.bankAccountItems) {
			// Example: choosing account A with items (A, HKD) and (B, CNY) gives sfcgMoneyNames
			// [HKD] and a single in-account entry for B.
			if (accountName.compareToIgnoreCase(item.accountId) == 0) {
				base.sfcgMoneyNames.add(item.currency);
				continue;
			}
			
			// An entry reads "入:" + accountId + "(name)". The account equal to selectedBankNo gets
			// a "*" after the colon.
			accountNo = item.accountId.equals(base.app.accountData.selectedBankNo) ? new String("入:*" + item.accountId + "(" + item.name + ")") : new String("入:" + item.accountId + "(" + item.name + ")");
			base.inAccounts.add(accountNo);
		}

		base.inAdapter = new ArrayAdapter<>(base.context,
				android.R.layout.simple_spinner_item, base.inAccounts);
		base.inAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		base.inSpinner.setAdapter(base.inAdapter);
		base.inSpinner.setOnItemSelectedListener(base.inItemSelectedListener);
		// The count check skips selection on an empty list. This happens, for example, when every
		// item matches the out account and no in-account is left.
		if (base.inSpinner.getCount() > 0)
			base.inSpinner.setSelection(0);

		base.sfcgMoneyAdapter = new ArrayAdapter<>(
				base.context, android.R.layout.simple_spinner_item,
				base.sfcgMoneyNames);
		base.sfcgMoneyAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		base.sfcgMoneySpinner
				.setAdapter(base.sfcgMoneyAdapter);
		base.sfcgMoneySpinner
				.setOnItemSelectedListener(base.sfcgMoneyItemSelectedListener);
		// The currency list is empty when no item matches the chosen account, so selection is
		// skipped then too.
		if (base.sfcgMoneySpinner.getCount() > 0)
			base.sfcgMoneySpinner
					.setSelection(0);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		Logger.logDebug("TradeTransferActivity_Base", "out->onNothingSelected");
	}
}
