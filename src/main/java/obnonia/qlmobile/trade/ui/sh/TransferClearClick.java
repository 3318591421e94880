/*
 * Dialog button listener that empties the amount, bank password and fund password fields of the
 * owner transfer list, then re-sends the fund query with sendQueryFundRequest(1).
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class TransferClearClick implements DialogInterface.OnClickListener 
{
	final SH_TradeTransfer_HVList_Base owner;
	
	TransferClearClick(SH_TradeTransfer_HVList_Base owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) 
	{
		owner.editMoney.setText("");
		owner.editBankPassword.setText("");
		owner.editMoneyPassword.setText("");
		owner.sendQueryFundRequest(1);
	}
	
}
