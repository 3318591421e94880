/*
 * Selection listener for the in-account spinner that records the chosen index in m_i_spinner_in
 * and logs the account taken from that entry.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;

class TransferSfcgSelectListener implements AdapterView.OnItemSelectedListener {
    final SH_TradeTransfer_SFCG_Transfer transfer;

    TransferSfcgSelectListener(SH_TradeTransfer_SFCG_Transfer transfer) {
        this.transfer = transfer;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The index is stored first because the log call reads m_str_ary_in at this new index.
        transfer.m_i_spinner_in = position;
        Logger.logDebug("SH_TradeTransfer_SFCG_Transfer", "in select = " + position
                + ", name = " + transfer.extractAccount(transfer.m_str_ary_in.get(transfer.m_i_spinner_in)));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        Logger.logDebug("SH_TradeTransfer_SFCG_Transfer", "in->onNothingSelected");
    }
}
