package obnonia.qlmobile.trade.ui.sh;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;

/**
 * Tracks the currency spinner selection for the transfer list screen.
 */
class TransferHVListSelectListener implements AdapterView.OnItemSelectedListener {
    final SH_TradeTransfer_HVList_Base base;

    TransferHVListSelectListener(SH_TradeTransfer_HVList_Base base) {
        this.base = base;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The index is stored first because updateSelectedBank runs afterwards against the new
        // selection.
        base.moneySelection = position;
        base.updateSelectedBank();
    }

    /**
     * No selection only logs, so the previous moneySelection stays in effect.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        Logger.logDebug("SH_TradeTransfer_HVList_Base", "money->onNothingSelected");
    }
}
