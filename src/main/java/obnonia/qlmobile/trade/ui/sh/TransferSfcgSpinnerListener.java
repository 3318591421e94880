/*
 * Selection listener for the money spinner that records the chosen index in
 * m_i_spinner_sfcg_money; when nothing is selected it only logs, and the previous index remains in
 * effect.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;

class TransferSfcgSpinnerListener implements AdapterView.OnItemSelectedListener {
    final SH_TradeTransfer_SFCG_Transfer transfer;

    TransferSfcgSpinnerListener(SH_TradeTransfer_SFCG_Transfer transfer) {
        this.transfer = transfer;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        transfer.m_i_spinner_sfcg_money = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        Logger.logDebug("SH_TradeTransfer_SFCG_Transfer", "money->onNothingSelected");
    }
}
