/*
 * Reacts to a bank choice on the transfer screen by recording the bank index and rebuilding the
 * money spinner from that bank's list. The bank name at the chosen position keys a lookup in the
 * account data, and a copy of the list found becomes moneyNames. The money spinner then gets a new
 * adapter and the money selection listener, and its first entry is selected.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import obnonia.qlmobile.tools.Logger;

/**
 * 银行选择监听.
 */
class TradeTransferBankSelectListener implements AdapterView.OnItemSelectedListener {

    final TradeTransferActivity_Base activity;

    TradeTransferBankSelectListener(TradeTransferActivity_Base activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // bankNames must line up with the spinner's positions, because the same index picks the
        // name used as the lookup key.
        activity.bankIndex = position;
        String bankName = activity.bankNames.get(activity.bankIndex);
        Logger.logDebug("TradeTransferActivity_Base",
                "bank select = " + position + ", name = " + bankName);

        activity.moneyNames.clear();
        // A shallow copy of the bank's currency list is taken; every bank name needs an entry in
        // bankNamesByCode, or this throws.
        activity.moneyNames
                = (ArrayList<String>) activity.app.accountData.bankNamesByCode.get(bankName).clone();
        activity.moneyAdapter
                = new ArrayAdapter<String>(
                activity.context, android.R.layout.simple_spinner_item, activity.moneyNames);
        activity.moneyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        activity.moneySpinner.setAdapter(activity.moneyAdapter);
        // The listener is set again with each new adapter, so money choices keep updating the
        // transfer activity.
        activity.moneySpinner.setOnItemSelectedListener(activity.moneyItemSelectedListener);
        // Selecting index 0 moves the money choice back to the first entry each time the bank
        // changes.
        activity.moneySpinner.setSelection(0);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        Logger.logDebug("TradeTransferActivity_Base", "bank->onNothingSelected");
    }
}
