/*
 * Records the position chosen in the transfer screen's money spinner as sfcgMoneyIndex. When
 * nothing is selected it only logs, leaving the last index in place.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;

/**
 * 金额选择监听.
 */
class TradeTransferMoneySelectListener implements AdapterView.OnItemSelectedListener {

    final TradeTransferActivity_Base transferActivity;

    TradeTransferMoneySelectListener(TradeTransferActivity_Base transferActivity) {
        this.transferActivity = transferActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The index points into the current moneyNames list, which the bank listener replaces on
        // every bank change.
        transferActivity.sfcgMoneyIndex = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        Logger.logDebug("TradeTransferActivity_Base", "money->onNothingSelected");
    }

}
