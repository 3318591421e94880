/*
 * Handles the confirm button of the contract prompt built by showContractDialog. It keeps the
 * stock code, contract number and raw protocol string given at construction, and on click opens
 * TradeFinanceContractActivity with them as extras.
 */
package obnonia.qlmobile.trade.finance;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import obnonia.qlmobile.trade.ui.TradeFinanceContractActivity;

class ContractConfirmListener implements DialogInterface.OnClickListener
	{
		final TradeTabHost_Finance host;
		final String stockCode;
		final String contractNo;
		final String protocol;
		ContractConfirmListener(TradeTabHost_Finance host,String stockCode,String contractNo,String protocol)
		{
			this.host = host;
			this.stockCode = stockCode;
			this.contractNo = contractNo;
			this.protocol = protocol;
		}
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			// The protocol goes over unparsed, just as showContractDialog received it, so the
			// contract screen gets the full string and not only the labels shown in the dialog.
			Bundle bundle = new Bundle();
			Intent contractActivity = new Intent(host,TradeFinanceContractActivity.class);
			bundle.putString("zqdm", this.stockCode);
			bundle.putString("htbh", this.contractNo);
			bundle.putString("protocal", this.protocol);
			contractActivity.putExtras(bundle);
			host.startActivity(contractActivity);
		}
	}
