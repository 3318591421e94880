/*
 * Reacts to an out-account choice on the HK transfer screen by splitting the bank account items
 * into two lists. Items whose accountId matches the chosen fund account, ignoring case, add their
 * currency to filteredNames. Every other item becomes an in-account entry in inAccountNames. Fresh
 * adapters are then built over both lists and stored on the activity, but this listener attaches
 * them to no spinner.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import trade.request.AccountData;
import obnonia.qlmobile.tools.Logger;

class HKTransferOutListener implements AdapterView.OnItemSelectedListener {
	private final HK_TradeTransferActivity_Base base ;

	HKTransferOutListener(HK_TradeTransferActivity_Base base) {
		super();
		this.base = base;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// outAccountIndex holds the chosen out-account position and must index outAccountNames.
		base.outAccountIndex = position;
		String stockAccount = base.getFundAccountFromSpinner(base.outAccountNames.get(base.outAccountIndex));
		Logger.logDebug("TradeTransferActivity_Base", "out select = " + position + ", name = "
				+ stockAccount);
		base.inAccountNames.clear();
		base.filteredNames.clear();
		String accountNo = new String();
		// Example: choosing account A with items (A, HKD), (A, USD) and (B, HKD) gives
		// filteredNames [HKD, USD] and a single in-account entry for B.
		for(AccountData.BankAccountItem item : base.app.accountData.bankAccountItems) {
			if (stockAccount.compareToIgnoreCase(item.accountId) == 0) {
				base.filteredNames.add(item.currency);
				continue;
			}
			// An entry reads "入:" followed by accountId and the name in parentheses. The account
			// equal to selectedBankNo gets a "*" after the colon.
			accountNo = item.accountId.equals(base.app.accountData.selectedBankNo) ? new String("入:*" + item.accountId + "(" + item.name + ")") : new String("入:" + item.accountId + "(" + item.name + ")");
			base.inAccountNames.add(accountNo);// 添加新元素
		}
		// The previous adapters are notified after their lists were cleared and refilled. They are
		// then replaced by new ones over the same lists.
		if (base.accountAdapter != null) {
			base.accountAdapter.notifyDataSetChanged();
		}
		if (base.transferAdapter != null) {
			base.transferAdapter.notifyDataSetChanged();
		}
		base.accountAdapter = new ArrayAdapter<>(base.context,
				    android.R.layout.simple_spinner_item, base.inAccountNames);// 填充入账号名称
		base.accountAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		base.transferAdapter = new ArrayAdapter<>(base.context,
				android.R.layout.simple_spinner_item, base.filteredNames);
		base.transferAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		Logger.logDebug("TradeTransferActivity_Base", "out->onNothingSelected");
	}
}
