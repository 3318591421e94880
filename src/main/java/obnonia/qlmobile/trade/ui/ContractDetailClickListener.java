/*
 * Opens the finance contract detail screen when the dialog button is pressed. The stock code,
 * contract number and protocol captured at construction travel as intent extras.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

class ContractDetailClickListener implements DialogInterface.OnClickListener {
	final TradeQueryActivity_Finance_Contract contract;
	final String protocol;
	final String stockCode;
	final String contractNo;

	ContractDetailClickListener(TradeQueryActivity_Finance_Contract contract, String stockCode, String contractNo, String protocol) {
		super();
		this.contract = contract;
		this.stockCode = stockCode;
		this.contractNo = contractNo;
		this.protocol = protocol;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Bundle data = new Bundle();
		Intent intent = new Intent(contract,
				TradeFinanceContractActivity.class);
		data.putString("zqdm", stockCode);
		data.putString("htbh", contractNo);
		// The key is spelled "protocal", and the detail screen must read the extra under this
		// exact spelling.
		data.putString("protocal", protocol);
		intent.putExtras(data);
		contract.startActivity(intent);
	}

}
