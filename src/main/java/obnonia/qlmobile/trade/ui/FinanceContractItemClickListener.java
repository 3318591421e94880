/*
 * Opens a contract dialog for a tapped row of the finance contract query list. A tap made while
 * the list is scrolling is ignored. So is any position past the row list, and any tap while the
 * function id isn't 14100. Otherwise three columns of the row's data map are passed to
 * showContractDialog.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;

/**
 * 项点击监听.
 */
class FinanceContractItemClickListener
        implements android.widget.AdapterView.OnItemClickListener {

    final TradeQueryActivity_Finance_Contract contract;

    FinanceContractItemClickListener(TradeQueryActivity_Finance_Contract contract) {
        this.contract = contract;
    }

    @Override
    public void onItemClick(
            AdapterView<?> parent, View view, int position, long id) {
        // A tap reported while the list is still in its scrolling touch mode counts as part of the
        // drag, not as a selection.
        if (contract.listView.touchMode == HVListView.TOUCH_MODE_SCROLLING) {
            Logger.logInfoTag(TradeQueryActivity_Finance_Contract.TAG, "onItemClick--->Scrolling");
            return;
        }
        // Positions at or beyond the itemRows count have no entry. dataMaps is then read at the
        // same position, so it must hold at least as many rows as itemRows.
        if (position >= contract.itemRows.size()
                || contract.functionId != 14100) {
            return;
        }

        // Columns 8, 27 and 34 are read by fixed index, so they depend on the column layout of the
        // query result.
        String zqdm = contract.dataMaps.get(position).get(8);
        String htbh = contract.dataMaps.get(position).get(27);
        Logger.logDebug(TradeQueryActivity_Finance_Contract.TAG,
                "onItemClick TFD_LC_DZHTQS--->zqdm = " + zqdm + ", htbh = " + htbh);

        String protocal = contract.dataMaps.get(position).get(34);
        Logger.logDebug(TradeQueryActivity_Finance_Contract.TAG,
                "onItemClick TFD_LC_DZHTQS--->protocal = " + protocal);

        contract.showContractDialog(zqdm, htbh, protocal);
    }

}
