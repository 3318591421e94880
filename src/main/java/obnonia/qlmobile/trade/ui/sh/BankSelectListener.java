/*
 * When a bank is picked in its spinner, looks its name up in the owner's bankNames and refills the
 * currency spinner with that bank's currencies from accountData.bankNamesByCode, then reattaches
 * the currency listener and selects the first currency.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import obnonia.qlmobile.tools.Logger;

class BankSelectListener implements AdapterView.OnItemSelectedListener 
{
	final SH_TradeTransfer_HVList_Base owner;
	
	BankSelectListener(SH_TradeTransfer_HVList_Base owner)
	{
		this.owner = owner;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int index, long arg3) 
	{
		// bankSelection holds the selected bank index, so bankNames must match the spinner listItems.
		owner.bankSelection = index;
		String name = owner.bankNames.get(owner.bankSelection);
		Logger.logDebug("SH_TradeTransfer_HVList_Base", "bank select = " + index + ", name = " + name);

		//在每个银行对应的币种列表中找到币种列表数据，将其显示出来。
		owner.moneyNames.clear();
		// The stored list is cloned, so the clear() at the next bank selection empties only this
		// copy and not the list kept in bankNamesByCode.
		owner.moneyNames = (ArrayList<String>)owner.app.accountData.bankNamesByCode.get(name).clone();
		owner.moneyAdapter = new ArrayAdapter<String>( owner.context, android.R.layout.simple_spinner_item,  owner.moneyNames);
		owner.moneyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		owner.spinnerMoney.setAdapter( owner.moneyAdapter);
		owner.spinnerMoney.setOnItemSelectedListener( owner.moneySelectedListener);
		owner.spinnerMoney.setSelection(0);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) 
	{
		// Only logs, so the currency spinner keeps whatever the last bank selection built.
		Logger.logDebug("SH_TradeTransfer_HVList_Base", "bank->onNothingSelected");
	}

}
